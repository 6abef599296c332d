/*
 * Opens the wallet and payment screens for callers that hold an Activity, by building an explicit
 * Intent for each target screen, putting the arguments in as extras under fixed string keys and
 * starting it from that Activity. Each target screen must read the same keys and types that are
 * written here. Most methods also pass a back label under CommonConfig.BACK_LABEL. The two methods
 * that take a request code use startActivityForResult, so the answer comes back to the caller's
 * onActivityResult. One result-page method converts a pay-order form into an order form first, and
 * the TNT cashier desk is handed to TNTToonPay.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.syvero.toon.business.toonpay.contract.IPayProvider;
import com.syvero.toon.business.toonpay.model.bean.TNTQueryBillOutputForm;
import com.syvero.toon.business.toonpay.model.bean.WalletCreateOrderInputForm;
import com.syvero.toon.business.toonpay.model.bean.WalletCreatePayOrderInputForm;
import com.syvero.toon.business.toonpay.view.CashAccountTradeRecordActivity;
import com.syvero.toon.business.toonpay.view.CashAccountTradeRecordDetailActivity;
import com.syvero.toon.business.toonpay.view.WalletAccountNumberSettingActivity;
import com.syvero.toon.business.toonpay.view.WalletCashCashierDeskActivity;
import com.syvero.toon.business.toonpay.view.WalletCashPayResultActivity;
import com.syvero.toon.business.toonpay.view.WalletCashiersActivity;
import com.syvero.toon.business.toonpay.view.WalletChoiceCardActivity;
import com.syvero.toon.business.toonpay.view.WalletGrantActivity;
import com.syvero.toon.business.toonpay.view.WalletGrantChoiceTypeActivity;
import com.syvero.toon.business.toonpay.view.WalletGrantFriendActivity;
import com.syvero.toon.business.toonpay.view.WalletGrantResultActivity;
import com.syvero.toon.business.toonpay.view.WalletGrantSearchActivity;
import com.syvero.toon.business.toonpay.view.WalletHomeActivity;
import com.syvero.toon.business.toonpay.view.WalletHomeNewActivity;
import com.syvero.toon.business.toonpay.view.WalletInputInfoActivity;
import com.syvero.toon.business.toonpay.view.WalletOrderDetailActivity;
import com.syvero.toon.business.toonpay.view.WalletQRcodeShowActivity;
import com.syvero.toon.business.toonpay.view.WalletQrcodeScanActivity;
import com.syvero.toon.business.toonpay.view.WalletSettingHomeActivity;
import com.syvero.toon.business.toonpay.view.WalletTradeRecordActivity;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.dao.entity.Feed;
import com.syvero.toon.common.jump.ToonModuleAnnotation;
import com.syvero.toon.common.jump.ToonParamsAnnotation;
import com.syvero.toon.common.jump.ToonPathAnnotation;
import com.syvero.toon.pay.TNTToonPay;
import com.syvero.toon.pay.bean.TNTResponseOrderTradeRecord;

/**
 * Tags the class with module "toonpay"; the path annotation on openWalletCashiersActivity adds
 * code 1, path "/checkoutPayCash" and parameter names "args" and "requestCode" under this module.
 */
@ToonModuleAnnotation(module = "toonpay")
public class PayProvider implements IPayProvider {
    @Override
    public void openWalletActivity(Activity activity, String BACK_LABEL, String resultCode) {
        // The back label goes under the shared CommonConfig key and resultCode under the literal
        // "resultCode", which the home screen has to read by those exact names.
        Intent intent = new Intent(activity, WalletHomeActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        intent.putExtra("resultCode", resultCode);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletActivityNew(Activity activity, String backLabel, String resultCode) {
        // Uses the same two extras as openWalletActivity and differs only in the target screen, so
        // callers choose the old or new home page by which method they call.
        Intent intent = new Intent(activity, WalletHomeNewActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, backLabel);
        intent.putExtra("resultCode", resultCode);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletQRcodeShowActivity(Activity activity, String walletEnterFeedId, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletQRcodeShowActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        // "walletEnterFeedId" is the same key that the input-info and grant-friend screens are
        // given, so one feed id reader fits all three.
        intent.putExtra("walletEnterFeedId", walletEnterFeedId);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletCashCashierDeskActivity(Activity activity, String buyResult, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletCashCashierDeskActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        // "buyResult" is also the key openWalletCashiersActivity uses for its buy parameters.
        intent.putExtra("buyResult", buyResult);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletCashPayResultActivityNew(Activity activity, String result, WalletCreatePayOrderInputForm inputData, String BACK_LABEL) {
        // Copies the amount, the order number (taken from outOrderNo) and the time into a new
        // WalletCreateOrderInputForm and leaves its other fields unset, so the result screen
        // always gets one form type under "wallet_pay_data"; inputData must not be null, since its
        // getters are called at once.
        WalletCreateOrderInputForm inputForm = new WalletCreateOrderInputForm();
        inputForm.setTxAmount(inputData.getTxAmount());
        inputForm.setOrderNo(inputData.getOutOrderNo());
        inputForm.setTxTime(inputData.getTxTime());
        inputForm.setOrderNo(inputData.getOutOrderNo());
        openWalletCashPayResultActivity(activity,result,inputForm,BACK_LABEL);
    }

    @Override
    public void openWalletCashPayResultActivity(Activity activity, String result, WalletCreateOrderInputForm inputData, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletCashPayResultActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        intent.putExtra("wallet_pay_result", result);
        // The form is passed as an object extra, so WalletCreateOrderInputForm must be a type that
        // Intent.putExtra accepts (Serializable or Parcelable).
        intent.putExtra("wallet_pay_data", inputData);
        activity.startActivity(intent);
    }

    @Override
    public void openTNTCaskCashierDeskActivity(Activity activity, String buyResult, String BACK_LABEL, Handler handler, int hanlder_what) {
        // No Intent is built here; TNTToonPay's static method is given the activity, the buy
        // result and the back label.
        TNTToonPay.openTNTCaskCashierDeskActivity(activity, buyResult, BACK_LABEL);
    }

    @Override
    public void openWalletInputInfoActivity(Activity activity, String walletEnterFeedId, int walletEnterType, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletInputInfoActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        intent.putExtra("walletEnterFeedId", walletEnterFeedId);
        // walletEnterType is stored as an int, so the screen must read it with getIntExtra and
        // choose a default for when it is absent.
        intent.putExtra("walletEnterType", walletEnterType);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletGrantResultActivity(Activity activity, String grantNumber, Feed fromFeed, Feed toFeed, String numbereEnterType, int walletEnterType, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletGrantResultActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        intent.putExtra("wallet_grant_number", grantNumber);
        // Both feeds go in as whole Feed objects, so Feed must be Serializable or Parcelable for
        // these putExtra calls to compile.
        intent.putExtra("wallet_grant_from_feed", fromFeed);
        intent.putExtra("wallet_grant_result_to_feed", toFeed);
        // numbereEnterType travels under "walletEnterPhoneNumber", the same key that the grant and
        // choice-card screens use for toFeedCapacity.
        intent.putExtra("walletEnterPhoneNumber", numbereEnterType);
        intent.putExtra("walletEnterType", walletEnterType);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletGrantChoiceTypeActivity(Activity activity, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletGrantChoiceTypeActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletGrantSearchActivity(Activity activity, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletGrantSearchActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletGrantFriendActivity(Activity activity, String fromFeedId, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletGrantFriendActivity.class);
        intent.putExtra("walletEnterFeedId", fromFeedId);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletGrantActivity(Activity activity, String fromFeedId, Feed toFeed, String toFeedCapacity, int walletEnterType, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletGrantActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        // The sender is passed only as an id string under "walletEnterFromId", while the receiver
        // is passed as a full Feed under "walletEnterToFeed".
        intent.putExtra("walletEnterFromId", fromFeedId);
        intent.putExtra("walletEnterToFeed", toFeed);
        intent.putExtra("walletEnterPhoneNumber", toFeedCapacity);
        intent.putExtra("walletEnterType", walletEnterType);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletChoiceCardActivity(Activity activity, Feed feed, String toFeedCapacity, int walletEnterType, int choiceType, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletChoiceCardActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        intent.putExtra("walletEnterToFeed", feed);
        intent.putExtra("walletEnterPhoneNumber", toFeedCapacity);
        intent.putExtra("walletEnterType", walletEnterType);
        // The choice type goes under "wallet_choice_card_jump_type", and both overloads of this
        // method write that key.
        intent.putExtra("wallet_choice_card_jump_type", choiceType);
        activity.startActivity(intent);
    }
    /**
     * This shorter overload writes only the back label and the jump type, so the target feed,
     * phone number and enter type extras are absent and the screen gets whatever defaults its
     * reads supply.
     */
    @Override
    public void openWalletChoiceCardActivity(Activity activity,int choiceType, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletChoiceCardActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        intent.putExtra("wallet_choice_card_jump_type", choiceType);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletQrcodeScanActivity(Activity activity, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletQrcodeScanActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletTradeRecordActivity(Activity activity, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletTradeRecordActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletOrderDetailActivity(Activity activity, TNTResponseOrderTradeRecord mData, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletOrderDetailActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        // The trade record object is passed as it is under "WalletOrderDetailData" for the detail
        // screen to show.
        intent.putExtra("WalletOrderDetailData", mData);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletSettingHomeActivity(Activity activity, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletSettingHomeActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        activity.startActivity(intent);
    }

    @Override
    public void openWalletAccountNumberSettingActivity(Activity activity, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletAccountNumberSettingActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        activity.startActivity(intent);
    }

    /**
     * This overload starts the settings screen for result, so when it closes the caller's
     * onActivityResult receives the same requestCode.
     */
    @Override
    public void openWalletAccountNumberSettingActivity(Activity activity, int requestCode, String BACK_LABEL) {
        Intent intent = new Intent(activity, WalletAccountNumberSettingActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        // The request code is also put in as an extra, so the opened screen can tell which code it
        // was started with.
        intent.putExtra("account_number_setting_requestcode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openCashAccountTradeRecordDetailActivity(Activity activity, TNTQueryBillOutputForm detailData, String BACK_LABEL) {
        Intent intent = new Intent(activity, CashAccountTradeRecordDetailActivity.class);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        // The bill query result goes under "cash_account_enter_detail".
        intent.putExtra("cash_account_enter_detail", detailData);
        activity.startActivity(intent);
    }

    @Override
    public void openCashAccountTradeRecordActivity(Activity activity, String feedId, String BACK_LABEL) {
        Intent intent = new Intent(activity, CashAccountTradeRecordActivity.class);
        // This screen reads the feed id under the plain key "feedId", not "walletEnterFeedId" as
        // the wallet screens do.
        intent.putExtra("feedId", feedId);
        intent.putExtra(CommonConfig.BACK_LABEL, BACK_LABEL);
        activity.startActivity(intent);
    }

    @Override
    @ToonPathAnnotation(code = 1,path = "/checkoutPayCash")
    public void openWalletCashiersActivity(Activity activity, @ToonParamsAnnotation(paramsName = "args") String buyParams,@ToonParamsAnnotation(paramsName = "requestCode") int requestCode) {
        Intent intent = new Intent(activity, WalletCashiersActivity.class);
        // The buy parameters go under "buyResult" with no back label, and the screen is started
        // for result with the caller's request code.
        intent.putExtra("buyResult", buyParams);
        activity.startActivityForResult(intent,requestCode);
    }
}
