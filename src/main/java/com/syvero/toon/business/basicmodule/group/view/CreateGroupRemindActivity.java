package com.syvero.toon.business.basicmodule.group.view;

import com.syvero.toon.R;

/**
 * Shown instead of group creation when the creating card is not complete enough or the phone book is not
 * open (OpenGroupAssist): shows the card, its completeness and the create flow it was handed.
 */
public class CreateGroupRemindActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.create_group_remind_title;
    }
}
