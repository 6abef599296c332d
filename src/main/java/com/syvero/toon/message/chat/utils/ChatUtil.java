/*
 * Maps a MIME type string to the drawable resource id used as its file icon.
 */
package com.syvero.toon.message.chat.utils;

import com.syvero.toon.R;

public class ChatUtil {

    /**
     * Matching is exact and case-sensitive. For example, "video/3gpp" gives the video icon, but
     * "Video/MP4" or "text/plain; charset=utf-8" fall through to the default icon. Word, Excel and
     * PowerPoint each accept both their legacy and their OOXML type.
     */
    public static int getIconResFromMime(String mime) {
        // Null or empty input returns the default icon before any equals call is made on the
        // string.
        if (mime == null || mime.length() == 0) {
            return R.drawable.communication_file_default_icon;
        } else if (mime.equals("application/msword")
                || mime.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            return R.drawable.communication_word_icon;
        } else if (mime.equals("application/vnd.ms-excel")
                || mime.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            return R.drawable.communication_excel_icon;
        } else if (mime.equals("application/pdf")) {
            return R.drawable.communication_pdf_icon;
        } else if (mime.equals("application/vnd.ms-powerpoint")
                || mime.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            return R.drawable.communication_ppt_icon;
        } else if (mime.equals("application/x-iwork-pages-sffpages")) {
            return R.drawable.communication_pages_icon;
        } else if (mime.equals("application/x-iwork-numbers-sffnumbers")) {
            return R.drawable.communication_numbers_icon;
        } else if (mime.equals("application/x-iwork-keynote-sffkey")) {
            return R.drawable.communication_key_icon;
        } else if (mime.equals("text/plain")) {
            return R.drawable.communication_txt_icon;
        } else if (mime.equals("video/mp4")
                || mime.equals("video/3gpp")
                || mime.equals("video/quicktime")) {
            return R.drawable.communication_video_icon;
        } else if (mime.equals("application/vnd.android.package-archive")) {
            return R.drawable.communication_apk_icon;
        } else if (mime.equals("application/zip")
                || mime.equals("application/x-rar-compressed")) {
            return R.drawable.communication_zip_icon;
        } else {
            // Any type not listed above, image types included, ends up with the default icon.
            return R.drawable.communication_file_default_icon;
        }
    }
}
