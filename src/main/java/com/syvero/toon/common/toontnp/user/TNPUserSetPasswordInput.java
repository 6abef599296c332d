package com.syvero.toon.common.toontnp.user;

/**
 * Input for setting or changing the login password, with the login-protection switch ("1" on,
 * "0" off); a change after login also carries the current password as oldPassword.
 */
public class TNPUserSetPasswordInput {
    private String userId;

    private String password;

    private String oldPassword;

    private String type;

    private String loginProtectStatus;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLoginProtectStatus(String loginProtectStatus) {
        this.loginProtectStatus = loginProtectStatus;
    }
}
