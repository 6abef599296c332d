package com.syvero.toon.business.basicmodule.group.view;

import com.syvero.toon.R;

/**
 * Searching groups around a place (OpenGroupAssist.openFindGroupBySearch): shows the coordinates and the
 * kind of search it was handed.
 */
public class GroupFindSearchActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_find_search_title;
    }
}
