package com.syvero.toon.common.toontnp.relation;

/**
 * Input of the contact provider's surround searches (SurroundSearch and findSurround): the
 * keyword and the page (offset and limit, in items).
 */
public class TNPSearchInputForm {
    private String keyword;
    private int offset;
    private int limit;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
