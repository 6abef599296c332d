/*
 * Static wrappers over android.util.Log for debug, info and error; String.valueOf turns a null
 * message into the text "null" before it is logged.
 */
package com.solvotec.im.utils.log;

import android.util.Log;

/**
 * The IM library's log, on top of android.util.Log.
 */
public final class IMLog {

    private IMLog() {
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
