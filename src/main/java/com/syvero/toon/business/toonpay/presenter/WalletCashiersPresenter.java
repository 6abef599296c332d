/*
 * Runs the cashier screen. The constructor parses buyParams with Gson; when that yields an order,
 * it schedules a main-thread task that shows the payee and the amount in yuan and then calls
 * loadPayMethods. Each list reply goes through check, which keeps checkedPosition, the checked
 * flag on each item and the pay button in step. confirmPay requires a chosen method and an
 * unlocked password before it opens the password popup. setPayKey then pays with the chosen
 * method's channel and card number. The requests and the scheduled worker all sit in one
 * CompositeSubscription that onDestroyPresenter cancels.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPGetListPayMethodInput;
import com.syvero.toon.business.toonpay.bean.TNPGetListPayMethodOutput;
import com.syvero.toon.business.toonpay.bean.TNPPayOrderInput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.contract.IPayProvider;
import com.syvero.toon.business.toonpay.contract.WalletCashiersContract;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.business.toonpay.model.bean.WalletCreatePayOrderInputForm;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Cashier: reads the order (the JSON of a WalletCreatePayOrderInputForm, amount in fen), lists the
 * ways to pay it and pays with the chosen one once the trade password was checked. A paid order
 * opens the payment result screen and comes back to the caller as RESULT_OK with
 * WalletConfig.WALLET_PAY_RESULT "SUCCESS"; leaving without paying gives RESULT_CANCELED.
 */
public class WalletCashiersPresenter implements WalletCashiersContract.Presenter {

    private WalletCashiersContract.View mView;
    private CompositeSubscription mSubscription;
    /**
     * Kept as the raw string so it can be handed back unchanged to the caller under
     * WalletConfig.BUY_RESULT.
     */
    private final String buyParams;
    /**
     * Null when buyParams is empty or fails to parse; then nothing is shown or loaded, and
     * confirmPay and onRestart do nothing.
     */
    private WalletCreatePayOrderInputForm order;
    /**
     * Never null: it starts empty, and an empty list replaces a null reply.
     */
    private List<TNPGetListPayMethodOutput> payMethods = new ArrayList<>();
    /**
     * -1 means no method is chosen; otherwise it is an index into payMethods, and only check sets
     * it.
     */
    private int checkedPosition = -1;

    public WalletCashiersPresenter(WalletCashiersContract.View view, String buyParams) {
        mView = view;
        this.buyParams = buyParams;
        mSubscription = new CompositeSubscription();
        // An empty string skips Gson, and a JsonParseException is caught; both leave order null.
        try {
            order = TextUtils.isEmpty(buyParams) ? null : new Gson().fromJson(buyParams, WalletCreatePayOrderInputForm.class);
        } catch (JsonParseException e) {
            order = null;
        }
        if (order == null) {
            // The constructor returns right after the toast, so no task is scheduled and the
            // screen stays empty.
            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.wallet_pay_params_error));
            return;
        }
        // made before the screen's views stand, so the order is shown once the screen is up
        Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
        // Adding the worker to the subscription means onDestroyPresenter also drops the scheduled
        // task if it has not run yet.
        mSubscription.add(worker);
        worker.schedule(new Action0() {
            @Override
            public void call() {
                if (mView != null) {
                    // The vcard name is shown when present; otherwise the order subject names the
                    // payee.
                    mView.showPayName(TextUtils.isEmpty(order.getUserVcardName()) ? order.getSubject() : order.getUserVcardName());
                    // txAmount is held in fen and shown converted to yuan.
                    mView.showPayMoney(WalletUtils.getIntance().fenToYuan(order.getTxAmount()));
                    loadPayMethods();
                }
            }
        });
    }

    /**
     * Sends the user id with the order amount; each reply replaces the whole list and resets the
     * choice through check.
     */
    private void loadPayMethods() {
        mView.showLoadingDialog(true);
        TNPGetListPayMethodInput input = new TNPGetListPayMethodInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setTxAmount(order.getTxAmount());
        Subscription subscription = WalletModel.getInstance().getListPayMethod(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPGetListPayMethodOutput>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<TNPGetListPayMethodOutput> list) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Turning a null list into an empty one lets check run with -1 and clear
                        // the list view.
                        payMethods = list != null ? list : new ArrayList<TNPGetListPayMethodOutput>();
                        // the first method that can pay this order is chosen to begin with
                        int first = -1;
                        // E.g. support values "0", "1", "1" give first = 1: the loop runs on, but
                        // once first is set the first < 0 test stops later matches. With no "1" at
                        // all, first stays -1 and the pay button stays off.
                        for (int i = 0; i < payMethods.size(); i++) {
                            if (first < 0 && TextUtils.equals("1", payMethods.get(i).getSupport())) {
                                first = i;
                            }
                        }
                        check(first);
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Marks the method at position as chosen (none for -1) and turns the pay button on when it can
     * pay.
     */
    private void check(int position) {
        // For -1 every item is unchecked, and the button test below never indexes the list.
        checkedPosition = position;
        for (int i = 0; i < payMethods.size(); i++) {
            payMethods.get(i).setChecked(i == position);
        }
        mView.updataListView(payMethods);
        // position >= 0 is tested first, so -1 never reaches payMethods.get; a method whose
        // support is not "1" can still be chosen but leaves the button off.
        mView.setPayButtonStatus(position >= 0 && TextUtils.equals("1", payMethods.get(position).getSupport()));
    }

    @Override
    public void onItemClick(int position) {
        // Positions outside the current list are ignored, so the choice stays as it was.
        if (position >= 0 && position < payMethods.size()) {
            check(position);
        }
    }

    /**
     * Back from another screen (a card may have been bound there): the methods are loaded again.
     */
    @Override
    public void onRestart() {
        // Without an order there is no amount to send with the list request.
        if (order != null) {
            loadPayMethods();
        }
    }

    @Override
    public void onBackClicked() {
        // RESULT_CANCELED tells the caller that nothing was paid; the view's context must be an
        // Activity.
        Activity activity = (Activity) mView.getContext();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void openWalletCallBackPasswordOneActivity() {
        OpenWalletAssist.getInstance().openWalletCallBackPasswordOneActivity(mView.getContext());
    }

    @Override
    public void confirmPay() {
        // With no order or no chosen method, a tap on pay is ignored.
        if (order == null || checkedPosition < 0) {
            return;
        }
        // A locked trade password shows error dialog 0 instead of the password popup.
        if (WalletUtils.getIntance().getLockPassword()) {
            mView.showErrorDialog(0);
        } else {
            mView.showPopWindow();
        }
    }

    /**
     * The cashier starts no screen for a result; nothing comes back here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setPayKey(String payKey) {
        // Precondition: order is set and checkedPosition points into payMethods, which confirmPay
        // checked before the popup was shown.
        TNPGetListPayMethodOutput method = payMethods.get(checkedPosition);
        TNPPayOrderInput input = new TNPPayOrderInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setUserType(WalletConfig.WALLET_USER_TYPE);
        input.setMerNo(order.getMerNo());
        input.setOutOrderNo(order.getOutOrderNo());
        input.setTxAmount(order.getTxAmount());
        input.setSubject(order.getSubject());
        // The channel and card number come from the chosen method; merchant, order number, amount
        // and subject come from the order.
        input.setPayChannel(method.getPayChannel());
        input.setCardNo(method.getCardNo());
        input.setPassWord(payKey);
        mView.showLoadingDialog(true);
        Subscription subscription = WalletModel.getInstance().payOrder(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        if (e instanceof RxError) {
                            RxError error = (RxError) e;
                            // A wrong trade password gets the dialog code that
                            // WalletUtils.checkTradePasswordError returns instead of a toast;
                            // other RxErrors show their user message.
                            if (error.errorCode == WalletConfig.CHECK_TRADE_PASSWORD_ERROR) {
                                mView.showErrorDialog(WalletUtils.getIntance().checkTradePasswordError());
                            } else {
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(error.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        Activity activity = (Activity) mView.getContext();
                        // The result screen opens only when an IPayProvider is found; the caller
                        // gets its result either way.
                        IPayProvider payProvider = PublicProviderUtils.getProvider(IPayProvider.class);
                        if (payProvider != null) {
                            payProvider.openWalletCashPayResultActivityNew(activity, WalletConfig.RESULT_PAY_SUCCESS,
                                    order, activity.getString(R.string.wallet_cashiers_title));
                        }
                        Intent data = new Intent();
                        // The caller receives the success code together with the original
                        // buyParams string.
                        data.putExtra(WalletConfig.WALLET_PAY_RESULT, WalletConfig.RESULT_PAY_SUCCESS);
                        data.putExtra(WalletConfig.BUY_RESULT, buyParams);
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * The view is dropped before the requests and the worker are cancelled, so a late callback
     * returns early.
     */
    @Override
    public void onDestroyPresenter() {
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
