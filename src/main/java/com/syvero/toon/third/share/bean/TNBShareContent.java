package com.syvero.toon.third.share.bean;

import java.io.Serializable;

/**
 * What a web page shares: the link, image and title posted to the circle, and the card sharing it.
 */
public class TNBShareContent implements Serializable {

    private String shareToonCircleUrl;
    private String shareToonCircleImageUrl;
    private String shareToonCircleTitle;
    private String mMyFeedId;

    public String getShareToonCircleUrl() {
        return shareToonCircleUrl;
    }

    public void setShareToonCircleUrl(String shareToonCircleUrl) {
        this.shareToonCircleUrl = shareToonCircleUrl;
    }

    public String getShareToonCircleImageUrl() {
        return shareToonCircleImageUrl;
    }

    public String getShareToonCircleTitle() {
        return shareToonCircleTitle;
    }

    public void setShareToonCircleTitle(String shareToonCircleTitle) {
        this.shareToonCircleTitle = shareToonCircleTitle;
    }

    public String getmMyFeedId() {
        return mMyFeedId;
    }
}
