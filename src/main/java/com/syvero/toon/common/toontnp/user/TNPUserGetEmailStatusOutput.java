package com.syvero.toon.common.toontnp.user;

/**
 * Answer giving the state of the user's email address: the address, and status "0" when none
 * is set, "1" set but not activated, "3" set and activated.
 */
public class TNPUserGetEmailStatusOutput {
    private String email;

    private String status;

    public String getEmail() {
        return email;
    }

    public String getStatus() {
        return status;
    }
}
