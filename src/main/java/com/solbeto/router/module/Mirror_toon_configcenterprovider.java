package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.toon.common.provider.ConfigCenterProvider;

import java.util.HashMap;
import java.util.List;

/**
 * Route table for ConfigCenterProvider (toon://configCenterProvider). Each path has a _METHOD key holding the reflected
 * Method, an _AGRS key with parameter names and a _TYPES key with parameter type names.
 */
@SuppressWarnings("unchecked")
public final class Mirror_toon_configcenterprovider implements IMirror {
    //original java instance
    final private Object original = ConfigCenterProvider.class.newInstance();

    final private HashMap mapping = new HashMap();


    public Mirror_toon_configcenterprovider() throws Exception{
            mapping.put("/getcontrolconfigvalue_METHOD", original.getClass().getMethod("getControlConfigValue", List.class));
            mapping.put("/getcontrolconfigvalue_AGRS","configKeys");
            mapping.put("/getcontrolconfigvalue_TYPES","java.util.List<java.lang.String>");
    }

    @Override
    final public void invoke(String path, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
