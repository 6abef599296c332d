package com.syvero.toon.business.basicmodule.group.view;

import com.syvero.toon.R;

/**
 * A group's settings (OpenGroupAssist.openGroupSetting and its school and H5 forms): shows the card, the
 * group and the request it was handed.
 */
public class GroupSettingActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_setting_title;
    }
}
