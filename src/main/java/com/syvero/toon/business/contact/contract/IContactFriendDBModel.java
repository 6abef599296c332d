package com.syvero.toon.business.contact.contract;

import com.syvero.toon.common.toontnp.contact.TNPContactFriend;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

/**
 * The locally stored contacts (friends, services, customers) of my cards. A myFeedId that is
 * empty or "-1" stands for all of my cards; a contact kept under several of my cards counts once.
 */
public interface IContactFriendDBModel {

    /** contact types as stored */
    String TYPE_FRIEND = "1";
    String TYPE_SERVICE = "2";
    String TYPE_CUSTOMER = "6";

    long getFriendCountsByFeedId(String myFeedId);

    long getServiceCountsByFeedId(String myFeedId);

    long getCustomerCountsByFeedId(String myFeedId);

    List<TNPFeed> getFriendsByFeedId(String myFeedId);

    List<TNPFeed> getServicesByFeedId(String myFeedId);

    List<TNPFeed> getCustomersByFeedId(String myFeedId);

    /**
     * @return every contact of the card, of any type
     */
    List<ContactFeed> getContactsByCardFeedId(String cardFeedId);

    /**
     * @return the contact as kept under my card (a TNPContactFriend), or null when it is no
     * contact of that card
     */
    ContactFeed getContactFeed(String myFeedId, String friendFeedId);

    /**
     * @return the contacts whose title or remark name holds the keyword, under all my cards
     */
    List<ContactFeed> getContactsByKeyWords(String keyword);

    /**
     * @return the rows of the contact card under each of my cards that keeps it
     */
    List<ContactFeed> getContactsByFriendFeedId(String friendFeedId);

    /**
     * @return my cards that keep the contact card
     */
    List<String> getMyFeedIds(String friendFeedId);

    /**
     * Replaces the stored contacts of the given cards of mine with the given ones.
     */
    void replaceContacts(List<String> myFeedIds, List<TNPContactFriend> contacts);

    void deleteContact(String myFeedId, String friendFeedId);

    void deleteContactsOfFriend(String friendFeedId);

    void deleteContactsOfMyFeedIds(List<String> myFeedIds);
}
