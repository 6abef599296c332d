package com.syvero.toon.common.utils.scould;

import android.text.TextUtils;

/**
 * Builds the addresses of processed copies of stored media, in the file store's query syntax:
 * a frame of a video as a picture (vframe), or a scaled picture (imageView2).
 */
public final class QiNiuDownloadUtils {

    private QiNiuDownloadUtils() {
    }

    /**
     * @param format        the picture format of the frame, such as "jpg"
     * @param offsetSeconds the second of the video to take the frame from
     * @param rotate        the degrees to turn the frame, or null to keep it
     * @return the address of the frame, width x height; an empty url is returned as it is
     */
    public static String buildVideoThumbUrl(String url, String format, int offsetSeconds, int width, int height,
                                            String rotate) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? '&' : '?')
                .append("vframe/").append(format)
                .append("/offset/").append(offsetSeconds)
                .append("/w/").append(width)
                .append("/h/").append(height);
        if (rotate != null) {
            builder.append("/rotate/").append(rotate);
        }
        return builder.toString();
    }

    /**
     * @param mode   how the picture is fitted to width x height, as imageView2 numbers its modes
     * @param format the picture format of the copy, such as "webp"
     * @return the address of the scaled copy; an empty url is returned as it is
     */
    public static String buildPicThumbUrl(String url, int mode, int width, int height, String format) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? '&' : '?') + "imageView2/" + mode + "/w/" + width + "/h/" + height
                + "/format/" + format;
    }
}
