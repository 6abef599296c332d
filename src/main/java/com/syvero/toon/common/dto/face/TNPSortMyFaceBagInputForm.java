package com.syvero.toon.common.dto.face;

import java.util.List;

/**
 * A new order of a user's own face bags: faceBagIds from first to last.
 */
public class TNPSortMyFaceBagInputForm {

    private String userId;
    private List<String> faceBagIds;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFaceBagIds(List<String> faceBagIds) {
        this.faceBagIds = faceBagIds;
    }
}
