package com.syvero.toon.common.utils;

import android.text.TextUtils;

/**
 * Asks the image server for a scaled copy of an image: an expression such as "_700_700_90_0"
 * (width, height, quality, rotation) goes into the file name, before its extension.
 */
public final class ConvertImageUrlUtil {

    private ConvertImageUrlUtil() {
    }

    /**
     * "http://host/a/b.jpg" with "_700_700_90_0" gives "http://host/a/b_700_700_90_0.jpg"; a name
     * without extension gets the expression at its end. Anything but an http(s) address of a file
     * is returned as it is.
     */
    public static String convertUrlByExpress(String url, String express) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(express)
                || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        int queryStart = url.indexOf('?');
        String path = queryStart < 0 ? url : url.substring(0, queryStart);
        String query = queryStart < 0 ? "" : url.substring(queryStart);
        if (path.indexOf('/', path.indexOf("//") + 2) < 0) {
            return url;
        }
        int nameStart = path.lastIndexOf('/') + 1;
        int dot = path.lastIndexOf('.');
        if (dot > nameStart) {
            return path.substring(0, dot) + express + path.substring(dot) + query;
        }
        return path + express + query;
    }
}
