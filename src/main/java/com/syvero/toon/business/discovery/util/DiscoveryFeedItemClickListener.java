package com.syvero.toon.business.discovery.util;

import android.app.Activity;

import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.common.utils.PublicProviderUtils;

/**
 * Opens the home page (frame) of a group or card found on the discovery screens, as seen by the
 * card myFeedId (null: none chosen) and labelled with title.
 */
public class DiscoveryFeedItemClickListener {

    private final String mMyFeedId;

    private final String mTitle;

    public DiscoveryFeedItemClickListener(String myFeedId, String title) {
        mMyFeedId = myFeedId;
        mTitle = title;
    }

    public void itemClick(Activity activity, DiscoveryListBean bean) {
        IFrameProvider frameProvider = PublicProviderUtils.getProvider(IFrameProvider.class);
        if (frameProvider != null) {
            frameProvider.openFrame(activity, mMyFeedId, bean.getFeedId(), mTitle);
        }
    }
}
