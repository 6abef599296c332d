package com.syvero.toon.common.toontnp.group;

import java.util.List;

/**
 * Answer to the category request: every category a group can be filed under.
 */
public class TNPGroupCategoryOutput {

    private List<TNPGroupCategory> list;

    public List<TNPGroupCategory> getList() {
        return list;
    }
}
