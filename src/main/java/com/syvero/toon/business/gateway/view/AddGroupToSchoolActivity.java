package com.syvero.toon.business.gateway.view;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.view.GroupExtrasActivity;

/**
 * Adding groups to a school's card (OpenGroupAssist.openAddGroupToSchool): shows the school card
 * it was handed.
 */
public class AddGroupToSchoolActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_add_to_school_title;
    }
}
