package com.syvero.toon.business.luckymoney.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.utils.WalletUtils;

/**
 * Red packet amounts and marks: amounts travel in fen and show in yuan.
 */
public class LuckyMoneyUtils {

    private LuckyMoneyUtils() {
    }

    /**
     * @param fen an amount in fen, e.g. 1234
     * @return the amount in yuan with two decimals, e.g. "12.34" (WalletUtils.fenToYuan)
     */
    public static String StringMoney2Integer(int fen) {
        return WalletUtils.getIntance().fenToYuan(String.valueOf(fen));
    }

    /**
     * @param yuan an amount in yuan as typed, e.g. "12.3"
     * @return the amount in fen, e.g. 1230; -1 for empty text, bad text or more than two decimals
     * (WalletUtils.yuanToFen)
     */
    public static long yuan2Fen(String yuan) {
        return WalletUtils.getIntance().yuanToFen(yuan);
    }

    /**
     * Puts the group packet mark at the right of the text.
     */
    public static void setTextViewDrable(TextView textView, Context context) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.luckmoney_type);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawablePadding(Math.round(5 * context.getResources().getDisplayMetrics().density));
        textView.setCompoundDrawables(null, null, drawable, null);
    }
}
