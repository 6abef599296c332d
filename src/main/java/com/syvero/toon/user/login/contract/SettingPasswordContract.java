/*
 * Declares the password-setting screen, which is used for registration, for setting a password
 * after login, for resetting before login and for the passwordless-login switch. The Presenter
 * takes plain strings or a boolean and turns them into request beans for the Model. Each Model
 * call returns an rx Observable, so results arrive asynchronously. The View adds a toast and a
 * one-button notice dialog to its base interface.
 */
package com.syvero.toon.user.login.contract;

import android.view.MotionEvent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.user.TNPUserLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserRegisterInput;
import com.syvero.toon.common.toontnp.user.TNPUserRegisterOutput;
import com.syvero.toon.common.toontnp.user.TNPUserSetPasswordInput;

import rx.Observable;

public interface SettingPasswordContract {

    /**
     * Three of these calls emit Observable<Object>, so callers learn only whether they completed
     * or failed, not a typed result.
     */
    interface Model {
        Observable<TNPUserLoginOutput> loginWithPassword(TNPUserLoginInput input);
        /**
         * 注册
         */
        Observable<TNPUserRegisterOutput> registerWithPassword(TNPUserRegisterInput input);

        /**
         * Takes the same input type and emits the same output type as registerWithPassword, so one
         * register request bean serves both paths.
         */
        Observable<TNPUserRegisterOutput> registerWithVCode(TNPUserRegisterInput input);

        /**
         * 登录后继续设置密码
         */
        Observable<Object> setPasswordAfterLogin(TNPUserSetPasswordInput input);

        /**
         * 登录后设置是否免密码登陆开关
         */
        Observable<Object> setSwitchStatus(TNPUserSetPasswordInput input);

        /**
         * 验证码验证登录后修改密码
         */
        Observable<Object> updatePasswordBeforeLogin(TNPUserSetPasswordInput input);
    }

    interface Presenter extends IBasePresenter {
        /**
         * 注册
         */
        void setPasswordRegister(String phoneNum,String password);

        /**
         * Unlike the other contracts' getTeleCode, this one takes no argument, so the Presenter
         * must already hold the tele code.
         */
        String getTeleCode();

        /**
         * 跳转皮肤界面
         */
        void openSkin();

        /**
         * 跳转账号设置界面
         */
        void openSettingAccount();

        /**
         * 密码登陆、验证码登录后设置密码
         */
        void setCommonSetPassword(String password);

        /**
         * 跳转至手机验证码验证
         */
        void openVerifyCode(String phone);

        /**
         * 跳转至邮箱验证
         */
        void openVerifyEmail();

        /**
         * 跳转至密保问题验证
         */
        void openVerifyQuestion();

        /**
         * 登录后设置密码
         */
        void setPasswordAfterLogin(String newPassword);

        /**
         * 修改密码后登录
         */
        void updatePasswordBeforeLogin(String password);

        /**
         * 登陆后设置免密码登录开关
         */
        void setSwitchStatus(boolean isOn);

        /**
         * Takes the same phone number and password pair as setPasswordRegister.
         */
        void registerWithPassword(String phoneNum, String password);

        void onClickCloseKeyBoard(MotionEvent om);

        void checkIsBuildCard();
    }

    /**
     * The two View methods are the only channels this contract gives the Presenter for reporting
     * messages.
     */
    interface View extends IBaseExtraView<SettingPasswordContract.Presenter> {
        void showToast(String content);

        void showOneButtonNoticeDialog(String title, String content);
    }
}
