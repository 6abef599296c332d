package com.syvero.toon.log;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the operation-log SDK (an outside logging service): each submitted operation
 * goes to the log, nowhere else.
 */
public final class TNLLogger {

    private TNLLogger() {
    }

    public static void OptInfoSubmit(Context context, String feedId, String type, String code,
                                     String bizCategory, String content, String level) {
        Log.d("TNLLogger", code + " feed=" + feedId + " type=" + type + " category=" + bizCategory
                + " content=" + content + " level=" + level);
    }
}
