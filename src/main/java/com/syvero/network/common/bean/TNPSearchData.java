package com.syvero.network.common.bean;

import java.util.List;

/**
 * The query of a group search: text (q) and the fields it is matched against (qf), filters (fq),
 * paging (offset, limit) and sort order.
 */
public class TNPSearchData {

    private String q;
    private String qf;
    private List<String> fq;
    private int offset;
    private int limit;
    private String sort;

    public void setQ(String q) {
        this.q = q;
    }

    public void setQf(String qf) {
        this.qf = qf;
    }

    public void setFq(List<String> fq) {
        this.fq = fq;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
