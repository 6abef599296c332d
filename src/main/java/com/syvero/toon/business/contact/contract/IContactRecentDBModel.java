package com.syvero.toon.business.contact.contract;

/**
 * When my cards last opened their contacts.
 */
public interface IContactRecentDBModel {

    /**
     * Records that my card opened the contact now.
     */
    void addAccessTime(String myFeedId, String feedId);

    /**
     * Records that my card opened the contact at the given time (seconds).
     */
    void addAccessTime(String myFeedId, String feedId, long accessTimeSeconds);

    void deleteRecent(String myFeedId, String feedId);
}
