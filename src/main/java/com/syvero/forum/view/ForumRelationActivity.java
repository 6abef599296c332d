package com.syvero.forum.view;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.view.GroupExtrasActivity;

/**
 * The forums related to a card, as ForumFeedProvider opens it: shows the card, the viewing card
 * and the type it was handed.
 */
public class ForumRelationActivity extends GroupExtrasActivity {

    public static final String EXTRA_FEED_ID = "feedId";
    public static final String EXTRA_MY_FEED_ID = "myFeedId";
    public static final String EXTRA_TYPE = "type";

    @Override
    protected int getTitleId() {
        return R.string.forum_relation_title;
    }
}
