/*
 * Runs the phone-number change. loadAuthStatus checks the number's format, asks TNPUserService
 * whether it is registered and, if it is not, calls getCode. getCode requests a code and starts a
 * countdown timer that drives the get-code button. setUpdatePhone checks the number and code and
 * asks the view for a confirm dialog, and updatePhone sends the change. On success it stores the
 * new number and tele code and opens the account settings. onDestroyPresenter stops both the timer
 * and the request subscriptions, and setView lets the view be replaced.
 */
package com.syvero.toon.user.setting.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.TNPUserService;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.user.TNPUserCheckRegisterBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckRegisterBeforetLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserUpdateMobileInput;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.contract.ChangePhoneNumContract;
import com.syvero.toon.user.setting.model.SettingModel;
import com.syvero.toon.user.setting.mutual.OpenSettingAssist;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of changing the phone number: a number that no account has yet gets a verification
 * code (again after COUNT_DOWN_SECONDS), and with that code the account moves to it.
 */
public class ChangePhoneNumPresenter implements ChangePhoneNumContract.Presenter {

    /**
     * Package-visible; 60 gives a 60000 ms timer with 1000 ms ticks.
     */
    static final int COUNT_DOWN_SECONDS = 60;

    /**
     * Used when the stored code is empty or "0000", and it is the only code for which the number's
     * length is checked.
     */
    private static final String DEFAULT_TELE_CODE = "0086";

    private ChangePhoneNumContract.View mView;
    private ChangePhoneNumContract.Model mModel;
    private CompositeSubscription mSubscription;
    /**
     * At most one timer runs, because startCountDown cancels the old one before creating another.
     */
    private CountDownTimer countDownTimer;

    public ChangePhoneNumPresenter(ChangePhoneNumContract.View view) {
        mView = view;
        mModel = new SettingModel();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void setView(ChangePhoneNumContract.View view) {
        // Replaces the view, so later callbacks and timer ticks report to the new one.
        mView = view;
    }

    @Override
    public String getTeleCode() {
        String teleCode = SharedPreferencesUtil.getInstance().getTeleCode();
        // A stored "" or "0000" gives "0086", while a stored "0044" is returned unchanged.
        return TextUtils.isEmpty(teleCode) || "0000".equals(teleCode) ? DEFAULT_TELE_CODE : teleCode;
    }

    /**
     * @return 0 for a number that can take a code, else SettingConfigs.phoneNumEmpty or
     * phoneNumPattern (a Chinese number has 11 digits)
     */
    private int checkPhone(String phone, String teleCode) {
        // Examples: "12345" with "0086" gives phoneNumPattern, the same digits with "0044" give 0,
        // and "12a45" fails under any code.
        if (TextUtils.isEmpty(phone)) {
            return SettingConfigs.phoneNumEmpty;
        }
        if (!TextUtils.isDigitsOnly(phone) || (DEFAULT_TELE_CODE.equals(teleCode) && phone.length() != 11)) {
            return SettingConfigs.phoneNumPattern;
        }
        return 0;
    }

    /**
     * Returns true when it has shown a toast, and callers stop in that case.
     */
    private boolean showPhoneError(String phone, String teleCode) {
        switch (checkPhone(phone, teleCode)) {
            case SettingConfigs.phoneNumEmpty:
                mView.showNoIconToast(mView.getContext().getString(R.string.login_phone_empty));
                return true;
            case SettingConfigs.phoneNumPattern:
                mView.showNoIconToast(mView.getContext().getString(R.string.setting_phone_illegal));
                return true;
            default:
                return false;
        }
    }

    /**
     * A tap on "get code": a number that already has an account is refused, any other gets a code.
     */
    @Override
    public void loadAuthStatus(final String phone, final String teleCode, final String type) {
        // A malformed number never reaches the service.
        if (showPhoneError(phone, teleCode)) {
            return;
        }
        TNPUserCheckRegisterBeforeLoginInput input = new TNPUserCheckRegisterBeforeLoginInput();
        input.setMobile(phone);
        input.setTeleCode(teleCode);
        // Goes to TNPUserService directly rather than through mModel; the answer is a pair of meta
        // data and output.
        Subscription subscription = TNPUserService.checkRegisterBeforeLogin(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<MetaBean, TNPUserCheckRegisterBeforetLoginOutput>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof RxError && mView != null) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Pair<MetaBean, TNPUserCheckRegisterBeforetLoginOutput> pair) {
                        if (mView == null) {
                            return;
                        }
                        // A non-zero meta code is an error reported inside onNext, not through
                        // onError.
                        if (pair.first.getCode() != 0) {
                            mView.showToast(ErrorCodeUtil.getMessage(pair.first.getCode()).userMessage);
                        } else if (pair.second != null && ("1".equals(pair.second.getAccountState())
                                || "2".equals(pair.second.getAccountState()))) {
                            // Account state "1" or "2" gets this notice and no code; any other
                            // state, or a null output, goes on to getCode.
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                    mView.getContext().getString(R.string.setting_phone_registered));
                        } else {
                            // getCode runs the format check again before sending.
                            getCode(phone, teleCode, type);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Sends a code to the number and counts down until another may be asked.
     *
     * @param type the kind of code, "1" by SMS; handed back to the view with the button's state
     */
    @Override
    public void getCode(String phone, String teleCode, final String type) {
        if (showPhoneError(phone, teleCode)) {
            return;
        }
        TNPUserSendVCodeBeforeLoginInput input = new TNPUserSendVCodeBeforeLoginInput();
        input.setMobile(phone);
        input.setTeleCode(teleCode);
        input.setRetry("0");
        // The button is disabled while the code is sent; a type that is not numeric makes
        // Integer.parseInt throw NumberFormatException.
        mView.updateGetCodeButton(mView.getContext().getString(R.string.setting_code_sending), false, Integer.parseInt(type));
        Subscription subscription = mModel.getVCode(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserSendVCodeBeforeLoginOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        // A failure re-enables the button with the "again" text so the user can
                        // retry, and no countdown starts.
                        mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code), true, Integer.parseInt(type));
                        if (e instanceof RxError) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(TNPUserSendVCodeBeforeLoginOutput output) {
                        if (mView != null) {
                            mView.setInputCodeHint(mView.getContext().getString(R.string.setting_code_sent));
                            // The countdown starts only after the service confirms the code was
                            // sent.
                            startCountDown(Integer.parseInt(type));
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private void startCountDown(final int type) {
        cancelCountDownTimer();
        // The timer runs 60000 ms in total and ticks every 1000 ms.
        countDownTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mView != null) {
                    // Rounds up, so 59400 ms left shows 60 and 400 ms left shows 1 rather than 0.
                    mView.updateGetCodeButton(mView.getContext().getString(R.string.setting_code_count_down,
                            (int) ((millisUntilFinished + 999) / 1000)), false, type);
                }
            }

            @Override
            public void onFinish() {
                if (mView != null) {
                    // When the time is up, the button is enabled again so another code can be
                    // asked for.
                    mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code), true, type);
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void cancelCountDownTimer() {
        // With no timer running, this does nothing, so it can be called on any path.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Checks the number and the code, then asks to confirm the change.
     */
    @Override
    public void setUpdatePhone(String phoneNum, String code, String teleCode) {
        if (showPhoneError(phoneNum, teleCode)) {
            return;
        }
        // The code is only checked for being non-empty, not for length or digits.
        if (TextUtils.isEmpty(code)) {
            mView.showNoIconToast(mView.getContext().getString(R.string.login_code_empty));
            return;
        }
        // Nothing is sent here; updatePhone sends the change.
        mView.showSubmitDialog(mView.getContext().getString(R.string.setting_change_phone_confirm, phoneNum),
                mView.getContext().getString(R.string.cancel), mView.getContext().getString(R.string.confirm));
    }

    @Override
    public void updatePhone(final String phoneNum, String code, final String teleCode) {
        // updatePhone does no format checks of its own; setUpdatePhone runs them first.
        TNPUserUpdateMobileInput input = new TNPUserUpdateMobileInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setMobile(phoneNum);
        input.setTeleCode(teleCode);
        input.setMobileVerfiyCode(code);
        mView.showLoadingDialog(true);
        Subscription subscription = mModel.updateMobile(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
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
                            // Failures here are shown in a notice dialog instead of a toast.
                            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                    ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // Stored before the view check, so the device keeps the new number even if
                        // the screen is gone.
                        SharedPreferencesUtil.getInstance().putMobile(phoneNum);
                        SharedPreferencesUtil.getInstance().putTeleCode(teleCode);
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showToast(mView.getContext().getString(R.string.setting_phone_changed));
                            // The timer is stopped before leaving, so it no longer updates the
                            // button.
                            cancelCountDownTimer();
                            new OpenSettingAssist().openAccountSetting((Activity) mView.getContext());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        // Stops the timer as well as the requests; the timer's callbacks also check mView.
        cancelCountDownTimer();
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
