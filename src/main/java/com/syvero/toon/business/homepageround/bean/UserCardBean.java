/*
 * Request body for the roles lookup; feedIds carries every feed id joined by commas.
 */
package com.syvero.toon.business.homepageround.bean;

import java.io.Serializable;

public class UserCardBean implements Serializable{

    private String feedIds;

    public String getFeedIds() {
        return feedIds;
    }

    public void setFeedIds(String feedIds) {
        this.feedIds = feedIds;
    }
}
