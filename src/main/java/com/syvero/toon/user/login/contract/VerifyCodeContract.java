/*
 * Declares the verification-code screen. It sends SMS or voice codes, checks a code for
 * registration, logs in with a code and looks up a pre-made card by mobile number. The Presenter
 * takes phone number and tele code strings and builds the Model's request beans, and each Model
 * call returns an rx Observable. The View exposes the get-code button, the text field, a
 * configurable dialog and a show/hide switch that the Presenter drives.
 */
package com.syvero.toon.user.login.contract;

import android.view.MotionEvent;

import com.syvero.toon.business.homepageround.bean.JYUserCardBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.user.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetVicoeCodeInput;
import com.syvero.toon.common.toontnp.user.TNPUserLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserRegisterOutput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginOutput;

import rx.Observable;

public interface VerifyCodeContract {

    interface Model {
        /**
         * 注册获取验证码
         */
        Observable<TNPUserSendVCodeBeforeLoginOutput> getMobileAuthCode(TNPUserSendVCodeBeforeLoginInput input);

        /**
         * 注册验证码
         */
        Observable<TNPUserRegisterOutput> checkAuthCode(TNPUserCheckVCodeBeforeLoginInput input);

        /**
         * 验证码登录
         */
        Observable<TNPUserLoginOutput> loginWithVCode(TNPUserLoginInput loginInput);

        /**
         * Emits the same output type as getMobileAuthCode, so SMS and voice sends can be handled
         * alike.
         */
        Observable<TNPUserSendVCodeBeforeLoginOutput> getVoiceCode(TNPUserGetVicoeCodeInput input);

        /**
         * 获取预制名片
         */
        Observable<String> checkPreStaffCardByMobilePhone(JYUserCardBean mJYUserCardBean);
    }

    interface Presenter extends IBasePresenter {
        /**
         * 注册获取验证码
         */
        void getMobileAuthCode(String phoneNum,String teleCode, String countRetry);

        /**
         * 校验验证码
         *
         */
        void checkAuthCode(String phoneNum,String teleCode, String authCode);

        /**
         * 通过验证码登录
         */
        void loginWithVCode(String vcode);

        /**
         * Receives the phone number and tele code so the previous screen can be given the current
         * entry.
         */
        void onBackPressed(String phoneNum,String teleCode);

        String getTeleCode();

        void openAgreement();

        void getVoiceCode(String phone, String teleCode);

        String getSelectTeleCode(String teleCode);

        /**
         * Takes only a title and content; the View method of the same name also needs button texts
         * and a DialogViewListener, which a Presenter must supply to call it.
         */
        void showVoiceCodeDialog(String titleText, String contentText);

        /**
         * 取消定时器
         */
        void cancelCountDownTimer();

        void onClickCloseKeyBoard(MotionEvent om);

        void openPhoneNum(String phone);

        /**
         * 跳转至忘记密码界面
         */
        void openForgetPassword();

        String getMobile();

        /**
         * The same method name appears on the password-setting and password-verify Presenters as
         * well.
         */
        void checkIsBuildCard();

    }

    interface View extends IBaseExtraView<VerifyCodeContract.Presenter> {
        void showOneButtonNoticeDialog(String title, String content);

        /**
         * Sets the get-code button's text and enabled flag in one call, so both change together.
         */
        void updateGetCodeButton(String text, boolean enabled, int lengt);

        void updateEditTextContext();

        void showVoiceCodeDialog(String titleText, String contentTex, String sureText, String cancelText, DialogViewListener listener);

        /**
         * A single boolean shows or hides part of the view.
         */
        void updateView(boolean isShow);
    }


}
