package com.syvero.toon.taf.beacon.model;

import java.text.SimpleDateFormat;
import java.util.Date;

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
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }
}
