package com.syvero.toon.common.toontnp.company;

/**
 * An organisation (company) card: its feed id, background image and company id.
 */
public class OrgCardEntity {

    private String feedId;
    private String backgroundId;
    private long comId;

    public String getFeedId() {
        return feedId;
    }

    public String getBackgroundId() {
        return backgroundId;
    }

    public long getComId() {
        return comId;
    }
}
