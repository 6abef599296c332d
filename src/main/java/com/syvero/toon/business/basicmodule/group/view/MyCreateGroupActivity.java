package com.syvero.toon.business.basicmodule.group.view;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

/**
 * The groups a card leads (OpenGroupAssist.openMyCreatedGroupsActivity, the card under
 * "currentCardFeedId"): what it was handed, then one line per group, from the local store.
 */
public class MyCreateGroupActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_my_created_title;
    }

    @Override
    public void initDataForActivity() {
        for (TNPFeed group : FeedGroupProvider.getInstance().getMyGroupBySearch(getIntent().getStringExtra("currentCardFeedId"), "2", "")) {
            addLine(group.getTitle());
        }
    }
}
