package com.syvero.toon.business.basicmodule.group.view;

import com.syvero.toon.R;

/**
 * The find-groups screen (OpenGroupAssist.openFindGroup), in its plainest form.
 */
public class FindGroupActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_find_title;
    }
}
