package com.syvero.toon.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text helpers.
 */
public final class StringsUtils {

    private StringsUtils() {
    }

    /**
     * @return the MD5 digest of the text's UTF-8 bytes, as 32 lower-case hex digits
     */
    public static String getMD5Str(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return how many characters the text has (0 for null), each character counted once
     */
    public static int getWordCount(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length());
    }

    /**
     * @return the text's first count characters, or the whole text when it is not longer
     */
    public static String subTextString(String text, int count) {
        if (getWordCount(text) <= count) {
            return text;
        }
        return text.substring(0, text.offsetByCodePoints(0, count));
    }

    /**
     * @param meters a distance in metres, as text
     * @return the distance for display: whole metres below 1 km ("850m"), else kilometres with
     * one decimal ("1.2km"); "" when the text is no number
     */
    public static String socialCalculateDistance(String meters) {
        double distance;
        try {
            distance = Double.parseDouble(meters);
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
        if (distance < 1000) {
            return Math.round(distance) + "m";
        }
        return String.format(java.util.Locale.US, "%.1fkm", distance / 1000);
    }

    /**
     * @return whether the text holds only characters a name or intro may use: letters (any
     * script), digits, spaces and punctuation; false for emoji, symbols and control characters
     */
    public static boolean isContainNum(String text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            int type = Character.getType(c);
            boolean punctuation = type == Character.CONNECTOR_PUNCTUATION || type == Character.DASH_PUNCTUATION
                    || type == Character.START_PUNCTUATION || type == Character.END_PUNCTUATION
                    || type == Character.INITIAL_QUOTE_PUNCTUATION || type == Character.FINAL_QUOTE_PUNCTUATION
                    || type == Character.OTHER_PUNCTUATION;
            if (!Character.isLetterOrDigit(c) && !Character.isSpaceChar(c) && !punctuation) {
                return false;
            }
            i += Character.charCount(c);
        }
        return true;
    }
}
