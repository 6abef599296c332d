package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.toon.common.provider.CommonProvider;

import java.util.HashMap;

/**
 * Route table for CommonProvider (toon://commonProvider). Each path has a _METHOD key holding the reflected
 * Method, an _AGRS key with parameter names and a _TYPES key with parameter type names.
 */
@SuppressWarnings("unchecked")
public final class Mirror_toon_commonprovider implements IMirror {
    //original java instance
    final private Object original = CommonProvider.class.newInstance();

    final private HashMap mapping = new HashMap();


    public Mirror_toon_commonprovider() throws Exception{
            mapping.put("/opensystemsetting_METHOD", original.getClass().getMethod("openSystemSetting", Activity.class));
            mapping.put("/opensystemsetting_AGRS","activity");
            mapping.put("/opensystemsetting_TYPES","android.app.Activity");
    }

    @Override
    final public void invoke(String path, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
