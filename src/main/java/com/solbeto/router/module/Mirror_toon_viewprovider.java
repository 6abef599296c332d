package com.solbeto.router.module;

import android.content.Context;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.toon.common.provider.ViewProvider;

import java.util.HashMap;

/**
 * Route table for ViewProvider (toon://viewProvider). Each path has a _METHOD key holding the reflected
 * Method, an _AGRS key with parameter names and a _TYPES key with parameter type names.
 */
@SuppressWarnings("unchecked")
public final class Mirror_toon_viewprovider implements IMirror {
    //original java instance
    final private Object original = ViewProvider.class.newInstance();

    final private HashMap mapping = new HashMap();


    public Mirror_toon_viewprovider() throws Exception{
            mapping.put("/dialogutils_METHOD", original.getClass().getMethod("dialogUtils", Context.class, String.class, String.class, String.class, String.class, boolean.class));
            mapping.put("/dialogutils_AGRS","context,title,message,btnLeftContent,btnRightContent,isNotCancel");
            mapping.put("/dialogutils_TYPES","android.content.Context,java.lang.String,java.lang.String,java.lang.String,java.lang.String,boolean");
    }

    @Override
    final public void invoke(String path, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
