package com.syvero.toon.business.face.bean;

/**
 * One face of a face bag; sequence is its place in the bag. iconName and gifName are the names of
 * its still and animated files inside the bag's zip, iconId/iconUrl and gifId/gifUrl the same
 * files on the server.
 */
public class FaceDetail {

    private String faceId;
    private String faceBagId;
    private String name;
    private int sequence;
    private String iconName;
    private String iconId;
    private String iconUrl;
    private String gifName;
    private String gifId;
    private String gifUrl;

    public String getFaceId() {
        return faceId;
    }

    public String getFaceBagId() {
        return faceBagId;
    }

    public String getName() {
        return name;
    }

    public int getSequence() {
        return sequence;
    }

    public String getIconName() {
        return iconName;
    }

    public String getIconId() {
        return iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getGifName() {
        return gifName;
    }

    public String getGifId() {
        return gifId;
    }

    public String getGifUrl() {
        return gifUrl;
    }
}
