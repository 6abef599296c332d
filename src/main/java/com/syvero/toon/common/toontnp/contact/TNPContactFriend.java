package com.syvero.toon.common.toontnp.contact;

import com.syvero.toon.common.toontnp.feed.ContactFeed;

/**
 * One contact of one of my cards as the contact service lists it and the contact table keeps it:
 * the contact card with its type ("1" friend, "2" service, "6" customer), the remark name my card
 * gave it and whether it is a VIP friend ("1").
 */
public class TNPContactFriend extends ContactFeed {
    private String type;
    private String remarkName;
    private String isVip;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }
}
