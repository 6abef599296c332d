/*
 * Builds one explicit Intent per wallet screen, fills in the extras that screen reads and starts
 * it. The multi-step flows chain through these methods. The set, modify and recover password steps
 * each carry the earlier step's values on to the next step. The first card binding passes the card
 * number, the address and the looked-up card info from step one to step two. Two keys carry a
 * TNPGetAccountInfoOutput: WALLET_ACCOUNT_INFO for the card binding screens, and
 * INTENT_ACCOUNTINFOOUTPUT for the withdraw, pay, payment management and identity screens.
 */
package com.syvero.toon.business.toonpay.mutual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoOutput;
import com.syvero.toon.business.toonpay.bean.TNPGetBankCardInfoOutput;
import com.syvero.toon.business.toonpay.bean.TNPGetListBindBankCardOutput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.view.WalletAddBankCardCheckPwdActivity;
import com.syvero.toon.business.toonpay.view.WalletAddBankCardFirstOneActivity;
import com.syvero.toon.business.toonpay.view.WalletAddBankCardFirstTwoActivity;
import com.syvero.toon.business.toonpay.view.WalletAddBankCardOneActivity;
import com.syvero.toon.business.toonpay.view.WalletBankCardDetailsActivity;
import com.syvero.toon.business.toonpay.view.WalletCallBackPasswordOneActivity;
import com.syvero.toon.business.toonpay.view.WalletCallBackPasswordThreeActivity;
import com.syvero.toon.business.toonpay.view.WalletCallBackPasswordTwoActivity;
import com.syvero.toon.business.toonpay.view.WalletIdentityVerifiedActivity;
import com.syvero.toon.business.toonpay.view.WalletModifyPasswordOneActivity;
import com.syvero.toon.business.toonpay.view.WalletModifyPasswordThreeActivity;
import com.syvero.toon.business.toonpay.view.WalletModifyPasswordTwoActivity;
import com.syvero.toon.business.toonpay.view.WalletMyBankCardListActivity;
import com.syvero.toon.business.toonpay.view.WalletPayActivity;
import com.syvero.toon.business.toonpay.view.WalletPaymentManagementActivity;
import com.syvero.toon.business.toonpay.view.WalletSetPasswordOneActivity;
import com.syvero.toon.business.toonpay.view.WalletSetPasswordTwoActivity;
import com.syvero.toon.business.toonpay.view.WalletTradingListActivity;
import com.syvero.toon.business.toonpay.view.WalletWithdrawActivity;
import com.syvero.toon.business.toonpay.view.WalletWithdrawStateActivity;

/**
 * Opens the wallet's screens with the extras each one reads (the WalletConfig keys). Methods that
 * take a request code start the screen for a result, so their Context must be an Activity.
 */
public class OpenWalletAssist {

    /**
     * Created lazily and shared; the class keeps no other fields.
     */
    private static OpenWalletAssist mInstance;

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized OpenWalletAssist getInstance() {
        if (mInstance == null) {
            mInstance = new OpenWalletAssist();
        }
        return mInstance;
    }

    /**
     * @param isFirstBindCard true: once the password is set, the first card binding follows
     */
    public void openWalletSetPasswordOneActivity(Context context, boolean isFirstBindCard) {
        // openWalletSetPasswordTwoActivity takes the same flag, so step one has to hand it on for
        // the card binding to follow the password.
        Intent intent = new Intent(context, WalletSetPasswordOneActivity.class);
        intent.putExtra(WalletConfig.WALLET_IS_FIRST_BIND_CARD, isFirstBindCard);
        context.startActivity(intent);
    }

    public void openWalletSetPasswordTwoActivity(Context context, String newPassWord1, boolean isFirstBindCard) {
        Intent intent = new Intent(context, WalletSetPasswordTwoActivity.class);
        intent.putExtra(WalletConfig.INTENT_WALLET_NEW_PASSWORD1, newPassWord1);
        intent.putExtra(WalletConfig.WALLET_IS_FIRST_BIND_CARD, isFirstBindCard);
        context.startActivity(intent);
    }

    public void openWalletAddBankCardCheckPwdActivity(Context context, TNPGetAccountInfoOutput accountInfo,
                                                      boolean isFirstBindCard) {
        // The account object goes in through putExtra, so TNPGetAccountInfoOutput has to be
        // Serializable or Parcelable for that call to compile.
        Intent intent = new Intent(context, WalletAddBankCardCheckPwdActivity.class);
        intent.putExtra(WalletConfig.WALLET_ACCOUNT_INFO, accountInfo);
        intent.putExtra(WalletConfig.WALLET_IS_FIRST_BIND_CARD, isFirstBindCard);
        context.startActivity(intent);
    }

    public void openWalletAddBankCardFirstOneActivity(Context context) {
        // Starts with no extras. That screen looks the card up through checkoutCardType and, for a
        // debit card, continues with openWalletAddBankCardFirstTwoActivity.
        context.startActivity(new Intent(context, WalletAddBankCardFirstOneActivity.class));
    }

    /**
     * The three extras are the ones WalletAddBankCardFirstTwoPresenter.setIntentData reads, and it
     * reads cardInfo back with getSerializableExtra. The card number may keep its spaces, because
     * that presenter strips them before binding. After a successful bind the started screen closes
     * with RESULT_OK, which reaches the caller's onActivityResult under requestCode. The cast
     * throws ClassCastException when context is not an Activity.
     */
    public void openWalletAddBankCardFirstTwoActivity(Context context, String cardNumber, String accountAddress,
                                                      TNPGetBankCardInfoOutput cardInfo, int requestCode) {
        Intent intent = new Intent(context, WalletAddBankCardFirstTwoActivity.class);
        intent.putExtra(WalletConfig.WALLET_BANK_CARD_NUMBER, cardNumber);
        intent.putExtra(WalletConfig.WALLET_BACK_ACCOUNT_ADDRESS, accountAddress);
        intent.putExtra(WalletConfig.WALLET_BANK_CARD_INFO_OUTPUT, cardInfo);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void openWalletAddBankCardOneActivity(Context context, TNPGetAccountInfoOutput accountInfo) {
        Intent intent = new Intent(context, WalletAddBankCardOneActivity.class);
        intent.putExtra(WalletConfig.WALLET_ACCOUNT_INFO, accountInfo);
        context.startActivity(intent);
    }

    public void openWalletBankCardDetailsActivity(Context context, TNPGetListBindBankCardOutput bankCard,
                                                  int requestCode) {
        Intent intent = new Intent(context, WalletBankCardDetailsActivity.class);
        // The bound card goes whole under INTENT_WALLET_BANKCARD_DETAILS, and the screen's result
        // returns to the caller's onActivityResult with requestCode.
        intent.putExtra(WalletConfig.INTENT_WALLET_BANKCARD_DETAILS, bankCard);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void openWalletMyBankCardListActivity(Context context) {
        context.startActivity(new Intent(context, WalletMyBankCardListActivity.class));
    }

    public void openWalletCallBackPasswordOneActivity(Context context) {
        // The recovery flow starts with no extras; its first step sends the SMS code and checks
        // the name, ID number and code before step two receives an authKey.
        context.startActivity(new Intent(context, WalletCallBackPasswordOneActivity.class));
    }

    public void openWalletCallBackPasswordTwoActivity(Context context, String authKey) {
        // openWalletCallBackPasswordThreeActivity takes authKey again together with the new
        // password, so step two must hand on the value it received.
        Intent intent = new Intent(context, WalletCallBackPasswordTwoActivity.class);
        intent.putExtra(WalletConfig.INTENT_WALLET_CALL_BANK_PWD_AUTH_KEY, authKey);
        context.startActivity(intent);
    }

    public void openWalletCallBackPasswordThreeActivity(Context context, String authKey, String newPassWord1) {
        Intent intent = new Intent(context, WalletCallBackPasswordThreeActivity.class);
        intent.putExtra(WalletConfig.INTENT_WALLET_CALL_BANK_PWD_AUTH_KEY, authKey);
        intent.putExtra(WalletConfig.INTENT_WALLET_NEW_PASSWORD1, newPassWord1);
        context.startActivity(intent);
    }

    public void openWalletModifyPasswordOneActivity(Context context) {
        context.startActivity(new Intent(context, WalletModifyPasswordOneActivity.class));
    }

    public void openWalletModifyPasswordTwoActivity(Context context, String oldPassWord) {
        Intent intent = new Intent(context, WalletModifyPasswordTwoActivity.class);
        // The old password entered in step one travels to step two and on to step three, under
        // INTENT_WALLET_OLD_PASSWORD both times.
        intent.putExtra(WalletConfig.INTENT_WALLET_OLD_PASSWORD, oldPassWord);
        context.startActivity(intent);
    }

    public void openWalletModifyPasswordThreeActivity(Context context, String oldPassWord, String newPassWord1) {
        Intent intent = new Intent(context, WalletModifyPasswordThreeActivity.class);
        // INTENT_WALLET_NEW_PASSWORD1 is the same key the set and recover flows use for the first
        // entry of a new password.
        intent.putExtra(WalletConfig.INTENT_WALLET_OLD_PASSWORD, oldPassWord);
        intent.putExtra(WalletConfig.INTENT_WALLET_NEW_PASSWORD1, newPassWord1);
        context.startActivity(intent);
    }

    public void openWalletWithdrawActivity(Context context, TNPGetAccountInfoOutput accountInfo) {
        Intent intent = new Intent(context, WalletWithdrawActivity.class);
        intent.putExtra(WalletConfig.INTENT_ACCOUNTINFOOUTPUT, accountInfo);
        context.startActivity(intent);
    }

    public void openWalletWithdrawStateActivity(Context context) {
        context.startActivity(new Intent(context, WalletWithdrawStateActivity.class));
    }

    public void openWalletPayActivity(Context context, TNPGetAccountInfoOutput accountInfo) {
        Intent intent = new Intent(context, WalletPayActivity.class);
        intent.putExtra(WalletConfig.INTENT_ACCOUNTINFOOUTPUT, accountInfo);
        context.startActivity(intent);
    }

    public void openWalletPaymentManagementActivity(Context context, TNPGetAccountInfoOutput accountInfo) {
        Intent intent = new Intent(context, WalletPaymentManagementActivity.class);
        intent.putExtra(WalletConfig.INTENT_ACCOUNTINFOOUTPUT, accountInfo);
        context.startActivity(intent);
    }

    public void openWalletIdentityVerifiedActivity(Context context, TNPGetAccountInfoOutput accountInfo) {
        Intent intent = new Intent(context, WalletIdentityVerifiedActivity.class);
        intent.putExtra(WalletConfig.INTENT_ACCOUNTINFOOUTPUT, accountInfo);
        context.startActivity(intent);
    }

    public void openWalletTradingListActivity(Context context) {
        context.startActivity(new Intent(context, WalletTradingListActivity.class));
    }
}
