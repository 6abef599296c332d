/*
 * Wraps the user's face bag list, and getData returns it as stored, possibly null.
 */
package com.syvero.toon.common.dto.face;

import java.util.List;

/**
 * A user's own face bags.
 */
public class TNPGetFaceBagListOutput {

    private List<TNPGetFaceBagListOutputForm> data;

    public List<TNPGetFaceBagListOutputForm> getData() {
        return data;
    }
}
