package com.syvero.toon.taf.beacon.model;

import com.syvero.toon.core.utils.DateUtils;

/**
 * Date text for list rows.
 */
public class DataUtil {

    private DataUtil() {
    }

    /**
     * @param time epoch milliseconds
     * @return month-day and 24-hour time in the default time zone, e.g. "03-05 14:07"
     */
    public static String getDateFromLong(long time) {
        return DateUtils.convertToTime(time, "MM-dd HH:mm");
    }
}
