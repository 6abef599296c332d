/*
 * Passes each message to android.util.Log at debug, info or error level under the caller's tag.
 * String.valueOf turns a null message into the text "null".
 */
package com.syvero.toon.core.utils.log;

import android.util.Log;

/**
 * The app's log, on top of android.util.Log.
 */
public final class ToonLog {

    private ToonLog() {
    }

    public static void log_d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log_i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log_e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
