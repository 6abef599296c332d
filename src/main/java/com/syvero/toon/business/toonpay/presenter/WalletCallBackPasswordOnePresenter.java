/*
 * Handles the first step of recovering the trade password. loadPhone shows the stored mobile
 * number masked. sendVerifyCode asks the server for an SMS code; once the server accepts, a
 * CountDownTimer keeps the code button disabled and counts down before enabling it again.
 * authAccount sends the user id, name, ID number and code; a non-empty authKey in the reply opens
 * the next step and finishes this screen. Both the timer and the request subscriptions belong to
 * this presenter and are released in onDestroyPresenter.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPAuthAccountInput;
import com.syvero.toon.business.toonpay.bean.TNPAuthAccountOutput;
import com.syvero.toon.business.toonpay.bean.TNPSendVerifyCodeInput;
import com.syvero.toon.business.toonpay.contract.WalletCallBackPasswordOneContract;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * First step of recovering the trade password: sends an SMS code to the signed-in phone (the
 * button counts down COUNT_DOWN seconds before it can send again), then checks name, ID number and
 * code; the authKey it gets opens the step that takes the new password.
 */
public class WalletCallBackPasswordOnePresenter implements WalletCallBackPasswordOneContract.Presenter {

    /** seconds before another code can be asked for */
    static final int COUNT_DOWN = 60;

    /**
     * Null after onDestroyPresenter; both the request callbacks and the timer ticks check it.
     */
    private WalletCallBackPasswordOneContract.View mView;
    private CompositeSubscription mSubscription;
    /**
     * startCountDown cancels any earlier timer before it makes a new one, so two timers never
     * drive the button at once.
     */
    private CountDownTimer countDownTimer;

    public WalletCallBackPasswordOnePresenter(WalletCallBackPasswordOneContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        mView.setPresenter(this);
    }

    /**
     * Shows the phone with its middle digits hidden, e.g. "138****5678".
     */
    @Override
    public void loadPhone() {
        // Only an 11-character value is masked; a null or any other length reaches showPhone
        // unchanged.
        String mobile = SharedPreferencesUtil.getInstance().getMobile();
        if (mobile != null && mobile.length() == 11) {
            // substring(0, 3) keeps the first three digits and substring(7) keeps the last four,
            // e.g. "13812345678" becomes "138" + "****" + "5678".
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        mView.showPhone(mobile);
    }

    /**
     * The countdown starts only after the server accepts the request, so a failed send leaves the
     * button usable.
     */
    @Override
    public void sendVerifyCode() {
        TNPSendVerifyCodeInput input = new TNPSendVerifyCodeInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setMobile(SharedPreferencesUtil.getInstance().getMobile());
        mView.showLoadingDialog(true);
        Subscription subscription = WalletModel.getInstance().sendVerifyCode(input)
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
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        startCountDown();
                    }
                });
        mSubscription.add(subscription);
    }

    private void startCountDown() {
        cancelCountDownTimer();
        // COUNT_DOWN * 1000L gives 60000 ms with a tick every 1000 ms; the long literal makes the
        // multiplication use long arithmetic.
        countDownTimer = new CountDownTimer(COUNT_DOWN * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mView != null) {
                    // Rounds up to whole seconds: 59001 ms left gives (59001 + 999) / 1000 = 60,
                    // and 1 ms gives 1, so the label never reads 0 while the timer is still
                    // running.
                    mView.updateGetCodeButton(mView.getContext().getString(R.string.wallet_code_count_down,
                            (int) ((millisUntilFinished + 999) / 1000)), false, R.color.c9,
                            R.drawable.shape_wallet_code_bg_gray);
                }
            }

            @Override
            public void onFinish() {
                // When the time is up, the button is turned back on with the send-again label.
                if (mView != null) {
                    mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code), true,
                            R.color.c1, R.drawable.shape_wallet_code_bg);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * name, idNo and verifyCode are sent as typed; nothing is checked here.
     */
    @Override
    public void authAccount(String name, String idNo, String verifyCode) {
        TNPAuthAccountInput input = new TNPAuthAccountInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setUserName(name);
        input.setIdNo(idNo);
        input.setVerifyCode(verifyCode);
        mView.showLoadingDialog(true);
        Subscription subscription = WalletModel.getInstance().authAccount(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPAuthAccountOutput>() {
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
                            // An identity-check failure is shown in a titled dialog rather than a
                            // toast; a throwable that is not an RxError only closes the loading
                            // dialog.
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.wallet_title_tip_dialog),
                                    ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(TNPAuthAccountOutput output) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // A missing or empty authKey leaves the user on this screen with no
                        // message.
                        if (output == null || TextUtils.isEmpty(output.getAuthKey())) {
                            return;
                        }
                        // The authKey is all that is handed on; this screen then finishes, so Back
                        // does not return to it.
                        OpenWalletAssist.getInstance().openWalletCallBackPasswordTwoActivity(mView.getContext(),
                                output.getAuthKey());
                        ((Activity) mView.getContext()).finish();
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Does nothing when no timer is held; clearing the field makes a second call do nothing as
     * well.
     */
    @Override
    public void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The timer is cancelled first, so it stops ticking once the screen is going away.
     */
    @Override
    public void onDestroyPresenter() {
        cancelCountDownTimer();
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
