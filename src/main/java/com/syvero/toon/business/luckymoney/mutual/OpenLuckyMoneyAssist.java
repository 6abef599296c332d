/*
 * Opens the lucky-money screens from anywhere in the app. A shared instance, created on the first
 * getInstance call, builds an explicit Intent for the chosen screen, adds any needed extras and
 * starts it from the given context. Each launch casts that context to Activity, so callers must
 * pass an Activity.
 */
package com.syvero.toon.business.luckymoney.mutual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.business.luckymoney.bean.TNPRedPacketParam;
import com.syvero.toon.business.luckymoney.view.LuckMoneyReceiveAndSendListActivity;
import com.syvero.toon.business.luckymoney.view.LuckMoneySendGroupRedPacketActivity;
import com.syvero.toon.business.luckymoney.view.LuckMoneySendSingleRedPacketActivity;
import com.syvero.toon.business.luckymoney.view.LuckyMoneyReceiveAndSendDetailActivity;

public class OpenLuckyMoneyAssist {
    /**
     * Shared instance, assigned on the first getInstance call and returned by every later call.
     */
    private static OpenLuckyMoneyAssist mInstance;

    public static OpenLuckyMoneyAssist getInstance() {
        if (mInstance == null) {
            synchronized (OpenLuckyMoneyAssist.class) {
                mInstance = new OpenLuckyMoneyAssist();
            }
        }
        return mInstance;
    }

    /**
     * requestCode comes back in the caller's onActivityResult, so the caller can tell when the
     * send screen returns.
     */
    public void openLuckyMoneySendRedPacketActivity(Context mContext, TNPRedPacketParam params, int requestCode) {
        Intent intent = null;
        // Null params launch nothing.
        if (params != null) {
            // A packetType of "1" opens LuckMoneySendSingleRedPacketActivity and "2" opens
            // LuckMoneySendGroupRedPacketActivity. Either screen gets the whole params object
            // under the key "TNPRedPacketParam" and must read it back with that exact key.
            if (TextUtils.equals("1", params.getPacketType())) {
                intent = new Intent(mContext, LuckMoneySendSingleRedPacketActivity.class);
                intent.putExtra("TNPRedPacketParam", params);
            } else if (TextUtils.equals("2", params.getPacketType())) {
                intent = new Intent(mContext, LuckMoneySendGroupRedPacketActivity.class);
                intent.putExtra("TNPRedPacketParam", params);
            }
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        }
    }

    public void openLuckMoneyReceiveAndSendListActivity(Context context,int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, LuckMoneyReceiveAndSendListActivity.class);
        ((Activity) context).startActivityForResult(intent,requestCode);
    }

    /**
     *
     * @param packetId 红包id
     */
    public void openLuckyMoneyReceiveAndSendDetailActivity(Context context,String packetId) {
        Intent intent = new Intent();
        // The detail screen must read the id back under the key "redPacketId".
        intent.putExtra("redPacketId",packetId);
        intent.setClass(context, LuckyMoneyReceiveAndSendDetailActivity.class);
        ((Activity) context).startActivity(intent);
    }

}
