package com.syvero.toon.common.toontnp.user;

/**
 * Input for changing the user's birthday: the time stamp in milliseconds of that day's local
 * midnight, as a decimal string (the form the birthday check before login sends).
 */
public class TNPUserUpdateBirthdayInput {
    private String userId;

    private String birthday;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
