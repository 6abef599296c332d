package com.syvero.toon.router.provider.group;

import java.util.List;

/**
 * Request for the member counts of several groups, given by their group feed ids.
 */
public class TNPGetGroupMemberCountInput {

    private List<String> list;

    public void setList(List<String> list) {
        this.list = list;
    }
}
