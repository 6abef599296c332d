package com.syvero.toon.common.toontnp.feed;

import java.io.Serializable;

/**
 * A card (feed) as the backend describes it: its feed id, title, subtitle, avatar and tag, with
 * the owner's sex and birthday and the card's social and service levels. Cards are handed between
 * screens in intents and bundles, so the class is Serializable.
 */
public class TNPFeed implements Serializable {
    private String feedId;

    private String title;

    private String subtitle;

    private String avatarId;

    private String tag;

    private String sex;

    private String birthday;

    private String socialLevel;

    private String serviceLevel;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSocialLevel() {
        return socialLevel;
    }

    public void setSocialLevel(String socialLevel) {
        this.socialLevel = socialLevel;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }
}
