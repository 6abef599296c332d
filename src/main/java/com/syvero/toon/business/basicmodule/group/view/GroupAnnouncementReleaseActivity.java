package com.syvero.toon.business.basicmodule.group.view;

import com.syvero.toon.R;

/**
 * Releasing an announcement in a group (OpenGroupAssist.openGroupReleaseAnnouncement): shows the card
 * and the group it was handed.
 */
public class GroupAnnouncementReleaseActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_announcement_release_title;
    }
}
