/*
 * Holds a group's details in a plain serializable bean that computes nothing and uses no other
 * class. The fields a client may change have setters: the texts, images, categories, location and
 * version. The group's identity, owner, join mode, type, number and member count have only
 * getters, so no method of this class can change them once the object exists. Because it is
 * Serializable and no field is transient, every field goes with the object when it is written out,
 * for instance into an intent.
 */
package com.syvero.toon.common.toontnp.group;

import java.io.Serializable;

/**
 * A group's details as the backend sends them: name, subtitle, description, logo, background,
 * type, categories, location, join mode, owner and the card it was created with, and in search
 * results its group number and member count. Held in the group cache and handed on in intents.
 */
public class TNPGroupOutputForm implements Serializable {

    /**
     * feedId identifies the group and cardFeedId the card it was created with. Both can be read
     * here but not reassigned.
     */
    private String feedId;
    private String cardFeedId;
    private String userId;
    private String name;
    private String spreadTitle;
    private String des;
    private String groupLogo;
    private String groupBlackImg;
    private String broadcastCategory;
    private String broadcastSubCategory;
    /**
     * This flag is an int here, while TNPUpdateGroupInputForm keeps isSpecifyLocation and
     * enrollType as Strings. A value copied between the two forms therefore needs a conversion,
     * for example the int 1 becomes "1".
     */
    private int isSpecifyLocation;
    private String address;
    /**
     * lat and lng have setters but no getters in this class, and each reads 0.0 until it is set.
     */
    private double lat;
    private double lng;
    private int enrollType;
    private String groupType;
    /**
     * groupNo and groupMemberCount stay null and 0 in any object where they were never assigned.
     */
    private String groupNo;
    private int groupMemberCount;
    private long version;

    public String getFeedId() {
        return feedId;
    }

    public String getCardFeedId() {
        return cardFeedId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpreadTitle() {
        return spreadTitle;
    }

    public void setSpreadTitle(String spreadTitle) {
        this.spreadTitle = spreadTitle;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public String getGroupBlackImg() {
        return groupBlackImg;
    }

    public void setGroupBlackImg(String groupBlackImg) {
        this.groupBlackImg = groupBlackImg;
    }

    public String getBroadcastCategory() {
        return broadcastCategory;
    }

    public void setBroadcastCategory(String broadcastCategory) {
        this.broadcastCategory = broadcastCategory;
    }

    public String getBroadcastSubCategory() {
        return broadcastSubCategory;
    }

    public void setBroadcastSubCategory(String broadcastSubCategory) {
        this.broadcastSubCategory = broadcastSubCategory;
    }

    public int getIsSpecifyLocation() {
        return isSpecifyLocation;
    }

    public void setIsSpecifyLocation(int isSpecifyLocation) {
        this.isSpecifyLocation = isSpecifyLocation;
    }

    public String getAddress() {
        return address;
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

    public int getEnrollType() {
        return enrollType;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
