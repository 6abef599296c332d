/*
 * Drives the verification-code step of login: it requests SMS or voice codes, checks an entered
 * code, logs in with a code, and then routes the user to the next screen. Each request builds an
 * input object, mostly from values kept in SharedPreferencesUtil (mobile, device id, tele code).
 * It then runs the model's Observable on the IO scheduler, handles the result on the main thread,
 * and adds the subscription to mSubscription so onDestroyPresenter can unsubscribe all of them.
 * One 60-second CodeCountDownTimer is shared: send-code replies start it, a status "1" login
 * cancels it, and its ticks lock the resend button. Most network callbacks check mView, because
 * onDestroyPresenter sets it to null.
 */
package com.syvero.toon.user.login.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.syvero.toon.R;
import com.syvero.toon.business.group.provider.JYIGroupProvider;
import com.syvero.toon.business.homepageround.bean.JYUserCardBean;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.user.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetVicoeCodeInput;
import com.syvero.toon.common.toontnp.user.TNPUserLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserRegisterOutput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.toon.common.utils.AppInfoUtil;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.SysUtils;
import com.syvero.toon.core.utils.ToonMetaData;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toon.user.login.contract.VerifyCodeContract;
import com.syvero.toon.user.login.interfaces.ILoginProvider;
import com.syvero.toon.user.login.model.LoginModel;
import com.syvero.toon.user.login.mutual.OpenLoginAssist;
import com.syvero.toon.user.login.util.BackgroundTaskHelper;
import com.syvero.toon.user.login.util.LoginUtils;
import com.syvero.toon.user.skin.util.ToonResourcesManager;

import java.sql.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Built with its view and registers itself there; it keeps the model, timer, helpers and
 * subscription set for its whole life.
 */
public class VerifyCodePresenter implements VerifyCodeContract.Presenter {

    /**
     * Set to null by onDestroyPresenter, which is why the network callbacks test it before
     * touching the screen.
     */
    private VerifyCodeContract.View mView;
    private VerifyCodeContract.Model mModel;
    /**
     * A single instance is reused for every resend cycle rather than created per request.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Cleared by cancelCountDownTimer, so the methods that open screens through it rely on that
     * call not having happened yet.
     */
    private OpenLoginAssist openLoginAssistant;
    private LoginUtils loginUtils;
    /**
     * Collects every Rx subscription made here so a single unsubscribe stops all pending
     * callbacks.
     */
    private CompositeSubscription mSubscription;

    public VerifyCodePresenter(VerifyCodeContract.View view) {
        this.mView = view;
        mModel = new LoginModel();
        // Runs 60 000 ms in 1 000 ms steps; onTick shows whole seconds by integer division, so 59
        // 999 ms left displays 59.
        mCountDownTimer = new CodeCountDownTimer(60000L, 1000L);
        openLoginAssistant = new OpenLoginAssist();
        loginUtils = new LoginUtils();
        mSubscription = new CompositeSubscription();
        // Called last so the view receives a presenter whose fields are all built.
        this.mView.setPresenter(this);
    }

    @Override
    public void openForgetPassword() {
        // The view's context must be an Activity, or this cast throws ClassCastException.
        openLoginAssistant.openForgetPassword((Activity) mView.getContext());
    }

    @Override
    public void openPhoneNum(String phone) {
        // If no ILoginProvider is registered, the call silently does nothing.
        ILoginProvider provider = PublicProviderUtils.getProvider(ILoginProvider.class);
        if (provider != null) {
            // Passes null as the second argument, whereas checkIsBuildCard's onFail passes the
            // login_error text in that slot.
            provider.openPhoneNum(mView.getContext(), null, phone);
        }
    }

    @Override
    public void getMobileAuthCode(final String teleCode, String retry, final String from) {
        // from must be non-null because equals is called on it; only "2" adds the YZC0005 log and
        // the RegRegister event.
        if (from.equals("2")) {
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "YZC0005", null, null, "4");
            SensorsDataUtils.track("RegRegister");
        }

        // retry must be a decimal string or parseInt throws; "0" skips this block, while "1" or
        // higher logs RegReVerCode, plus YDL0005 when from is "0".
        if (Integer.parseInt(retry)>=1) {
            if (TextUtils.equals("0", from)) {
                TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "YDL0005", null, null, "4");
            }
            SensorsDataUtils.track("RegReVerCode");
        }

        // Both the success and the error callbacks dismiss this dialog.
        mView.showLoadingDialog(true);

        TNPUserSendVCodeBeforeLoginInput tnpUserSendVCodeBeforeLoginInput = new TNPUserSendVCodeBeforeLoginInput();
        // The mobile number comes from stored preferences, while teleCode and retry come from the
        // caller.
        tnpUserSendVCodeBeforeLoginInput.setMobile(SharedPreferencesUtil.getInstance().getMobile());
        tnpUserSendVCodeBeforeLoginInput.setTeleCode(teleCode);
        tnpUserSendVCodeBeforeLoginInput.setRetry(retry);

        Subscription subscription = mModel.getMobileAuthCode(tnpUserSendVCodeBeforeLoginInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserSendVCodeBeforeLoginOutput>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // The timer starts even when the request fails, so the resend button
                            // stays locked for the full 60 seconds either way.
                            mCountDownTimer.start();
                            // Errors that are not RxError only dismiss the dialog and show no
                            // message.
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt)
                                        , ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserSendVCodeBeforeLoginOutput tnpVcodeOutput) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mCountDownTimer.start();
                            if (tnpVcodeOutput != null) {
                                String sendState = tnpVcodeOutput.getStrValue();
                                // A strValue of "1" shows the send-too-often dialog and "2" shows
                                // the transfinite prompt; any other value shows nothing.
                                if (sendState.equals("1")) {
                                    mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.send_code_often__title_prompt),
                                            mView.getContext().getString(R.string.send_code_often_prompt));
                                } else if (sendState.equals("2")) {
                                    mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                            mView.getContext().getString(R.string.send_code_transfinite_prompt));
                                }
                            }
                        }
                    }
                });
        // Registering the subscription lets onDestroyPresenter cancel the request if the screen
        // goes away first.
        mSubscription.add(subscription);
    }

    @Override
    public void openAgreement() {
        ILoginProvider provider = PublicProviderUtils.getProvider(ILoginProvider.class);
        if (provider != null) {
            provider.openAgreement((Activity) mView.getContext());
        }
    }

    @Override
    public void checkAuthCode(final String teleCode, final String verificationCode, final String from) {
        // This JSON is built only as the log payload; a JSONException is printed and the flow
        // continues with whatever was put.
        JSONObject jsonObject = new JSONObject();
        String mobile = SharedPreferencesUtil.getInstance().getMobile();
        try {
            jsonObject.put("mobile_phone", mobile);
            jsonObject.put("check_code", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // from "2" logs YZC0002 and "0" logs YDL0004, with any other value logging nothing;
        // RegInputVerCode is tracked in every case.
        if (from.equals("2")) {
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "YZC0002", null, jsonObject.toString(), "4");
        } else if (TextUtils.equals(from, "0")) {
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "YDL0004", null, jsonObject.toString(), "4");
        }
        SensorsDataUtils.track("RegInputVerCode");

        mView.showLoadingDialog(true);

        TNPUserCheckVCodeBeforeLoginInput tnpUserCheckVCodeBeforeLoginInput = new TNPUserCheckVCodeBeforeLoginInput();
        // The stored device id fills three fields: uuid, device token and IMEI.
        String uuid = SharedPreferencesUtil.getInstance().getDeviceId();
        tnpUserCheckVCodeBeforeLoginInput.setUuid(uuid);
        tnpUserCheckVCodeBeforeLoginInput.setDeviceToken(uuid);
        tnpUserCheckVCodeBeforeLoginInput.setDeviceName(SysUtils.getDeviceName());
        tnpUserCheckVCodeBeforeLoginInput.setImei(uuid);
        tnpUserCheckVCodeBeforeLoginInput.setFromWhere(ToonMetaData.TOON_APP_TYPE + "");
        tnpUserCheckVCodeBeforeLoginInput.setChannel(AppInfoUtil.getChannel());
        tnpUserCheckVCodeBeforeLoginInput.setMobile(mobile);
        tnpUserCheckVCodeBeforeLoginInput.setMobileVerfiyCode(verificationCode);
        // The type is always sent as "1" for this check.
        tnpUserCheckVCodeBeforeLoginInput.setType("1");
        tnpUserCheckVCodeBeforeLoginInput.setTeleCode(teleCode);

        Subscription subscription = mModel.checkAuthCode(tnpUserCheckVCodeBeforeLoginInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserRegisterOutput>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt)
                                        , ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                // The input field is refreshed only for RxError failures.
                                mView.updateEditTextContext();
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserRegisterOutput tnpUserRegisterOutput) {
                        // The loading dialog stays up on this path; CreateCard dismisses it after
                        // the staff-card check finishes.
                        if (tnpUserRegisterOutput != null) {
                            //存储用户登录信息到本地
                            loginUtils.setRegisterData(tnpUserRegisterOutput);
                            // The stored mobile number is passed into the parameter that
                            // checkPreStaffCardByMobilePhone calls teleCode.
                            checkPreStaffCardByMobilePhone(SharedPreferencesUtil.getInstance().getMobile(), from, tnpUserRegisterOutput);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Checks for a pre-made staff card before moving on. If the value is empty or no
     * JYIGroupProvider is registered, no request is made and CreateCard is never reached.
     */
    private void checkPreStaffCardByMobilePhone(String teleCode, final String from, final TNPUserRegisterOutput tnpUserRegisterOutput) {
        if (!TextUtils.isEmpty(teleCode)) {
            JYIGroupProvider provider = PublicProviderUtils.getProvider(JYIGroupProvider.class);
            if (provider != null) {
                JYUserCardBean cb = new JYUserCardBean();
                cb.setUserMobilePhone(teleCode);
                Subscription subscription = provider.checkPreStaffCardByMobilePhone(cb)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed check still continues to CreateCard, just without
                                // setting the check-card flag.
                                CreateCard(from, tnpUserRegisterOutput);
                            }

                            @Override
                            public void onNext(String s) {
                                // The flag is set only when the check emits a value, before moving
                                // on to CreateCard.
                                SharedPreferencesUtil.getInstance().putIsCheckCard(true);
                                CreateCard(from, tnpUserRegisterOutput);
                            }
                        });
                mSubscription.add(subscription);
            }
        }
    }

    /**
     * Finishes the code-check path. It returns early when the view is gone or the output is null.
     * For from "2" it records sign-up analytics and opens password setting with "2"; for "0" it
     * opens password setting with "0"; any other value only dismisses the dialog.
     */
    private void CreateCard(String from, TNPUserRegisterOutput tnpUserRegisterOutput) {
        if (mView == null || tnpUserRegisterOutput == null) {
            return;
        }
        mView.dismissLoadingDialog();
        if (from.equals("2")) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("register_type", "手机号");
                // The same JSONObject variable is reassigned below, so this event carries only
                // register_type.
                SensorsDataUtils.track("RegRegister", jsonObject);

                jsonObject = new JSONObject();
                jsonObject.put("channel", String.valueOf(ToonMetaData.UMENG_CHANNEL));
                jsonObject.put("toon_type", String.valueOf(ToonMetaData.TOON_APP_TYPE));
                // A java.sql.Date of the current time is stored as the object itself; its toString
                // form is yyyy-mm-dd.
                jsonObject.put("signup_time", new Date(System.currentTimeMillis()));
                SensorsDataUtils.profileSetOnce(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            openLoginAssistant.openSettingPassword((Activity) mView.getContext(), "2");
        } else if (from.equals("0")) {
            openLoginAssistant.openSettingPassword((Activity) mView.getContext(), "0");
        }
    }

    @Override
    public void loginWithVCode(String password) {
        // The parameter is sent as the login request's password field.
        mView.showLoadingDialog(true);
        final String deviceId = SharedPreferencesUtil.getInstance().getDeviceId();
        // The tele code and the phone number are read from stored preferences, not passed in.
        String teleCode = SharedPreferencesUtil.getInstance().getTeleCode();
        final String phone = SharedPreferencesUtil.getInstance().getMobile();

        TNPUserLoginInput tnpUserLoginInputForm = new TNPUserLoginInput();
        tnpUserLoginInputForm.setMobile(phone);
        tnpUserLoginInputForm.setUuid(deviceId);
        tnpUserLoginInputForm.setPassword(password);
        tnpUserLoginInputForm.setDeviceToken(deviceId);
        tnpUserLoginInputForm.setDeviceName(SysUtils.getDeviceName());
        tnpUserLoginInputForm.setImei(deviceId);
        tnpUserLoginInputForm.setChannel(AppInfoUtil.getChannel());
        tnpUserLoginInputForm.setTeleCode(teleCode);

        Subscription subscription = mModel.loginWithVCode(tnpUserLoginInputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserLoginOutput>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt)
                                        , ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserLoginOutput tnpUserLoginOutput) {
                        if (tnpUserLoginOutput != null) {
                            if (mView != null) {
                                // The contact-ad flag is set for any non-null reply, before the
                                // status is examined.
                                SharedPreferencesUtil.getInstance().putContactAd(true);
                                // Status "2" or "3" shows the login_202_003 text and resets the
                                // input; "1" completes the login; "4" shows the account-closed
                                // prompt. Any other status leaves the loading dialog showing.
                                switch (tnpUserLoginOutput.getStatus()) {
                                    case "2":
                                    case "3":
                                        mView.dismissLoadingDialog();
                                        mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt)
                                                , ToonResourcesManager.getInstance(mView.getContext()).getString("login_202_003"));
                                        mView.updateEditTextContext();
                                        break;
                                    case "1":
                                        // The countdown stops on success so its ticks no longer
                                        // update the button; the dialog stays open until
                                        // checkIsBuildCard finishes.
                                        mCountDownTimer.cancel();
                                        loginUtils.setUserLoginData(tnpUserLoginOutput);
                                        checkIsBuildCard();
                                        break;
                                    case "4":
                                        mView.dismissLoadingDialog();
                                        mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt)
                                                , mView.getContext().getString(R.string.account_close_prompt));
                                        break;
                                }

                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void checkIsBuildCard() {
        // A new helper is created on each call and run with the IDENTIFYING_CODE_LOGIN access
        // type.
        BackgroundTaskHelper helper = new BackgroundTaskHelper();
        helper.execute(BackgroundTaskHelper.Access.IDENTIFYING_CODE_LOGIN, new BackgroundTaskHelper.BackgroundTaskCallBack() {
            @Override
            public void onSuccess(boolean isBuildCard) {
                // The success flag is stored before the mView check, so it persists even if the
                // screen was destroyed meanwhile.
                SharedPreferencesUtil.getInstance().putIsLoginSuccess(true);
                if (mView == null) {
                    return;
                }
                mView.dismissLoadingDialog();
                // If a card is already built, the login screen opens; otherwise card creation
                // opens with "0".
                if (isBuildCard) {
                    openLoginAssistant.openLogin((Activity) mView.getContext());
                } else {
                    openLoginAssistant.openCreateCard((Activity) mView.getContext(), "0");
                }
            }

            @Override
            public void onFail() {
                // On failure the user is sent to the phone-number screen with the login_error text
                // and an empty phone.
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    ILoginProvider provider = PublicProviderUtils.getProvider(ILoginProvider.class);
                    if (provider != null) {
                        provider.openPhoneNum(mView.getContext(), mView.getContext().getString(R.string.login_error), "");
                    }
                }
            }
        });

    }

    @Override
    public void cancelCountDownTimer() {
        // Clearing openLoginAssistant here means no later callback that opens a screen through it
        // may run after this call.
        if (openLoginAssistant!=null){
            openLoginAssistant = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public String getTeleCode() {
        return SharedPreferencesUtil.getInstance().getTeleCode();
    }

    @Override
    public String getSelectTeleCode(String teleCode) {
        // The selection is delegated wholly to loginUtils.selectVerifyCode.
        return loginUtils.selectVerifyCode(teleCode);
    }

    @Override
    public String getMobile() {
        return SharedPreferencesUtil.getInstance().getMobile();
    }

    @Override
    public void onBackPressed(final String from, String phone) {
        // from "0" returns to forget-password; every other value, including "2", returns to the
        // phone-number screen.
        if (from.equals("0")) {
            openForgetPassword();
        } else {
            openPhoneNum(phone);
        }
    }

    @Override
    public void onClickCloseKeyBoard(MotionEvent event) {
        // The touch event is handed to loginUtils together with the view's Activity.
        loginUtils.setViewClickCloseKeyBoard((Activity) mView.getContext(), event);
    }

    @Override
    public void showVoiceCodeDialog(final String phone, final String code) {
        // Confirm calls getVoiceCode with the same phone and code, and cancel does nothing.
        mView.showVoiceCodeDialog("确定手机号: +86 " + phone,
                mView.getContext().getString(R.string.get_voice_code_title),
                mView.getContext().getString(R.string.cancel),
                mView.getContext().getString(R.string.confirm),
                new DialogViewListener() {
                    @Override
                    public void btnLeftCancel() {

                    }

                    @Override
                    public void btnRightConfirm() {
                        getVoiceCode(phone, code);
                    }
                });
    }

    @Override
    public void getVoiceCode(final String phone, final String code) {
        mView.showLoadingDialog(true);

        TNPUserGetVicoeCodeInput vicoeCodeInput = new TNPUserGetVicoeCodeInput();
        vicoeCodeInput.setTeleCode(code);
        vicoeCodeInput.setMobile(phone);
        Subscription subscription = mModel.getVoiceCode(vicoeCodeInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserSendVCodeBeforeLoginOutput>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                // Unlike getMobileAuthCode, a failure starts the timer only when
                                // the error is an RxError.
                                mCountDownTimer.start();
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt)
                                        , ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserSendVCodeBeforeLoginOutput tnpUserLoginOutput) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mCountDownTimer.start();
                            if (tnpUserLoginOutput != null) {
                                String sendState = tnpUserLoginOutput.getStrValue();
                                // "1" and "2" map to the same two dialogs as in getMobileAuthCode;
                                // other values show nothing.
                                if (sendState.equals("1")) {
                                    mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.send_code_often__title_prompt),
                                            mView.getContext().getString(R.string.send_code_often_prompt));
                                } else if (sendState.equals("2")) {
                                    mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                            mView.getContext().getString(R.string.send_code_transfinite_prompt));
                                }
                            }
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        // Clears the view and loginUtils and unsubscribes every pending request, then drops the
        // set. The timer is not stopped here; cancelCountDownTimer does that.
        if (mView != null) {
            mView = null;
        }
        if (loginUtils != null) {
            loginUtils = null;
        }
        if (mSubscription != null){
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * Runs its callbacks on the thread that started it and reads mView without a check, so it must
     * be cancelled before mView is cleared.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With 45 300 ms left this shows again_verify_code plus "(45)", disabled, in colour
            // c9, and locks the view.
            mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code) + "(" + millisUntilFinished / 1000 + ")", false, R.color.c9);
            mView.updateView(false);
        }

        @Override
        public void onFinish() {
            // Unlocks the view and restores the plain button text, enabled, in the skin colour.
            mView.updateView(true);
            mView.updateGetCodeButton(mView.getContext().getString(R.string.again_verify_code), true, R.color.color_skin);
        }
    }
}
