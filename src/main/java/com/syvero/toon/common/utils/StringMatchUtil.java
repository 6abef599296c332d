package com.syvero.toon.common.utils;

import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.core.utils.AppContextUtils;

/**
 * Checks texts the user gives names and descriptions with against the list of sensitive words
 * (R.array.widget_sensitive_words).
 */
public final class StringMatchUtil {

    private static String[] sensitiveWords;

    private StringMatchUtil() {
    }

    /**
     * @return whether the text contains a sensitive word (case-insensitive); false for no text
     */
    public static boolean isIllegalWord(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (sensitiveWords == null) {
            sensitiveWords = AppContextUtils.getAppContext().getResources().getStringArray(R.array.widget_sensitive_words);
        }
        String lower = text.toLowerCase();
        for (String word : sensitiveWords) {
            if (lower.contains(word.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
