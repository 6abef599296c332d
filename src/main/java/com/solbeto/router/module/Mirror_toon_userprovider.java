package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.toon.user.login.provider.LoginProvider;

import java.util.HashMap;

/**
 * Route table for LoginProvider (toon://userProvider). Each path has a _METHOD key holding the reflected
 * Method, an _AGRS key with parameter names and a _TYPES key with parameter type names.
 */
@SuppressWarnings("unchecked")
public final class Mirror_toon_userprovider implements IMirror {
    //original java instance
    final private Object original = LoginProvider.class.newInstance();

    final private HashMap mapping = new HashMap();


    public Mirror_toon_userprovider() throws Exception{
            mapping.put("/openloginactivity_METHOD", original.getClass().getMethod("openLoginActivity", Activity.class, String.class, String.class, int.class));
            mapping.put("/openloginactivity_AGRS","activity,prompt,phone,themeType");
            mapping.put("/openloginactivity_TYPES","android.app.Activity,java.lang.String,java.lang.String,int");
        
            mapping.put("/executebackgroundtasks_METHOD", original.getClass().getMethod("executeBackgroundTasks", String.class));
            mapping.put("/executebackgroundtasks_AGRS","taskTag");
            mapping.put("/executebackgroundtasks_TYPES","java.lang.String");
    }

    @Override
    final public void invoke(String path, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
