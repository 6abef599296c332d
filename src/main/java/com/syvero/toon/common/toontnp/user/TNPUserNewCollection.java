package com.syvero.toon.common.toontnp.user;

import com.syvero.toon.business.trends.bean.TrendsHomePageListItem;

/**
 * One entry of the user's collection: objectType "1" is a card, "2" a group and "3" a trend, which
 * comes with its trend item. createTime is in milliseconds as a decimal string.
 */
public class TNPUserNewCollection {
    private String objectType;

    private String feedId;

    private String tag;

    private String title;

    private String subtitle;

    private String avatarId;

    private String createTime;

    private String visitFeedid;

    private TrendsHomePageListItem trendsHomePageListItem;

    public String getObjectType() {
        return objectType;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getTag() {
        return tag;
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

    public String getCreateTime() {
        return createTime;
    }

    public String getVisitFeedid() {
        return visitFeedid;
    }

    public TrendsHomePageListItem getTrendsHomePageListItem() {
        return trendsHomePageListItem;
    }
}
