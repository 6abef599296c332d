package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.toon.business.frame.presenter.FrameProvider;

import java.util.HashMap;

/**
 * Route table for FrameProvider (toon://frameProvider). Each path has a _METHOD key holding the reflected
 * Method, an _AGRS key with parameter names and a _TYPES key with parameter type names.
 */
@SuppressWarnings("unchecked")
public final class Mirror_toon_frameprovider implements IMirror {
    //original java instance
    final private Object original = FrameProvider.class.newInstance();

    final private HashMap mapping = new HashMap();


    public Mirror_toon_frameprovider() throws Exception{
            mapping.put("/openframe_METHOD", original.getClass().getMethod("openFrame", Activity.class, String.class, String.class, String.class));
            mapping.put("/openframe_AGRS","activity,visitFeedId,beVisitFeedId,backTitle");
            mapping.put("/openframe_TYPES","android.app.Activity,java.lang.String,java.lang.String,java.lang.String");
    }

    @Override
    final public void invoke(String path, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
