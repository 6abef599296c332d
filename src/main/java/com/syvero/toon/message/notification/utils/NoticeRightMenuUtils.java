/*
 * Saves the JSON it is given as one string in a private preferences file of the app context,
 * overwriting what was stored before.
 */
package com.syvero.toon.message.notification.utils;

import android.content.Context;

import com.syvero.toon.core.utils.AppContextUtils;

/**
 * Keeps the entries of the notices tab's right menu, as JSON.
 */
public final class NoticeRightMenuUtils {

    private static final String SP_NAME = "notice_right_menu";
    private static final String KEY_DATA_LIST = "rightMenuDataList";

    private NoticeRightMenuUtils() {
    }

    public static void putRightMenuDataListToSp(String json) {
        // apply() queues the disk write and returns at once; a null json removes the key.
        AppContextUtils.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_DATA_LIST, json).apply();
    }
}
