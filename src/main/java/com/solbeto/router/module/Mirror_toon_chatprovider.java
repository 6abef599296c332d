package com.solbeto.router.module;

import android.app.Activity;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.syvero.toon.message.chat.provider.ChatProvider;

import java.util.HashMap;
import java.util.List;

/**
 * Route table for ChatProvider (toon://chatProvider): each path has a _METHOD key holding the
 * reflected Method, an _AGRS key with parameter names and a _TYPES key with parameter type names.
 */
@SuppressWarnings("unchecked")
public final class Mirror_toon_chatprovider implements IMirror {
    //original java instance
    final private Object original = ChatProvider.class.newInstance();

    final private HashMap mapping = new HashMap();


    public Mirror_toon_chatprovider() throws Exception{
            mapping.put("/joinchatgroupandopen_METHOD", original.getClass().getMethod("joinChatGroupAndOpen", Activity.class, String.class, String.class));
            mapping.put("/joinchatgroupandopen_AGRS","activity,myFeedId,groupChatId");
            mapping.put("/joinchatgroupandopen_TYPES","android.app.Activity,java.lang.String,java.lang.String");

            mapping.put("/create_METHOD", original.getClass().getMethod("activityCreateChatGroup", Activity.class, String.class, int.class, String.class, String.class, List.class));
            mapping.put("/create_AGRS","activity,title,requestCode,groupName,createFeedId,members");
            mapping.put("/create_TYPES","android.app.Activity,java.lang.String,int,java.lang.String,java.lang.String,java.util.List");
    }

    @Override
    final public void invoke(String path, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
