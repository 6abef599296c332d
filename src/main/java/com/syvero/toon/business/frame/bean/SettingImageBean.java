package com.syvero.toon.business.frame.bean;

import java.io.Serializable;

/**
 * What the image setting screen is opened with: the card, which image (type 0 avatar, 1
 * background), its current url, and whether the card is updated with the new image.
 */
public class SettingImageBean implements Serializable {

    private String feedId;
    private String cardFeedId;
    private int type;
    private String url;
    private boolean update;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setCardFeedId(String cardFeedId) {
        this.cardFeedId = cardFeedId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getFeedId() {
        return feedId;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUpdate() {
        return update;
    }
}
