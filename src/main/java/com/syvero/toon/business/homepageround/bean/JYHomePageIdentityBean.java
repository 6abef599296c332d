package com.syvero.toon.business.homepageround.bean;

import java.io.Serializable;

/**
 * One identity the user can view the JY home page as: a card (feedId) with its name, user type,
 * usId and the param handed to opened pages.
 */
public class JYHomePageIdentityBean implements Serializable {

    private String feedId;
    private String name;
    private String userType;
    private String usId;
    private String param;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getName() {
        return name;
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

    public String getParam() {
        return param;
    }
}
