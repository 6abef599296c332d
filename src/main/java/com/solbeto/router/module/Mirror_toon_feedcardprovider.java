package com.solbeto.router.module;

import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Route table for FeedCardProvider (toon://feedCardProvider): each path has a _METHOD key holding
 * the reflected Method, an _AGRS key with parameter names and a _TYPES key with parameter type
 * names.
 */
@SuppressWarnings("unchecked")
public final class Mirror_toon_feedcardprovider implements IMirror {
    //original java instance
    final private Object original = FeedCardProvider.class.newInstance();

    final private HashMap mapping = new HashMap();


    public Mirror_toon_feedcardprovider() throws Exception{
            mapping.put("/iscardexistbytypes_METHOD", original.getClass().getMethod("isCardExistByTypes"));
            mapping.put("/iscardexistbytypes_AGRS","");
            mapping.put("/iscardexistbytypes_TYPES","");
    }

    @Override
    final public void invoke(String path, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
