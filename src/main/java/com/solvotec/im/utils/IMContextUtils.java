package com.solvotec.im.utils;

import android.content.Context;

/**
 * The application context for the IM library, set by the box service when it is created.
 */
public final class IMContextUtils {

    private static Context sContext;

    private IMContextUtils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }
}
