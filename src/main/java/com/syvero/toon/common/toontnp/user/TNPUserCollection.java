package com.syvero.toon.common.toontnp.user;

import java.io.Serializable;

/**
 * One entry of the user's collection (old collection list): the object's id and kind ("1" card,
 * "2" group, "5" other), how it shows, the card that collected it, and when (milliseconds as a
 * decimal string). It goes back to a caller that picks a collection as an intent extra.
 */
public class TNPUserCollection implements Serializable {
    private String objectId;

    private String objectType;

    private String title;

    private String subtitle;

    private String avatarId;

    private String visitFeedid;

    private String createTime;

    public String getObjectId() {
        return objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getTitle() {
        return title;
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

    public String getVisitFeedid() {
        return visitFeedid;
    }

    public String getCreateTime() {
        return createTime;
    }
}
