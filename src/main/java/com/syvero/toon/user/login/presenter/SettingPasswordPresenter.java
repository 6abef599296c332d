/*
 * Drives a password-setting screen through four paths: registering a new account with a password,
 * setting a password before login, setting one after login, or skipping the step. It also opens
 * the code, email and security-question verification screens. Each network path checks the
 * password with checkData, shows a loading dialog, and calls the model on the io scheduler.
 * Results come back on the Android main thread, where the code writes login and password flags
 * through SharedPreferencesUtil and moves on through OpenLoginAssist or a provider. Every request
 * subscription goes into one CompositeSubscription, which onDestroyPresenter cancels before it
 * clears the fields.
 */
package com.syvero.toon.user.login.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.syvero.toon.R;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.user.TNPUserRegisterInput;
import com.syvero.toon.common.toontnp.user.TNPUserRegisterOutput;
import com.syvero.toon.common.toontnp.user.TNPUserSetPasswordInput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toon.user.login.contract.SettingPasswordContract;
import com.syvero.toon.user.login.interfaces.ILoginProvider;
import com.syvero.toon.user.login.model.LoginModel;
import com.syvero.toon.user.login.mutual.OpenLoginAssist;
import com.syvero.toon.user.login.util.BackgroundTaskHelper;
import com.syvero.toon.user.login.util.LoginUtils;
import com.syvero.toon.user.setting.interfaces.ISettingProvider;
import com.syvero.toon.user.skin.util.ToonResourcesManager;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 设置密码
 */

public class SettingPasswordPresenter implements SettingPasswordContract.Presenter {

    /**
     * Built as a LoginModel in the constructor; it supplies the register, set-password and switch
     * requests as Observables.
     */
    private SettingPasswordContract.Model mModel;
    /**
     * The screen that shows dialogs and supplies the Context; onDestroyPresenter sets it to null,
     * which is why the async callbacks check it.
     */
    private SettingPasswordContract.View mView;
    private OpenLoginAssist openLoginAssistant;
    /**
     * Holds every request subscription made here, so one unsubscribe in onDestroyPresenter stops
     * all pending callbacks.
     */
    private CompositeSubscription mSubscription;
    private LoginUtils loginUtils;

    /**
     * All collaborators are created here, so each presenter has its own model, assistant, utils
     * and subscription set.
     */
    public SettingPasswordPresenter(SettingPasswordContract.View view) {
        mView = view;
        mModel = new LoginModel();
        mSubscription = new CompositeSubscription();
        openLoginAssistant = new OpenLoginAssist();
        loginUtils = new LoginUtils();
    }

    /**
     * 跳转到帐号设置页面
     */
    @Override
    public void openSettingAccount() {
        // The provider lookup may return null; in that case nothing opens.
        ISettingProvider provider = PublicProviderUtils.getProvider(ISettingProvider.class);
        if (provider != null) {
            provider.openSettingAccount((Activity) mView.getContext());
        }
    }

    /**
     * 跳转到手机验证码页面修改密码
     */
    @Override
    public void openVerifyCode(String currentMobileNum) {
        // The given mobile number goes to the find-password code screen; the view's Context must
        // be an Activity for this cast to work.
        openLoginAssistant.openFindPwdVerifyCode((Activity)mView.getContext(),currentMobileNum);
    }

    /**
     * 跳转到邮箱验证页面修改密码
     */
    @Override
    public void openVerifyEmail() {
        openLoginAssistant.openFindPwdVerifyEmail((Activity) mView.getContext());
    }

    /**
     * 打开通过密保验证
     */
    @Override
    public void openVerifyQuestion() {
        openLoginAssistant.openFindPwdQuestion((Activity)mView.getContext());
    }

    /**
     * 跳过密码设置
     */
    @Override
    public void openSkin() {
        //设置密码开关关
        SharedPreferencesUtil.getInstance().putSetPasswordSwitch(false);
        //未设置密码
        SharedPreferencesUtil.getInstance().putSetLoginPwd(false);
        //登录成功
        SharedPreferencesUtil.getInstance().putIsLoginSuccess(true);
        // Skipping stores the switch-off, password-not-set and login-success flags before it opens
        // card creation, so the next screen sees them.
        openLoginAssistant.openCreateCard((Activity) mView.getContext(),"0");

        // The analytics event is sent after navigation; a JSONException while building the payload
        // is only printed and does not stop the skip.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("operation_type", "跳过");
            SensorsDataUtils.track("RegSetPassword", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置密码
     * 注册
     *
     * @param password 密码
     */
    @Override
    public void registerWithPassword(String teleCode,String password) {
        // Logs an operation event through TNLLogger before the request; the codes are passed
        // through as they stand.
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "YZC0004", null, null, "4");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("operation_type", "确定");
            SensorsDataUtils.track("RegSetPassword", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog stays up until onError or a non-null onNext dismisses it.
        mView.showLoadingDialog(true);
        // Kept final so the observer can save this same returned value as the stored login
        // password on success.
        final String registerPassword = loginUtils.encryptPwd(password);
        TNPUserRegisterInput tnpPasswordRegisterInputForm = new TNPUserRegisterInput();

        String deviceId = SharedPreferencesUtil.getInstance().getDeviceId();
        tnpPasswordRegisterInputForm.setMobile(SharedPreferencesUtil.getInstance().getMobile());
        tnpPasswordRegisterInputForm.setPassword(registerPassword);
        tnpPasswordRegisterInputForm.setDeviceToken(deviceId);
        tnpPasswordRegisterInputForm.setTeleCode(teleCode);
        // The request runs on the io scheduler and the observer runs on the main thread, so the
        // callbacks may touch the view.
        Subscription subscription = mModel.registerWithPassword(tnpPasswordRegisterInputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserRegisterOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request that ends after onDestroyPresenter finds mView null and does
                        // nothing.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // Only RxError carries an errorCode that maps to a user message; any
                            // other error just closes the dialog.
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserRegisterOutput data) {
                        // A null response leaves every flag untouched and does not navigate.
                        if (data != null && mView != null){
                            //设置密码开关开
                            SharedPreferencesUtil.getInstance().putSetPasswordSwitch(true);
                            //设置密码
                            SharedPreferencesUtil.getInstance().putSetLoginPwd(true);
                            //存储密码
                            SharedPreferencesUtil.getInstance().putLoginPwd(registerPassword);
                            //登录成功
                            SharedPreferencesUtil.getInstance().putIsLoginSuccess(true);
                            mView.dismissLoadingDialog();
                            openLoginAssistant.openCreateCard((Activity) mView.getContext(),"0");
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    /**
     * 设置密码
     *
     * @param password 密码
     */
    @Override
    public void updatePasswordBeforeLogin(String password) {

        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "YDL0006", null, null, "4");

        // checkData returns 0 for a usable password. For example, "" gives 1 and the request is
        // never sent.
        int errorType = checkData(password);
        // The password is passed to encryptPwd before validation, but the result is used only in
        // the errorType == 0 branch.
        final String findPassword = loginUtils.encryptPwd(password);
        if (errorType == 0) {
            mView.showLoadingDialog(true);
            TNPUserSetPasswordInput tnpUserChangePasswordInputForm = new TNPUserSetPasswordInput();
            tnpUserChangePasswordInputForm.setPassword(findPassword);
            tnpUserChangePasswordInputForm.setLoginProtectStatus("1");//启用
            Subscription subscription = mModel.updatePasswordBeforeLogin(tnpUserChangePasswordInputForm)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.dismissLoadingDialog();
                                if (e instanceof RxError) {
                                    RxError rxError = (RxError) e;
                                    mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                                }
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            // onNext only marks the password as set; checkIsBuildCard later closes
                            // the loading dialog and chooses the next screen.
                            SharedPreferencesUtil.getInstance().putSetLoginPwd(true);
                            checkIsBuildCard();
                        }
                    });

            mSubscription.add(subscription);
        } else {
            showErrorPrompt(errorType);
        }
    }

    /**
     * 校验是否创建了名片
     */
    @Override
    public void checkIsBuildCard() {
        // Runs the SETTING_PWD_LOGIN background task, which reports whether the user already has a
        // card or that the check failed.
        BackgroundTaskHelper backgroundTaskHelper = new BackgroundTaskHelper();
        backgroundTaskHelper.execute(BackgroundTaskHelper.Access.SETTING_PWD_LOGIN,
                new BackgroundTaskHelper.BackgroundTaskCallBack() {
                    @Override
                    public void onSuccess(boolean hasCard) {
                        // 登录成功
                        SharedPreferencesUtil.getInstance().putIsLoginSuccess(true);
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // An existing card leads to the login screen; without one, the user goes
                        // to card creation.
                        if (hasCard) {
                            openLoginAssistant.openLogin((Activity) mView.getContext());
                        } else {
                            openLoginAssistant.openCreateCard((Activity) mView.getContext(),"0");
                        }
                    }

                    @Override
                    public void onFail() {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // On failure the user is sent to the phone-number screen with the
                        // login_error text and an empty third argument.
                        ILoginProvider provider = PublicProviderUtils.getProvider(ILoginProvider.class);
                        if (provider != null){
                            provider.openPhoneNum(mView.getContext(),mView.getContext().getString(R.string.login_error),"");
                        }

                    }
                });
    }

    /**
     * 登录后修改密码
     *
     * @param password 密码
     */
    @Override
    public void setPasswordAfterLogin(String password) {
        // This method does not validate the password itself; setCommonSetPassword runs checkData
        // before it calls here.
        mView.showLoadingDialog(true);
        final String setPassword = loginUtils.encryptPwd(password);
        TNPUserSetPasswordInput tnpUserSetPasswordInput = new TNPUserSetPasswordInput();
        // The request sets type "0", the password returned by encryptPwd and the stored user id.
        tnpUserSetPasswordInput.setType("0");
        tnpUserSetPasswordInput.setPassword(setPassword);
        tnpUserSetPasswordInput.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        Subscription subscription = mModel.setPasswordAfterLogin(tnpUserSetPasswordInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // The stored login password is updated first; then the stored
                            // set-password flag picks between the two branches below.
                            SharedPreferencesUtil.getInstance().putLoginPwd(setPassword);
                            // If a password was already recorded, only login protection is
                            // switched on. A first-time password also records the flag and shows a
                            // toast from the skin resource key.
                            if (SharedPreferencesUtil.getInstance().getSetLoginPwd()){
                                setSwitchStatus(true);
                            } else {
                                SharedPreferencesUtil.getInstance().putSetLoginPwd(true);
                                setSwitchStatus(true);
                                mView.showToast(ToonResourcesManager.getInstance(mView.getContext()).getString("mycard_646_003"));
                            }

                        }
                    }
                });

        mSubscription.add(subscription);
    }

    /**
     * Returns 0 when the password passes, 1 when it is null or empty, and 2 when
     * loginUtils.isPassword rejects it; showErrorPrompt maps 1 and 2 to dialogs.
     */
    private int checkData(String password) {
        int errorType = 0;
        if (TextUtils.isEmpty(password)) {//密码空
            errorType = 1;
        } else if (!loginUtils.isPassword(password)) {//密码校验
            errorType = 2;
        }
        return errorType;
    }

    /**
     * 设置密码流程
     *
     * @param password 密码
     */
    @Override
    public void setPasswordRegister(String teleCode,String password) {
        // Registration with the given area code happens only when checkData returns 0.
        int errorType = checkData(password);
        if (errorType == 0) {
            registerWithPassword(teleCode,password);
        } else {
            showErrorPrompt(errorType);
        }
    }

    /**
     * 通用设置修改登录密码
     *
     * @param password 密码
     */
    @Override
    public void setCommonSetPassword(String password) {
        // After-login setting and changing share this gate; a bad password only shows the prompt
        // dialog.
        int errorType = checkData(password);
        if (errorType == 0) {
            setPasswordAfterLogin(password);
        } else {
            showErrorPrompt(errorType);
        }
    }

    /**
     * 空白处点击事件
     * 点击隐藏键盘
     *
     * @param event 触摸事件
     */
    @Override
    public void onClickCloseKeyBoard(MotionEvent event) {
        // The touch event is passed to LoginUtils along with the Activity, so taps on empty space
        // can close the keyboard.
        loginUtils.setViewClickCloseKeyBoard((Activity)mView.getContext(),event);
    }

    /**
     * 获取区号
     *
     * @return 区号
     */
    @Override
    public String getTeleCode() {
        // Reads the area code stored in SharedPreferencesUtil.
        return SharedPreferencesUtil.getInstance().getTeleCode();
    }

    /**
     * 错误提示
     *
     * @param errorType 错误类型
     */
    private void showErrorPrompt(int errorType) {
        // Error types other than 1 and 2 show no dialog; checkData produces only 0, 1 or 2, and 0
        // never reaches here.
        switch (errorType) {
            case 1:
                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.password_empty));
                break;
            case 2:
                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt), mView.getContext().getString(R.string.password_illegal));
                break;
        }
    }

    /**
     * Sends the login-protection switch to the server as "1" for true and "0" for false, along
     * with the stored user id. setPasswordAfterLogin calls it after the loading dialog is already
     * closed, so this request shows no dialog of its own.
     */
    @Override
    public void setSwitchStatus(final boolean pwdSwitch) {
        String switchStatus;
        if (pwdSwitch) {
            switchStatus = "1";
        } else {
            switchStatus = "0";
        }
        final TNPUserSetPasswordInput tnpUserChangePasswordInputForm = new TNPUserSetPasswordInput();
        tnpUserChangePasswordInputForm.setLoginProtectStatus(switchStatus);
        tnpUserChangePasswordInputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        Subscription subscription = mModel.setSwitchStatus(tnpUserChangePasswordInputForm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed switch leaves the local switch flag unchanged and shows a
                        // message only for an RxError.
                        if (e instanceof RxError) {
                            RxError rxError = (RxError) e;
                            if (mView != null) {
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                        ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The local switch flag changes only after the server accepts the change;
                        // then the account-setting screen opens if the provider lookup returns
                        // one.
                        SharedPreferencesUtil.getInstance().putSetPasswordSwitch(pwdSwitch);
                        ISettingProvider provider = PublicProviderUtils.getProvider(ISettingProvider.class);
                        if (provider != null) {
                            provider.openSettingAccount((Activity) mView.getContext());
                        }
                    }
                });
        mSubscription.add(subscription);
    }


    /**
     * Unsubscribing stops any request still running, so its observer no longer runs. After this
     * call the fields are null and the other methods, which use them directly, cannot be used
     * again.
     */
    @Override
    public void onDestroyPresenter() {
        if (openLoginAssistant != null){
            openLoginAssistant = null;
        }
        if (mView != null){
            mView = null;
        }
        if (loginUtils != null){
            loginUtils = null;
        }
        if (mSubscription != null){
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
