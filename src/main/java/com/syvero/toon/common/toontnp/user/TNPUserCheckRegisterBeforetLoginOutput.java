package com.syvero.toon.common.toontnp.user;

/**
 * Answer to the registration check: accountState "1" means registered, "2" an account in trouble,
 * anything else a new number; the flags say what the account has set up.
 */
public class TNPUserCheckRegisterBeforetLoginOutput {
    private String accountState;

    private String mobile;

    private String email;

    private boolean setPassword;

    private boolean loginProtectStatus;

    private boolean setEmail;

    private boolean setSafeQuestion;

    private boolean changeDevice;

    public String getAccountState() {
        return accountState;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public boolean isSetPassword() {
        return setPassword;
    }

    public boolean isLoginProtectStatus() {
        return loginProtectStatus;
    }

    public boolean isSetEmail() {
        return setEmail;
    }

    public boolean isSetSafeQuestion() {
        return setSafeQuestion;
    }

    public boolean isChangeDevice() {
        return changeDevice;
    }
}
