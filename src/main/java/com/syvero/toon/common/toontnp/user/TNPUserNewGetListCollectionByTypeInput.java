package com.syvero.toon.common.toontnp.user;

/**
 * Input for listing the user's collection by type, one page at a time: dataType "0" lists every
 * kind, "1" cards, "2" groups, "3" trends; offset entries are skipped and at most limit come.
 */
public class TNPUserNewGetListCollectionByTypeInput {
    private String dataType;

    private int offset;

    private int limit;

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
