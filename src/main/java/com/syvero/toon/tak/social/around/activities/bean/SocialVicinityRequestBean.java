package com.syvero.toon.tak.social.around.activities.bean;

/**
 * Request for groups around the user; with a filterType the request goes to the activities list
 * instead.
 */
public class SocialVicinityRequestBean {

    private String filterType;

    public String getFilterType() {
        return filterType;
    }
}
