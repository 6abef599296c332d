package com.syvero.toon.business.gateway.view;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.view.GroupExtrasActivity;

/**
 * The groups related to a school's card (OpenGroupAssist.openSchoolCardGroupList): shows the
 * school card and the coordinates it was handed.
 */
public class SchoolRelatedGroupActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_school_related_title;
    }
}
