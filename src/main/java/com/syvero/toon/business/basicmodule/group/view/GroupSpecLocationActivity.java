package com.syvero.toon.business.basicmodule.group.view;

import com.syvero.toon.R;

/**
 * Pointing a group at a place (OpenGroupAssist.openGroupToLocation): shows the address it was handed.
 */
public class GroupSpecLocationActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_location_title;
    }
}
