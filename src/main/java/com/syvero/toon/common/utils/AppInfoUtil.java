package com.syvero.toon.common.utils;

import com.syvero.toon.core.utils.ToonMetaData;

/**
 * Facts about this build of the app.
 */
public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    /**
     * @return the distribution channel the app was built for
     */
    public static String getChannel() {
        return ToonMetaData.UMENG_CHANNEL;
    }
}
