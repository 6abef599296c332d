package com.syvero.toon.common.toontnp.user;

/**
 * Input for checking the birthday the user enters to verify the account before login: the
 * mobile number, its country code and the birthday as a time stamp in milliseconds.
 */
public class TNPUserCheckBirthdayInput {
    private String mobile;

    private String teleCode;

    private String birthday;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
