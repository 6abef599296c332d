package com.syvero.toon.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * @param millis  a time in milliseconds since 1970
     * @param pattern a SimpleDateFormat pattern such as "yyyy-MM-dd HH:mm"
     * @return the time in that pattern, in the device's time zone
     */
    public static String convertToTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
