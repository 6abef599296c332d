/*
 * Changes the end of creation: instead of opening the recommend-friend screen, it opens the main
 * activity through a provider with the new feedId, then finishes the host activity.
 */
package com.syvero.toon.business.basicmodule.card.view;

import com.syvero.toon.business.main.contract.IMainProvider;
import com.syvero.toon.common.utils.PublicProviderUtils;

public class JYCreateCardFragment extends CreateCardFragment {

    public static final String TAG = "DCCreateCardFragment";

    @Override
    public void openRecommendFriend(String feedId) {
        IMainProvider mainProvider = PublicProviderUtils.getProvider(IMainProvider.class);
        // When no provider is found, nothing opens, but the activity is still finished.
        if(mainProvider != null){
            mainProvider.openMainActivity(getActivity(),2,feedId,null);
        }
        getActivity().finish();
    }
}
