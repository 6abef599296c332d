package com.syvero.toon.common.toontnp.user;

import java.util.List;

/**
 * Answer listing the user's common positions, in the order they were added.
 */
public class TNPUserGetListCommonPositionOutput {
    private List<TNPUserCommonPosition> list;

    public List<TNPUserCommonPosition> getList() {
        return list;
    }
}
