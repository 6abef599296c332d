package com.syvero.toon.router.provider.group;

import com.syvero.toon.common.toontnp.group.TNPGroupOutputForm;

import java.util.List;

/**
 * Answer to a search by group numbers: the groups found, each with its group number, feed id and
 * member count.
 */
public class TNPGroupListOutput {

    private List<TNPGroupOutputForm> list;

    public List<TNPGroupOutputForm> getList() {
        return list;
    }
}
