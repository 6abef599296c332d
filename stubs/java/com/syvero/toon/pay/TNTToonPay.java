package com.syvero.toon.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * Plain stand-in for the pay SDK (an outside payment module that can't be had): it logs the title
 * bar colours it is given and pays nothing. Opening its cash cashier desk answers unpaid:
 * the screen says so and, when a result broadcast is named, that broadcast carries
 * RESULT "FAILURE".
 */
public final class TNTToonPay {

    /** extra of the result broadcast: "FAILURE", as nothing is paid */
    public static final String RESULT = "payResult";

    private TNTToonPay() {
    }

    public static void initSkin(Activity activity, int titleBgColor, int titleBackTxtColor, int titleTxtColor) {
        Log.d("TNTToonPay", "stand-in: skin " + Integer.toHexString(titleBgColor) + " "
                + Integer.toHexString(titleBackTxtColor) + " " + Integer.toHexString(titleTxtColor));
    }

    /**
     * @param buyResult            the order (JSON)
     * @param outputCallBackAction the action of the result broadcast, or empty for none
     */
    public static void openTNTCaskCashierDeskActivity(Activity activity, String buyResult, String outputCallBackAction) {
        Log.d("TNTToonPay", "stand-in: order not paid: " + buyResult);
        Toast.makeText(activity, "支付服务未接入，订单未支付", Toast.LENGTH_LONG).show();
        if (!TextUtils.isEmpty(outputCallBackAction)) {
            Intent result = new Intent(outputCallBackAction);
            result.putExtra(RESULT, "FAILURE");
            activity.sendBroadcast(result);
        }
    }
}
