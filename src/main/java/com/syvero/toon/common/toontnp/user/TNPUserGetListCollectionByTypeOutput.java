package com.syvero.toon.common.toontnp.user;

import java.util.List;

/**
 * Answer listing the user's collection by type (old collection list), newest first.
 */
public class TNPUserGetListCollectionByTypeOutput {
    private List<TNPUserCollection> list;

    public List<TNPUserCollection> getList() {
        return list;
    }
}
