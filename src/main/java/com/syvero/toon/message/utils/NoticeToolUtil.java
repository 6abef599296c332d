package com.syvero.toon.message.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Small helpers of the notices tab and its search.
 */
public class NoticeToolUtil {

    /**
     * @return the part of the title that matches the keyword (any case), as the title writes it;
     * null when the title does not hold the keyword
     */
    public static String getKeywordByPinyin(String title, String keyword) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(keyword)) {
            return null;
        }
        int start = title.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
        return start < 0 ? null : title.substring(start, start + keyword.length());
    }

    /**
     * @return whether the text holds the keyword, any case
     */
    public static boolean matches(String text, String keyword) {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyword)
                && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }
}
