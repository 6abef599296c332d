package com.syvero.toon.router.provider.group;

import java.util.List;

/**
 * Request that looks groups up by their group numbers.
 */
public class TNPGetSearchGroupInputForm {

    private List<String> groupNoList;

    public void setGroupNoList(List<String> groupNoList) {
        this.groupNoList = groupNoList;
    }
}
