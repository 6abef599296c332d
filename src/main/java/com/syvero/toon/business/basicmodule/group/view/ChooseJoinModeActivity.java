package com.syvero.toon.business.basicmodule.group.view;

import com.syvero.toon.R;

/**
 * The screen for choosing how cards join a group (OpenGroupAssist.openChooseJoinModeActivityForResult): shows
 * the group, the visiting card and the current join mode it was handed.
 */
public class ChooseJoinModeActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_join_mode_title;
    }
}
