package com.solbeto.router.module;

import android.content.Context;
import android.os.Bundle;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.toon.business.main.presenter.MainProvider;

import java.util.HashMap;

/**
 * Route table for MainProvider (toon://mainProvider). Each path has a _METHOD key holding the reflected
 * Method, an _AGRS key with parameter names and a _TYPES key with parameter type names.
 */
@SuppressWarnings("unchecked")
public final class Mirror_toon_mainprovider implements IMirror {
    //original java instance
    final private Object original = MainProvider.class.newInstance();

    final private HashMap mapping = new HashMap();


    public Mirror_toon_mainprovider() throws Exception{
            mapping.put("/openmainactivityforanim_METHOD", original.getClass().getMethod("openMainActivityForAnim", Context.class, Bundle.class));
            mapping.put("/openmainactivityforanim_AGRS","context,bundle");
            mapping.put("/openmainactivityforanim_TYPES","android.content.Context,android.os.Bundle");
    }

    @Override
    final public void invoke(String path, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
