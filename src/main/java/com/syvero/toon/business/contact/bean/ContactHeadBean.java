package com.syvero.toon.business.contact.bean;

import java.io.Serializable;

/**
 * A contact picked in a contact chooser, passed back in the chooser's result.
 */
public class ContactHeadBean implements Serializable {

    private String feedId;

    public ContactHeadBean(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedId() {
        return feedId;
    }
}
