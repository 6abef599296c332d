package com.syvero.toon.business.basicmodule.feed;

import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;

import java.util.List;

/**
 * What kind of feed an id names, read from its prefix: "c_" a personal card (type "1"), "o_" an
 * organisation card (type "2"), "s_" a staff card (type "3"), "g_" a group (type "5"); any other
 * id has the type "". The types are constant strings, so callers may compare them with ==.
 */
public final class FeedUtils {

    public static final String TYPE_CARD = "1";
    public static final String TYPE_ORG = "2";
    public static final String TYPE_STAFF = "3";
    public static final String TYPE_GROUP = "5";

    private FeedUtils() {
    }

    public static String getCardType(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return "";
        }
        if (feedId.startsWith("c_")) {
            return TYPE_CARD;
        }
        if (feedId.startsWith("o_")) {
            return TYPE_ORG;
        }
        if (feedId.startsWith("s_")) {
            return TYPE_STAFF;
        }
        if (feedId.startsWith("g_")) {
            return TYPE_GROUP;
        }
        return "";
    }

    /**
     * The type of a feed whose tag is known; the prefix of the id alone decides it.
     */
    public static String getCardType(String feedId, String tag) {
        return getCardType(feedId);
    }

    /**
     * @return whether one of the signed-in user's cards has the given type
     */
    public static boolean isExistCardByType(String type) {
        List<String> myFeedIds = FeedCardProvider.getInstance().getAllMyCardFeedIds();
        for (String feedId : myFeedIds) {
            if (TextUtils.equals(getCardType(feedId), type)) {
                return true;
            }
        }
        return false;
    }
}
