package com.syvero.toon.common.toontnp.user;

/**
 * Answer to a password check before login: status "1" means accepted, loginErrorTimes is the
 * number of attempts left as a decimal string.
 */
public class TNPUserCheckPasswordBeforeLoginOutput {
    private String loginErrorTimes;

    private String status;

    public String getLoginErrorTimes() {
        return loginErrorTimes;
    }

    public String getStatus() {
        return status;
    }
}
