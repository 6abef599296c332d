package com.syvero.toon.business.basicmodule.group.view;

import com.syvero.toon.R;

/**
 * A group's announcements (OpenCommonModel.openAnnouncement): shows the visiting card, the group and the
 * aspect it was handed.
 */
public class GroupAnnouncementActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_announcement_title;
    }
}
