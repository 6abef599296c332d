package com.syvero.round.util;

import android.text.TextUtils;

/**
 * Text checks for values that come from discovery and search answers.
 */
public final class DiscoveryStringUtils {

    private DiscoveryStringUtils() {
    }

    /**
     * @return whether the value holds nothing: null, empty, blank or the text "null"
     */
    public static boolean isNull(String value) {
        return TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim()) || "null".equalsIgnoreCase(value.trim());
    }
}
