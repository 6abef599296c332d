package com.syvero.toon.common.toontnp.user;

/**
 * Input for asking whether a mobile number is registered: the number, its country code and the
 * device id.
 */
public class TNPUserCheckRegisterBeforeLoginInput {
    private String mobile;

    private String teleCode;

    private String uuid;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
