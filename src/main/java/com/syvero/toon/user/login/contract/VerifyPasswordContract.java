/*
 * Declares the password-login screen. The Presenter can check a password first and then log in, or
 * hand off to forgot-password, code-based recovery or phone number entry. Both Model calls return
 * rx Observables of typed outputs. The View offers one-button dialogs with and without a listener,
 * plus a two-button dialog.
 */
package com.syvero.toon.user.login.contract;

import android.view.MotionEvent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.user.TNPUserCheckPasswordBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckPasswordBeforeLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserLoginOutput;

import rx.Observable;

public interface VerifyPasswordContract {

    interface Model {
        Observable<TNPUserCheckPasswordBeforeLoginOutput> checkPassword(TNPUserCheckPasswordBeforeLoginInput input);
        /**
         * Same signature as loginWithPassword in the password-setting contract's Model.
         */
        Observable<TNPUserLoginOutput> loginWithPassword(TNPUserLoginInput input);
    }

    interface Presenter extends IBasePresenter {
        /**
         * 密码登录
         */
        void loginWithPassword(String password);

        /**
         * 跳转至忘记密码页面
         */
        void openForgetPassword();

        /**
         * 跳转至验证码找回密码
         */
        void openVerifyCodeFindPassword();

        void onClickCloseKeyBoard(MotionEvent om);

        void checkPassword(String password);

        String getPhoneNum();

        void openPhoneNum(String phone);

        String getTeleCode();

        /**
         * Takes the phone number and tele code together, as the phone-number contract's check
         * methods do.
         */
        void checkChangePhoneLogin(String phone,String teleCode);

        void checkIsBuildCard();
    }

    interface View extends IBaseExtraView<Presenter> {
        /**
         * This overload passes a DialogViewListener, so the caller can react when the button is
         * pressed; the other overload takes none.
         */
        void showOneButtonNoticeDialog(String title, String content,DialogViewListener listener);

        void showOneButtonNoticeDialog(String title, String content);

        /**
         * Labels both buttons and routes both through one listener.
         */
        void showTwoButtonNoticeDialog(String title, String content, String leftoperation, String rightOperation,DialogViewListener listener);
    }

}
