package com.syvero.toon.business.contact.util;

import android.text.TextUtils;

import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.business.contact.contract.IContactColleagueDBModel;
import com.syvero.toon.business.contact.contract.IContactFriendDBModel;
import com.syvero.toon.business.contact.model.ContactColleagueDBModel;
import com.syvero.toon.business.contact.model.ContactFriendDBModel;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Helpers for the contact lists.
 */
public final class ContactToolUtil {

    private ContactToolUtil() {
    }

    /**
     * @return the letter section of a card's title: its first letter in upper case, or "#" when
     * it does not start with a letter a to z
     */
    public static String getSection(TNPFeed feed) {
        String title = feed == null ? null : feed.getTitle();
        if (!TextUtils.isEmpty(title)) {
            char first = Character.toUpperCase(title.trim().isEmpty() ? '#' : title.trim().charAt(0));
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        return ContactConfig.NO_SECTION_CHAR;
    }

    /**
     * @return the cards ordered for a letter list: by section, A to Z and "#" last, then by title;
     * null for null
     */
    public static List<TNPFeed> formatTNPFeed(List<? extends TNPFeed> feeds) {
        if (feeds == null) {
            return null;
        }
        List<TNPFeed> sorted = new ArrayList<TNPFeed>(feeds);
        Collections.sort(sorted, new Comparator<TNPFeed>() {
            @Override
            public int compare(TNPFeed a, TNPFeed b) {
                String sectionA = getSection(a);
                String sectionB = getSection(b);
                if (!sectionA.equals(sectionB)) {
                    if (ContactConfig.NO_SECTION_CHAR.equals(sectionA)) {
                        return 1;
                    }
                    if (ContactConfig.NO_SECTION_CHAR.equals(sectionB)) {
                        return -1;
                    }
                    return sectionA.compareTo(sectionB);
                }
                return title(a).compareTo(title(b));
            }
        });
        return sorted;
    }

    /**
     * @return the stored list of the type for the card ("-1" or empty for all my cards), in stored
     * order: 2 services, 4 colleagues, 6 customers, 9 all contacts, any other friends
     */
    public static List<TNPFeed> read(int type, String feedId) {
        IContactFriendDBModel friends = new ContactFriendDBModel();
        switch (type) {
            case 2:
                return friends.getServicesByFeedId(feedId);
            case 4:
                IContactColleagueDBModel colleagues = new ContactColleagueDBModel();
                return colleagues.getColleaguesByFeedId(feedId);
            case 6:
                return friends.getCustomersByFeedId(feedId);
            case 9:
                return new ArrayList<TNPFeed>(friends.getContactsByCardFeedId(feedId));
            case 1:
            default:
                return friends.getFriendsByFeedId(feedId);
        }
    }

    /**
     * @return the cards whose titles hold the key, ignoring case; all of them for an empty key, none
     * for a null list
     */
    public static List<TNPFeed> filter(List<TNPFeed> list, String key) {
        if (list == null) {
            return new ArrayList<>();
        }
        if (TextUtils.isEmpty(key)) {
            return new ArrayList<>(list);
        }
        List<TNPFeed> found = new ArrayList<>();
        String lower = key.toLowerCase(Locale.ROOT);
        for (TNPFeed feed : list) {
            if (feed.getTitle() != null && feed.getTitle().toLowerCase(Locale.ROOT).contains(lower)) {
                found.add(feed);
            }
        }
        return found;
    }

    private static String title(TNPFeed feed) {
        return feed.getTitle() == null ? "" : feed.getTitle().toLowerCase(Locale.ROOT);
    }
}
