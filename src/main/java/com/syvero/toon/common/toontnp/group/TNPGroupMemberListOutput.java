package com.syvero.toon.common.toontnp.group;

import java.util.List;

/**
 * Answer to a member list request: the group's members, the leader first.
 */
public class TNPGroupMemberListOutput {

    private List<TNPGroupMember> list;

    public List<TNPGroupMember> getList() {
        return list;
    }
}
