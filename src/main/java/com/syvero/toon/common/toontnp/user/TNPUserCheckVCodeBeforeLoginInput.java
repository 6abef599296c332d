/*
 * Gathers one verification-code check in ten write-only String fields. Each field has a setter and
 * none is read back in this class, so the object is only a payload to send. The device fields
 * describe where the check comes from, and mobile with teleCode names the account. Any field left
 * unset stays null.
 */
package com.syvero.toon.common.toontnp.user;

/**
 * Input for checking a verification code before login (type "1" by SMS, "2" by email), with the
 * device the code is checked from.
 */
public class TNPUserCheckVCodeBeforeLoginInput {
    private String uuid;

    private String deviceToken;

    private String deviceName;

    private String imei;

    private String fromWhere;

    private String channel;

    private String mobile;

    /**
     * This is the only field that can hold the code under check, so it carries that code for both
     * types, email included, despite its mobile prefix.
     */
    private String mobileVerfiyCode;

    private String type;

    private String teleCode;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileVerfiyCode(String mobileVerfiyCode) {
        this.mobileVerfiyCode = mobileVerfiyCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }
}
