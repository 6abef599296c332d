package com.syvero.toon.common.toontnp.group;

import java.util.List;

/**
 * Answer to a group list request: the groups' details and the version of this answer.
 */
public class TNPGroupOutput {

    private List<TNPGroupOutputForm> list;
    private long version;

    public List<TNPGroupOutputForm> getList() {
        return list;
    }

    public long getVersion() {
        return version;
    }
}
