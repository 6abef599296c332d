package com.syvero.toon.common.toontnp.user;

import java.util.List;

/**
 * Answer listing one page of the user's collection by type, newest first.
 */
public class TNPUserNewGetListCollectionByTypeOutput {
    private List<TNPUserNewCollection> list;

    public List<TNPUserNewCollection> getList() {
        return list;
    }
}
