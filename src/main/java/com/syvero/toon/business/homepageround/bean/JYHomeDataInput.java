/*
 * Holds the request body for the home page data post; the model fills all three fields from its
 * own arguments.
 */
package com.syvero.toon.business.homepageround.bean;

import java.io.Serializable;

public class JYHomeDataInput implements Serializable{

    private String feedId;
    private String userType;
    /**
     * Never null when built through getJYHomePage, which turns a null usId into an empty string
     * first.
     */
    private String usId;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUsId() {
        return usId;
    }

    public void setUsId(String usId) {
        this.usId = usId;
    }
}
