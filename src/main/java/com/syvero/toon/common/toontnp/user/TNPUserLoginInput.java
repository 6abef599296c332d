package com.syvero.toon.common.toontnp.user;

/**
 * Input of a login with a password or a verification code (in password), with the device the
 * user logs in from.
 */
public class TNPUserLoginInput {
    private String mobile;

    private String uuid;

    private String password;

    private String deviceToken;

    private String deviceName;

    private String imei;

    private String channel;

    private String teleCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }
}
