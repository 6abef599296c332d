package com.syvero.beacon.manager.bean;

/**
 * Settings for the beacon card picker, handed to it as JSON in an intent extra. data is itself a
 * JSON object of string values (the picker reads "current_feed_id"); requesetCode keeps the
 * spelling its callers use.
 */
public class TNPBeaconOpenChooseCardInputForm {

    private String title;
    private String toastToChooseFeed;
    private String source;
    private String data;
    private String cardType;
    private boolean created;
    private String className;
    private int requesetCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToastToChooseFeed() {
        return toastToChooseFeed;
    }

    public String getSource() {
        return source;
    }

    public String getData() {
        return data;
    }

    public String getCardType() {
        return cardType;
    }

    public boolean isCreated() {
        return created;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getRequesetCode() {
        return requesetCode;
    }
}
