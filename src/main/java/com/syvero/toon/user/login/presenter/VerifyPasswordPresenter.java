/*
 * Handles the password step of login for the mobile number and tele code stored in
 * SharedPreferencesUtil. loginWithPassword sends the encrypted password with device details. On a
 * success status it saves the login data, then checkIsBuildCard runs a background check that
 * decides whether the user goes to login or to card creation. checkPassword handles the
 * changed-device path: it verifies the password first and then offers verification by code.
 * checkChangePhoneLogin picks between the two. Both requests share the same mapping from error
 * count to dialogs. Requests are tracked in one CompositeSubscription, and their callbacks check
 * mView because onDestroyPresenter nulls it.
 */
package com.syvero.toon.user.login.presenter;

import android.app.Activity;
import android.view.MotionEvent;

import com.syvero.toon.R;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.user.TNPUserCheckPasswordBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckPasswordBeforeLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserLoginOutput;
import com.syvero.toon.common.utils.AppInfoUtil;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.core.utils.SysUtils;
import com.syvero.toon.user.login.contract.VerifyPasswordContract;
import com.syvero.toon.user.login.interfaces.ILoginProvider;
import com.syvero.toon.user.login.model.LoginModel;
import com.syvero.toon.user.login.mutual.OpenLoginAssist;
import com.syvero.toon.user.login.util.BackgroundTaskHelper;
import com.syvero.toon.user.login.util.LoginUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VerifyPasswordPresenter implements VerifyPasswordContract.Presenter {

    private VerifyPasswordContract.View mView;
    private VerifyPasswordContract.Model mModel;
    private OpenLoginAssist openLoginAssistant;
    private LoginUtils loginUtils;
    /**
     * Holds every request's Subscription so onDestroyPresenter can cancel those still pending.
     */
    private CompositeSubscription mSubscription;

    public VerifyPasswordPresenter(VerifyPasswordContract.View view) {
        this.mView = view;
        this.mModel = new LoginModel();
        openLoginAssistant = new OpenLoginAssist();
        loginUtils = new LoginUtils();
        mSubscription = new CompositeSubscription();

    }

    @Override
    public void openPhoneNum(String phoneNum) {
        ILoginProvider iLoginProvider = PublicProviderUtils.getProvider(ILoginProvider.class);
        if (iLoginProvider != null) {
            iLoginProvider.openPhoneNum(mView.getContext(), null, phoneNum);
        }
    }

    @Override
    public void openForgetPassword() {
        openLoginAssistant.openForgetPwd((Activity) mView.getContext());
    }

    @Override
    public void openVerifyCodeFindPassword() {
        // Opens the verification-code screen with "1". checkPassword calls this when its success
        // dialog is confirmed.
        openLoginAssistant.openVerifyCode((Activity) mView.getContext(),
                "1");
    }

    @Override
    public String getTeleCode() {
        return SharedPreferencesUtil.getInstance().getTeleCode();
    }

    @Override
    public String getPhoneNum() {
        return SharedPreferencesUtil.getInstance().getMobile();
    }

    @Override
    public void checkPassword(String changePhonePassword) {
        final String pwd = loginUtils.encryptPwd(changePhonePassword);
        mView.showLoadingDialog(true);
        TNPUserCheckPasswordBeforeLoginInput tnpUserMobileVerifyCodeCheckInputForm = new TNPUserCheckPasswordBeforeLoginInput();
        tnpUserMobileVerifyCodeCheckInputForm.setMobile(getPhoneNum());
        tnpUserMobileVerifyCodeCheckInputForm.setTeleCode(getTeleCode());
        tnpUserMobileVerifyCodeCheckInputForm.setMobileVerfiyCode(pwd);
        Subscription subscription = mModel.checkPassword(tnpUserMobileVerifyCodeCheckInputForm)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserCheckPasswordBeforeLoginOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                        ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserCheckPasswordBeforeLoginOutput tnpUserMobileVerifyCodeCheckOutput) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (tnpUserMobileVerifyCodeCheckOutput != null) {
                                // The error count is parsed before the status is checked, so the
                                // field must be numeric even when the status is "1".
                                int error = Integer.parseInt(tnpUserMobileVerifyCodeCheckOutput.getLoginErrorTimes());
                                // password accepted: store it and offer verification by code
                                if (tnpUserMobileVerifyCodeCheckOutput.getStatus().equals("1")) {
                                    SharedPreferencesUtil.getInstance().putLoginPwd(pwd);
                                    mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                            mView.getContext().getString(R.string.change_phone_title),
                                            new DialogViewListener() {
                                                @Override
                                                public void btnRightConfirm() {
                                                    openVerifyCodeFindPassword();
                                                }

                                                @Override
                                                public void btnLeftCancel() {

                                                }
                                            });
                                } else if (error >= 2) {
                                    showPasswordError();
                                } else if (error == 1) {
                                    showsetfindPasswordDialog();
                                } else {
                                    showPasswordErrorMore();
                                }
                            }
                        }

                    }
                });

        mSubscription.add(subscription);

    }

    @Override
    public void loginWithPassword(String password) {
        // The loading dialog opens before encryption and stays open on success until
        // checkIsBuildCard's callback closes it.
        mView.showLoadingDialog(true);
        final String pwd = loginUtils.encryptPwd(password);
        String deviceId = SharedPreferencesUtil.getInstance().getDeviceId();
        TNPUserLoginInput tnpUserLoginInputForm = new TNPUserLoginInput();
        tnpUserLoginInputForm.setMobile(getPhoneNum());
        tnpUserLoginInputForm.setUuid(deviceId);
        tnpUserLoginInputForm.setPassword(pwd);

        // The stored device id fills the uuid, device token and imei fields alike.
        tnpUserLoginInputForm.setDeviceToken(deviceId);
        tnpUserLoginInputForm.setDeviceName(SysUtils.getDeviceName());
        tnpUserLoginInputForm.setImei(deviceId);
        tnpUserLoginInputForm.setChannel(AppInfoUtil.getChannel());
        tnpUserLoginInputForm.setTeleCode(getTeleCode());

        Subscription subscription = mModel.loginWithPassword(tnpUserLoginInputForm)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                        ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPUserLoginOutput userLoginOutputForm) {
                        if (userLoginOutputForm == null || mView == null) {
                            return;
                        }

                        final int error = Integer.parseInt(userLoginOutputForm.getLoginErrorTimes());
                        // This flag is set for every non-null response, whatever its status,
                        // before the switch runs.
                        SharedPreferencesUtil.getInstance().putContactAd(true);

                        switch (userLoginOutputForm.getStatus()) {
                            case "1":
                                // Only status "1" stores the encrypted password and the login
                                // data. It leaves the dialog open because checkIsBuildCard closes
                                // it later.
                                SharedPreferencesUtil.getInstance().putLoginPwd(pwd);
                                loginUtils.setUserLoginData(userLoginOutputForm);
                                checkIsBuildCard();
                                break;
                            case "4":
                                mView.dismissLoadingDialog();
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                        mView.getContext().getString(R.string.account_close_prompt));
                                break;
                            // Every status other than "1" and "4" is handled as a wrong password
                            // and uses the same error-count dialogs as checkPassword.
                            default:
                                mView.dismissLoadingDialog();
                                if (error >= 2) {
                                    showPasswordError();
                                } else if (error == 1) {
                                    showsetfindPasswordDialog();
                                } else {
                                    showPasswordErrorMore();
                                }
                                break;
                        }

                    }
                });
        mSubscription.add(subscription);
    }


    @Override
    public void checkIsBuildCard() {
        BackgroundTaskHelper backgroundTaskHelper = new BackgroundTaskHelper();
        backgroundTaskHelper.execute(BackgroundTaskHelper.Access.PWD_LOGIN, new BackgroundTaskHelper.BackgroundTaskCallBack() {
            @Override
            public void onSuccess(boolean havePersonCard) {
                // The success flag is written before the null-view check, so it is recorded even
                // if the presenter was destroyed while the task ran.
                SharedPreferencesUtil.getInstance().putIsLoginSuccess(true);
                if (mView == null) {
                    return;
                }
                mView.dismissLoadingDialog();
                if (havePersonCard) {
                    openLoginAssistant.openLogin((Activity) mView.getContext());
                } else {
                    openLoginAssistant.openCreateCard((Activity) mView.getContext(), "0");
                }
            }

            @Override
            public void onFail() {
                // On failure the user goes back to the phone-number screen with login_error and an
                // empty number. With no provider registered, only the loading dialog is closed.
                if (mView == null) {
                    return;
                }
                mView.dismissLoadingDialog();
                ILoginProvider iLoginProvider = PublicProviderUtils.getProvider(ILoginProvider.class);
                if (iLoginProvider != null) {
                    iLoginProvider.openPhoneNum(mView.getContext(), mView.getContext().getString(R.string.login_error), "");
                }
            }
        });
    }

    @Override
    public void checkChangePhoneLogin(String inputTeleCode, String changePhonePassword) {
        boolean isChangeDevice = SharedPreferencesUtil.getInstance().isChangeDevice();
        if (isChangeDevice) {
            if (inputTeleCode.equals("0000")) {
                // skip the password check and log in directly
                loginWithPassword(changePhonePassword);
            } else {
                checkPassword(changePhonePassword);
            }
        } else {
            loginWithPassword(changePhonePassword);
        }
    }

    @Override
    public void onClickCloseKeyBoard(MotionEvent ev) {
        loginUtils.setViewClickCloseKeyBoard((Activity) mView.getContext(), ev);
    }

    /**
     * Like the other two dialog helpers, this dereferences mView without a check. It is only
     * called from callbacks that have already confirmed mView is non-null.
     */
    private void showPasswordError() {
        mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                mView.getContext().getString(R.string.verify_password_error));
    }

    private void showsetfindPasswordDialog() {
        // Two-button dialog: cancel does nothing, and find_password runs openForgetPassword.
        mView.showTwoButtonNoticeDialog(mView.getContext().getString(R.string.login_password_error),
                mView.getContext().getString(R.string.forget_password_error),
                mView.getContext().getString(R.string.cancel),
                mView.getContext().getString(R.string.find_password),
                new DialogViewListener() {
                    @Override
                    public void btnRightConfirm() {
                        openForgetPassword();
                    }

                    @Override
                    public void btnLeftCancel() {

                    }
                });
    }

    private void showPasswordErrorMore() {
        mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                mView.getContext().getString(R.string.password_error_more));
    }

    @Override
    public void onDestroyPresenter() {
        if (openLoginAssistant != null) {
            openLoginAssistant = null;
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
}
