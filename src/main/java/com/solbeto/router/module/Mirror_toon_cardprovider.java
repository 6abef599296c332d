package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.toon.business.basicmodule.card.presenter.CardProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Route table for CardProvider (toon://cardProvider): each path has a _METHOD key holding the
 * reflected Method, an _AGRS key with parameter names and a _TYPES key with parameter type names.
 */
@SuppressWarnings("unchecked")
public final class Mirror_toon_cardprovider implements IMirror {
    //original java instance
    final private Object original = CardProvider.class.newInstance();

    /**
     * A raw map holding Method values and comma-joined name strings side by side; keys must match
     * the path as CPromise lower-cases it, so /openCreateCard finds /opencreatecard_METHOD.
     */
    final private HashMap mapping = new HashMap();


    public Mirror_toon_cardprovider() throws Exception{
            mapping.put("/incrementupdatecardfeeds_METHOD", original.getClass().getMethod("incrementUpdateCardFeeds"));
            // An empty name list gives the delegater zero names, matching this no-argument method.
            mapping.put("/incrementupdatecardfeeds_AGRS","");
            mapping.put("/incrementupdatecardfeeds_TYPES","");

            mapping.put("/incrementupdatestafffeeds_METHOD", original.getClass().getMethod("incrementUpdateStaffFeeds"));
            mapping.put("/incrementupdatestafffeeds_AGRS","");
            mapping.put("/incrementupdatestafffeeds_TYPES","");

            mapping.put("/incrementupdateorgcardfeeds_METHOD", original.getClass().getMethod("incrementUpdateOrgCardFeeds"));
            mapping.put("/incrementupdateorgcardfeeds_AGRS","");
            mapping.put("/incrementupdateorgcardfeeds_TYPES","");

            // The names must follow the parameter order (Activity, then String), because the
            // delegater pairs the i-th name with the i-th parameter.
            mapping.put("/opencreatecard_METHOD", original.getClass().getMethod("openCreateCard", Activity.class, String.class));
            mapping.put("/opencreatecard_AGRS","activity,enterType");
            mapping.put("/opencreatecard_TYPES","android.app.Activity,java.lang.String");
    }

    @Override
    final public void invoke(String path, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
