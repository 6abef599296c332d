/*
 * Logs at info or error level under the fixed tag "TNB". error also logs the stack trace, and uses
 * "null" as the text when the throwable has no message.
 */
package com.syvero.toon.hybrid.mwap.utils;

import android.util.Log;

/**
 * The web container's log, under one tag.
 */
public final class TNBLogUtil {

    private static final String TAG = "TNB";

    private TNBLogUtil() {
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
