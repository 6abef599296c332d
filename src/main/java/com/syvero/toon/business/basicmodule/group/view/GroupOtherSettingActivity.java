package com.syvero.toon.business.basicmodule.group.view;

import com.syvero.toon.R;

/**
 * A group's other settings (OpenGroupAssist.openGroupOtherSetting): shows the card, the group and whether
 * the group may be deleted, as it was handed.
 */
public class GroupOtherSettingActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_other_setting_title;
    }
}
