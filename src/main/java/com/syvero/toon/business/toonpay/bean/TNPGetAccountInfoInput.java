package com.syvero.toon.business.toonpay.bean;

/**
 * Request for a user's wallet account; userName is the mobile number, userType "01" for a personal
 * user.
 */
public class TNPGetAccountInfoInput {

    private String userId;
    private String userType;
    private String userName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
