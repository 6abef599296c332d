package com.syvero.toon.message.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.syvero.toon.R;

import java.util.Locale;

/**
 * Small helpers of the notices tab and of the message searches.
 */
public class NoticeToolUtil {

    /**
     * @return the part of the title that matches the keyword (any case), as the title writes it;
     * null when the title does not hold the keyword
     */
    public static String getKeywordByPinyin(String title, String keyword) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(keyword)) {
            return null;
        }
        int start = title.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
        return start < 0 ? null : title.substring(start, start + keyword.length());
    }

    /**
     * @return whether the text holds the keyword, any case
     */
    public static boolean matches(String text, String keyword) {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyword)
                && text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /**
     * @return the text with the keyword (the first place it occurs, any case) in the search
     * colour; the text itself when it does not hold the keyword
     */
    public static CharSequence markKeyword(Context context, String text, String keyword) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return text;
        }
        int start = text.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
        if (start < 0) {
            return text;
        }
        SpannableString marked = new SpannableString(text);
        marked.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_search_key)), start,
                start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return marked;
    }
}
