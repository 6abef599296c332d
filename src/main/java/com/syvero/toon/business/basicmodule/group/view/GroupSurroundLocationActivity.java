package com.syvero.toon.business.basicmodule.group.view;

import com.syvero.toon.R;

/**
 * Choosing whether and where a group is located (OpenGroupAssist.openGroupSurroundLocation): shows the
 * location choice and the address it was handed.
 */
public class GroupSurroundLocationActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_location_title;
    }
}
