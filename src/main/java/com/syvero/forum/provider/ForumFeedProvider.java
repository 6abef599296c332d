package com.syvero.forum.provider;

import android.app.Activity;
import android.content.Intent;

import com.syvero.forum.view.ForumRelationActivity;

/**
 * Opens the forum screens that a card's pages link to.
 */
public class ForumFeedProvider {

    /**
     * Opens the forums related to a card.
     *
     * @param feedId   the card whose forums are shown ("" for the user's own)
     * @param myFeedId the user's card looking at them ("" for none chosen)
     * @param type     the kind of relation shown (0 all)
     */
    public void toForumRelationActivity(Activity activity, String feedId, String myFeedId, int type) {
        Intent intent = new Intent(activity, ForumRelationActivity.class);
        intent.putExtra(ForumRelationActivity.EXTRA_FEED_ID, feedId);
        intent.putExtra(ForumRelationActivity.EXTRA_MY_FEED_ID, myFeedId);
        intent.putExtra(ForumRelationActivity.EXTRA_TYPE, type);
        activity.startActivity(intent);
    }
}
