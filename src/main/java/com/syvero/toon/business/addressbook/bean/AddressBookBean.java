package com.syvero.toon.business.addressbook.bean;

/**
 * One entry of the phone's address book as the address book provider keeps it: the name, the
 * mobile number and its status ("0" not using the app, "1" using it without having exchanged
 * cards with me, "2" already my contact).
 */
public class AddressBookBean {
    private String name;
    private String mobile;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
