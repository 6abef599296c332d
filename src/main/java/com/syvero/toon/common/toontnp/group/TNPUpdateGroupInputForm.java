/*
 * Collects one edit of a group in write-only fields. Every member is a setter and nothing in this
 * class reads a value back, so the object serves only as the payload of the request. String fields
 * that are never set stay null, while lat and lng are primitives and stay 0.0, the same value as a
 * real coordinate of zero.
 */
package com.syvero.toon.common.toontnp.group;

/**
 * Request that changes a group's details. Only the fields that were edited are filled in, plus the
 * group's feed id and the card that edits it.
 */
public class TNPUpdateGroupInputForm {

    private String feedId;
    private String cardFeedId;
    private String name;
    private String spreadTitle;
    private String des;
    private String groupLogo;
    private String groupBlackImg;
    private String broadcastCategory;
    private String broadcastSubCategory;
    /**
     * Text here, while TNPGroupOutputForm keeps isSpecifyLocation and enrollType as ints. A value
     * copied from that form must first be turned into a String, so 1 becomes "1".
     */
    private String isSpecifyLocation;
    private String address;
    private double lat;
    private double lng;
    private String enrollType;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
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

    public void setIsSpecifyLocation(String isSpecifyLocation) {
        this.isSpecifyLocation = isSpecifyLocation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setEnrollType(String enrollType) {
        this.enrollType = enrollType;
    }
}
