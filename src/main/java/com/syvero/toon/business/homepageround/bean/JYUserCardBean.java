/*
 * Serializable holder for a single user mobile phone number, with a plain getter and setter.
 */
package com.syvero.toon.business.homepageround.bean;

import java.io.Serializable;

public class JYUserCardBean implements Serializable{
    private String userMobilePhone;

    public String getUserMobilePhone() {
        return userMobilePhone;
    }

    public void setUserMobilePhone(String userMobilePhone) {
        this.userMobilePhone = userMobilePhone;
    }
}
