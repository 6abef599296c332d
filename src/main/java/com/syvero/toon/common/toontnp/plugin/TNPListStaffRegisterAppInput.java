package com.syvero.toon.common.toontnp.plugin;

import java.io.Serializable;

/**
 * Request for the apps registered for a staff card of a company, one page at a time; page
 * number and size are sent as text.
 */
public class TNPListStaffRegisterAppInput implements Serializable {

    private String companyId;
    private String staffFeedId;
    private String pageNum;
    private String pageSize;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setStaffFeedId(String staffFeedId) {
        this.staffFeedId = staffFeedId;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
