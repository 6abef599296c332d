package com.syvero.toon.common.toontnp.user;

/**
 * Input for adding an object to the user's collection: its kind ("1" card, "2" group, "3"
 * trend), its feed id and tag, how it shows, and the card that collected it.
 */
public class TNPUserNewAddCollectionInput {
    private String objectType;

    private String feedId;

    private String tag;

    private String title;

    private String subtitle;

    private String avatarId;

    private String visitFeedid;

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public void setVisitFeedid(String visitFeedid) {
        this.visitFeedid = visitFeedid;
    }
}
