package com.syvero.toon.business.contact.contract;

/**
 * A contact page its host can ask to reload, as after the user's avatar changed.
 */
public interface ContactMainDetailInterface {
    void refresh(String avatarId);
}
