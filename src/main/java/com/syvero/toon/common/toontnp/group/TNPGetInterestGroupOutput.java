package com.syvero.toon.common.toontnp.group;

import java.util.List;

/**
 * Answer to an interest group request: one page of groups.
 */
public class TNPGetInterestGroupOutput {

    private List<TNPInterestGroupInfo> list;

    public List<TNPInterestGroupInfo> getList() {
        return list;
    }
}
