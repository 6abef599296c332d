package com.syvero.toon.user.login.view;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the customer-service SDK wrapper (outside service): init only records the
 * access id it was given; no customer-service connection is made.
 */
public class CustomServiceUtils {

    private static String accessId;

    public void init(Context context, String accessId) {
        CustomServiceUtils.accessId = accessId;
        Log.d("CustomServiceUtils", "init " + accessId);
    }
}
