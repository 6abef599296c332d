/*
 * Runs the code-verification step of login for the mobile number stored in SharedPreferencesUtil,
 * either requesting a code or checking one the user typed. Each request is built from stored
 * values plus the view's arguments, runs on the io scheduler and is delivered on the main thread.
 * Its Subscription goes into a shared CompositeSubscription. A 60-second CountDownTimer locks the
 * resend button after every send attempt. onDestroyPresenter cancels the timer, unsubscribes and
 * nulls the view, which is why every result callback first checks mView for null.
 */
package com.syvero.toon.user.login.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.MotionEvent;

import com.syvero.toon.R;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.user.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserRegisterOutput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.login.contract.VerifyEmailContract;
import com.syvero.toon.user.login.model.LoginModel;
import com.syvero.toon.user.login.mutual.OpenLoginAssist;
import com.syvero.toon.user.login.util.LoginUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VerifyEmailPresenter implements VerifyEmailContract.Presenter {

    private VerifyEmailContract.View mView;
    private VerifyEmailContract.Model mModel;
    private OpenLoginAssist openLoginAssistant;
    /**
     * Created once in the constructor and restarted by each send attempt, so a new send restarts
     * the 60-second lock.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Collects every request's Subscription so one unsubscribe in onDestroyPresenter drops all
     * pending results.
     */
    private CompositeSubscription mSubscription;
    private LoginUtils loginUtils;

    public VerifyEmailPresenter(VerifyEmailContract.View view) {
        this.mView = view;
        this.mModel = new LoginModel();
        openLoginAssistant = new OpenLoginAssist();
        // 60000 ms in total with a tick every 1000 ms, so the resend button counts down for about
        // a minute before it is enabled again.
        mCountDownTimer = new CodeCountDownTimer(60000L, 1000L);
        mSubscription = new CompositeSubscription();
        loginUtils = new LoginUtils();
        // Hands this presenter to the view so the view can forward user actions to it.
        mView.setPresenter(this);
    }

    @Override
    public void checkAuthCode(String teleCode, String vcode) {
        mView.showLoadingDialog(true);
        String mobile = SharedPreferencesUtil.getInstance().getMobile();
        TNPUserCheckVCodeBeforeLoginInput tnpUserCheckVCodeBeforeLoginInput = new TNPUserCheckVCodeBeforeLoginInput();
        tnpUserCheckVCodeBeforeLoginInput.setMobile(mobile);
        tnpUserCheckVCodeBeforeLoginInput.setMobileVerfiyCode(vcode);
        tnpUserCheckVCodeBeforeLoginInput.setTeleCode(teleCode);
        tnpUserCheckVCodeBeforeLoginInput.setType("2");

        Subscription subscription = mModel.checkEmailAuthCode(tnpUserCheckVCodeBeforeLoginInput)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserRegisterOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // mView is null once onDestroyPresenter has run, so a late result touches
                        // no UI.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // Only an RxError carries an error code to map to a message. Any other
                            // failure just closes the loading dialog, and the input is left as it
                            // is.
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                mView.updateEditTextContext();
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserRegisterOutput registerOutput) {
                        if(mView != null) {
                            mView.dismissLoadingDialog();
                            // A null output closes the dialog and does nothing more. Otherwise the
                            // registration data is saved through LoginUtils before the
                            // setting-password screen opens with "0".
                            if(registerOutput != null) {
                                loginUtils.setRegisterData(registerOutput);
                                openLoginAssistant.openSettingPassword((Activity) mView.getContext(), "0");
                            }
                        }
                    }
                });
        // Without this add, onDestroyPresenter could not cancel the request.
        mSubscription.add(subscription);
    }

    @Override
    public void getMobileAuthCode(String teleCode) {
        mView.showLoadingDialog(true);
        String mobile = SharedPreferencesUtil.getInstance().getMobile();
        TNPUserSendVCodeBeforeLoginInput tnpUserSendVCodeBeforeLoginInput = new TNPUserSendVCodeBeforeLoginInput();
        tnpUserSendVCodeBeforeLoginInput.setMobile(mobile);
        tnpUserSendVCodeBeforeLoginInput.setTeleCode(teleCode);
        Subscription subscription = mModel.getEmailAuthCode(tnpUserSendVCodeBeforeLoginInput).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserSendVCodeBeforeLoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // The countdown starts even when the request failed, so the user must
                            // still wait before trying again.
                            mCountDownTimer.start();
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserSendVCodeBeforeLoginOutput tnpUserSendVCodeBeforeLoginOutput) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mCountDownTimer.start();
                            // A strValue of "1" or "2" shows the send_code_often dialog. Any other
                            // value gives no message, and the code is assumed sent.
                            if (tnpUserSendVCodeBeforeLoginOutput != null && (tnpUserSendVCodeBeforeLoginOutput.getStrValue().equals("2")
                                    || tnpUserSendVCodeBeforeLoginOutput.getStrValue().equals("1"))) {
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.send_code_often__title_prompt), mView.getContext().getString(R.string.send_code_often_prompt));
                            }

                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public String getEmail() {
        return SharedPreferencesUtil.getInstance().getUserEmail();
    }

    @Override
    public String getTeleCode() {
        return SharedPreferencesUtil.getInstance().getTeleCode();
    }

    @Override
    public void openForgetPassword() {
        openLoginAssistant.openForgetPassword((Activity) mView.getContext());
    }

    @Override
    public void onClickCloseKeyBoard(MotionEvent event) {
        loginUtils.setViewClickCloseKeyBoard((Activity) mView.getContext(), event);
    }

    @Override
    public void onDestroyPresenter() {
        // The timer is cancelled before mView is nulled, because onTick and onFinish dereference
        // mView without a null check.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (loginUtils != null) {
            loginUtils = null;
        }
        if (mView != null) {
            mView = null;
        }

        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

    }

    /**
     * Updates the resend button through mView, so it must not fire after onDestroyPresenter. The
     * cancel there guarantees that.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division drops the fraction: with 59400 ms left the button reads
            // again_verify_code plus "(59)", is disabled and uses colour c9.
            mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code) + "(" + l / 1000L + ")", false, R.color.c9);
        }

        @Override
        public void onFinish() {
            // When the time runs out the button shows the plain label again, is enabled and
            // switches back to colour c1.
            mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code), true, R.color.c1);
        }
    }
}
