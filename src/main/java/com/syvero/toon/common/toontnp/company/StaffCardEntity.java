package com.syvero.toon.common.toontnp.company;

/**
 * A staff card: its feed id, background image and the id of its company.
 */
public class StaffCardEntity {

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
