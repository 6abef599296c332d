package com.syvero.toon.common.toontnp.card;

import java.io.Serializable;

/**
 * Form that creates a card: title, subtitle and avatar, the visibility and open status, and
 * optionally the location the card was created at.
 */
public class TNPCardInputForm implements Serializable {

    private String title;
    private String subtitle;
    private String avatarId;
    private String useLicense;
    private int createStatus;
    private String locationCoordinate;
    private String lbsStatus;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public void setUseLicense(String useLicense) {
        this.useLicense = useLicense;
    }

    public void setCreateStatus(int createStatus) {
        this.createStatus = createStatus;
    }

    public void setLocationCoordinate(String locationCoordinate) {
        this.locationCoordinate = locationCoordinate;
    }

    public void setLbsStatus(String lbsStatus) {
        this.lbsStatus = lbsStatus;
    }
}
