package com.syvero.toon.business.toonpay.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import java.math.BigDecimal;

/**
 * Keeps count of wrong trade passwords: after WalletConfig.WALLET_ERROR_COUNT of them the wallet
 * locks for LOCK_TIME. The record is kept in SharedPreferencesUtil's lock-password value as
 * "count,time of the last wrong entry"; a right password clears it (the presenters put "").
 */
public class WalletUtils {

    /** how long the wallet stays locked after the last wrong password: three hours */
    public static final long LOCK_TIME = 3 * 60 * 60 * 1000L;

    private static WalletUtils mInstance;

    public static synchronized WalletUtils getIntance() {
        if (mInstance == null) {
            mInstance = new WalletUtils();
        }
        return mInstance;
    }

    /**
     * @return whether the wallet is locked now; a lock whose time is over is cleared here
     */
    public boolean getLockPassword() {
        long[] record = readRecord();
        if (record[0] < WalletConfig.WALLET_ERROR_COUNT) {
            return false;
        }
        if (System.currentTimeMillis() - record[1] >= LOCK_TIME) {
            SharedPreferencesUtil.getInstance().putLockPassword("");
            return false;
        }
        return true;
    }

    /**
     * Counts one more wrong password.
     *
     * @return the entries left before the lock; 0 when the wallet is now locked
     */
    public int checkTradePasswordError() {
        long[] record = readRecord();
        if (record[0] >= WalletConfig.WALLET_ERROR_COUNT
                && System.currentTimeMillis() - record[1] >= LOCK_TIME) {
            record[0] = 0;
        }
        long count = record[0] + 1;
        SharedPreferencesUtil.getInstance().putLockPassword(count + "," + System.currentTimeMillis());
        return (int) Math.max(0, WalletConfig.WALLET_ERROR_COUNT - count);
    }

    /**
     * @return the time the lock still lasts, as "2小时59分钟" (at least one minute)
     */
    public String getTimeDifference() {
        long left = LOCK_TIME - (System.currentTimeMillis() - readRecord()[1]);
        long minutes = Math.max(1, (left + 59999) / 60000);
        long hours = minutes / 60;
        minutes = minutes % 60;
        if (hours == 0) {
            return minutes + "分钟";
        }
        return minutes == 0 ? hours + "小时" : hours + "小时" + minutes + "分钟";
    }

    /**
     * The wrong password dialog: a positive errorCount shows the entries left (left button: forgot
     * password, right: retry); 0 shows the lock with its remaining time (left: recover the
     * password, right: cancel).
     */
    public void showPasswordErrorDialog(Context context, int errorCount, DialogViewListener listener) {
        if (errorCount > 0) {
            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(context,
                    context.getString(R.string.wallet_title_tip_dialog),
                    context.getString(R.string.wallet_password_error_remark) + errorCount
                            + context.getString(R.string.wallet_password_error_remark_end),
                    context.getString(R.string.wallet_forget_password),
                    context.getString(R.string.wallet_retry), listener);
        } else {
            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(context,
                    context.getString(R.string.wallet_title_tip_dialog),
                    context.getString(R.string.wallet_password_lock_remark) + getTimeDifference()
                            + context.getString(R.string.wallet_password_lock_end),
                    context.getString(R.string.wallet_take_password),
                    context.getString(R.string.Cancel), listener);
        }
    }

    /**
     * @param fen an amount in fen as an integer string, e.g. "1234"
     * @return the amount in yuan with two decimals, e.g. "12.34"; "0.00" for empty or bad text
     */
    public String fenToYuan(String fen) {
        long value;
        try {
            value = TextUtils.isEmpty(fen) ? 0 : Long.parseLong(fen.trim());
        } catch (NumberFormatException e) {
            value = 0;
        }
        return new BigDecimal(value).movePointLeft(2).setScale(2).toPlainString();
    }

    /**
     * @param yuan an amount in yuan as typed, e.g. "12.3"
     * @return the amount in fen, e.g. 1230; -1 for empty text, bad text or more than two decimals
     */
    public long yuanToFen(String yuan) {
        if (TextUtils.isEmpty(yuan)) {
            return -1;
        }
        try {
            BigDecimal value = new BigDecimal(yuan.trim());
            if (value.signum() < 0 || value.scale() > 2) {
                return -1;
            }
            return value.movePointRight(2).longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            return -1;
        }
    }

    /**
     * @return {count, time}; {0, 0} when nothing is recorded
     */
    private long[] readRecord() {
        String value = SharedPreferencesUtil.getInstance().getLockPassword();
        if (TextUtils.isEmpty(value) || !value.contains(",")) {
            return new long[]{0, 0};
        }
        try {
            String[] parts = value.split(",");
            return new long[]{Long.parseLong(parts[0]), Long.parseLong(parts[1])};
        } catch (NumberFormatException e) {
            return new long[]{0, 0};
        }
    }
}
