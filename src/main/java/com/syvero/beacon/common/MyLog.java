package com.syvero.beacon.common;

import android.util.Log;

/**
 * The beacon screens' log, under one tag.
 */
public final class MyLog {

    private static final String TAG = "Beacon";

    private MyLog() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
