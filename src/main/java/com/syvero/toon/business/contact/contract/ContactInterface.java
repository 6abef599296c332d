package com.syvero.toon.business.contact.contract;

/**
 * Hands a chosen card (its feed id) back to the screen that hosts a contact page, as when the
 * user switches cards on the contact home tab.
 */
public interface ContactInterface {
    void callBack(String feedId);
}
