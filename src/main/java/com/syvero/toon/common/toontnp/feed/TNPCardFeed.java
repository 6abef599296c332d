package com.syvero.toon.common.toontnp.feed;

/**
 * One of the user's own cards as stored locally by the card provider: a TNPFeed with the owning
 * user, the card version, its use and location-visibility status and its card type.
 */
public class TNPCardFeed extends TNPFeed {
    private String userId;

    private String version;

    private String useStatus;

    private String lbsStatus;

    private String type;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    public void setLbsStatus(String lbsStatus) {
        this.lbsStatus = lbsStatus;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public String getLbsStatus() {
        return lbsStatus;
    }

    public String getType() {
        return type;
    }
}
