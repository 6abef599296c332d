package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.toon.business.qrcode.provider.ScanProvider;

import java.util.HashMap;

/**
 * Route table for ScanProvider (toon://scanProvider). Each path has a _METHOD key holding the reflected
 * Method, an _AGRS key with parameter names and a _TYPES key with parameter type names.
 */
@SuppressWarnings("unchecked")
public final class Mirror_toon_scanprovider implements IMirror {
    //original java instance
    final private Object original = ScanProvider.class.newInstance();

    final private HashMap mapping = new HashMap();


    public Mirror_toon_scanprovider() throws Exception{
            mapping.put("/appqrcodeshowcontent_METHOD", original.getClass().getMethod("appQRCodeShowContent", String.class, String.class, int.class, String.class));
            mapping.put("/appqrcodeshowcontent_AGRS","appQRCodeUrl,appName,appLogoResId,downUrl");
            mapping.put("/appqrcodeshowcontent_TYPES","java.lang.String,java.lang.String,int,java.lang.String");
    }

    @Override
    final public void invoke(String path, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
