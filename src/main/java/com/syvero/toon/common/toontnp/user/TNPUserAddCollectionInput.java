package com.syvero.toon.common.toontnp.user;

/**
 * Input for adding an object to the user's collection (old collection list): the object's id
 * and kind ("1" card, "2" group, "5" other), how it shows, and the card that collected it.
 */
public class TNPUserAddCollectionInput {
    private String objectId;

    private String objectType;

    private String title;

    private String subtitle;

    private String avatarId;

    private String visitFeedid;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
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
