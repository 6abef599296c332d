package com.syvero.toon.common.toontnp.company;

/**
 * Request for the icon of an organisation tag.
 */
public class OrgTagInput {

    private String orgTag;

    public void setOrgTag(String orgTag) {
        this.orgTag = orgTag;
    }
}
