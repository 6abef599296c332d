package com.syvero.toon.taf.pluginmall.model.bean;

import java.io.Serializable;

/**
 * What the choose-card screen is opened with (argument "chooseCard"): the jump type, the card
 * preselected, and the community or school card the choice is for.
 */
public class ShowCardBean implements Serializable {

    private String title;
    private String defaultId;
    private String jumpType;
    private String communityFeedId;
    private String schoolCardId;

    public String getTitle() {
        return title;
    }

    public String getDefaultId() {
        return defaultId;
    }

    public void setDefaultId(String defaultId) {
        this.defaultId = defaultId;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setCommunityFeedId(String communityFeedId) {
        this.communityFeedId = communityFeedId;
    }

    public String getSchoolCardId() {
        return schoolCardId;
    }

    public void setSchoolCardId(String schoolCardId) {
        this.schoolCardId = schoolCardId;
    }
}
