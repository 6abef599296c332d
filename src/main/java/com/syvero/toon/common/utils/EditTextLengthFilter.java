package com.syvero.toon.common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Caps the length of a text field at max characters: input that would go past the cap is cut to
 * what still fits, and the message (if not empty) is shown as a toast.
 */
public class EditTextLengthFilter implements InputFilter {

    private final Context mContext;

    private final int mMax;

    private final String mMessage;

    public EditTextLengthFilter(Context context, int max, String message) {
        mContext = context;
        mMax = max;
        mMessage = message;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int room = mMax - (dest.length() - (dend - dstart));
        if (room >= end - start) {
            return null;
        }
        if (!TextUtils.isEmpty(mMessage)) {
            ToastUtil.showTextViewPrompt(mContext, mMessage);
        }
        if (room <= 0) {
            return "";
        }
        int cut = start + room;
        // A surrogate pair (an emoji) is not split in two.
        if (Character.isHighSurrogate(source.charAt(cut - 1))) {
            cut--;
            if (cut == start) {
                return "";
            }
        }
        return source.subSequence(start, cut);
    }
}
