/*
 * Write-only request holder for group creation: callers fill it through setters, no getter reads
 * any field back, and any field never set stays null.
 */
package com.syvero.toon.common.toontnp.group;

import java.util.List;

/**
 * Request that creates a group with the creating card as its leader: the details chosen in the
 * create flow and the members invited along.
 */
public class TNPCreateGroupInputForm {

    private String cardFeedId;
    private String cardName;
    private String name;
    private String spreadTitle;
    private String des;
    private String groupLogo;
    private String groupBlackImg;
    private String broadcastCategory;
    private String broadcastSubCategory;
    /**
     * enrollType and isSpecifyLocation are strings rather than enums or booleans, so their allowed
     * values are not checked here.
     */
    private String enrollType;
    private String isSpecifyLocation;
    private String address;
    /**
     * lat and lng are kept as strings, with no check of number format or range.
     */
    private String lat;
    private String lng;
    private List<TNPInviteGroupMemberInput> members;

    /**
     * Setters assign without validation, so null or empty input is stored as given.
     */
    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpreadTitle(String spreadTitle) {
        this.spreadTitle = spreadTitle;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public void setGroupBlackImg(String groupBlackImg) {
        this.groupBlackImg = groupBlackImg;
    }

    public void setBroadcastCategory(String broadcastCategory) {
        this.broadcastCategory = broadcastCategory;
    }

    public void setBroadcastSubCategory(String broadcastSubCategory) {
        this.broadcastSubCategory = broadcastSubCategory;
    }

    public void setEnrollType(String enrollType) {
        this.enrollType = enrollType;
    }

    public void setIsSpecifyLocation(String isSpecifyLocation) {
        this.isSpecifyLocation = isSpecifyLocation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list also
     * change this request, and null is kept as null.
     */
    public void setMembers(List<TNPInviteGroupMemberInput> members) {
        this.members = members;
    }
}
