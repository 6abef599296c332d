package com.syvero.toon.common.toontnp.user;

/**
 * Answer to a login: status "1" means logged in; then userId, token and ticket identify the
 * session and userInfo holds the user's details. loginErrorTimes is the number of attempts left
 * as a decimal string.
 */
public class TNPUserLoginOutput {
    private String status;

    private String loginErrorTimes;

    private String userId;

    private String token;

    private String ticket;

    private UserInfo userInfo;

    public String getStatus() {
        return status;
    }

    public String getLoginErrorTimes() {
        return loginErrorTimes;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getTicket() {
        return ticket;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * The user's details returned with a login.
     */
    public static class UserInfo {

        private String email;

        public String getEmail() {
            return email;
        }
    }
}
