package com.syvero.toon.business.contact.util;

import android.text.TextUtils;

import com.syvero.toon.business.contact.config.ContactConfig;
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

    private static String title(TNPFeed feed) {
        return feed.getTitle() == null ? "" : feed.getTitle().toLowerCase(Locale.ROOT);
    }
}
