package com.syvero.toon.business.basicmodule.group.view;

import com.syvero.toon.R;

/**
 * The applications to join a group (OpenGroupAssist.openApplicationMembersActivity): shows the card and
 * the group it was handed.
 */
public class GroupApplicationMembersActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_application_members_title;
    }
}
