package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.toon.message.provider.MessageProvider;

import java.util.HashMap;

/**
 * Route table for MessageProvider (toon://messageProvider). Each path has a _METHOD key holding the reflected
 * Method, an _AGRS key with parameter names and a _TYPES key with parameter type names.
 */
@SuppressWarnings("unchecked")
public final class Mirror_toon_messageprovider implements IMirror {
    //original java instance
    final private Object original = MessageProvider.class.newInstance();

    final private HashMap mapping = new HashMap();


    public Mirror_toon_messageprovider() throws Exception{
            mapping.put("/isnotificationenabled_METHOD", original.getClass().getMethod("isNotificationEnabled"));
            mapping.put("/isnotificationenabled_AGRS","");
            mapping.put("/isnotificationenabled_TYPES","");
    }

    @Override
    final public void invoke(String path, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
