package com.syvero.toon.user.login.contract;

import android.view.MotionEvent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.user.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserRegisterOutput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginOutput;

import rx.Observable;

/**
 * Contract for the email step of password recovery: a code is sent to the account's email and
 * checked before the password is reset.
 */
public interface VerifyEmailContract {

    interface Model {
        /**
         * 发送邮箱验证码
         */
        Observable<TNPUserSendVCodeBeforeLoginOutput> getEmailAuthCode(TNPUserSendVCodeBeforeLoginInput input);

        /**
         * 校验邮箱验证码
         */
        Observable<TNPUserRegisterOutput> checkEmailAuthCode(TNPUserCheckVCodeBeforeLoginInput input);
    }

    interface Presenter extends IBasePresenter {
        void checkAuthCode(String teleCode, String vcode);

        void getMobileAuthCode(String teleCode);

        String getEmail();

        String getTeleCode();

        void openForgetPassword();

        void onClickCloseKeyBoard(MotionEvent event);
    }

    interface View extends IBaseExtraView<VerifyEmailContract.Presenter> {
        void showOneButtonNoticeDialog(String title, String content);

        /**
         * Sets the send button's text, enabled state and text colour (a colour resource).
         */
        void updateGetCodeButton(String text, boolean enabled, int colorRes);

        /**
         * clears the code field after a failed check
         */
        void updateEditTextContext();
    }
}
