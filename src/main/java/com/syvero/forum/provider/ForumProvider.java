package com.syvero.forum.provider;

import android.app.Activity;

import com.syvero.toon.business.basicmodule.group.contract.IGroupProvider;
import com.syvero.toon.common.utils.PublicProviderUtils;

/**
 * The forum entry the group lists use to create one: in this app a forum is a group, so creating
 * it starts the group module's creation.
 */
public class ForumProvider {

    /**
     * Starts group creation for the card createFeedId ("" lets the user pick the card); the
     * caller hears the outcome under requestCode. forumType and forumName are not read.
     */
    public void openCreateForumActivity(Activity activity, String createFeedId, String forumType, String forumName, int requestCode) {
        IGroupProvider provider = PublicProviderUtils.getProvider(IGroupProvider.class);
        if (provider != null) {
            provider.openGroupChooseActivity(activity, createFeedId, false, requestCode);
        }
    }
}
