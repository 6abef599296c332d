package com.syvero.toon.taf.contentSharing.utils.imageTool;

/**
 * Small text helpers: whether a text is missing, and a number read from a text with a default.
 */
public final class TextUtils {

    private TextUtils() {
    }

    /**
     * @return true for null, "" and text of blanks only
     */
    public static boolean isNull(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * @return the number the text holds, or defaultValue when it holds none
     */
    public static double parseDouble(String text, double defaultValue) {
        if (isNull(text)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
