package com.syvero.toon.user.login.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

/**
 * Contract for the forgot-password page, which offers recovery by SMS code, by email or by the
 * secret questions.
 */
public interface ForgetPasswordContract {

    interface Presenter extends IBasePresenter {
        /**
         * whether the account has an email set
         */
        boolean getEmail();

        /**
         * whether the account has secret questions set
         */
        boolean getQuestion();

        String getTeleCode();

        /**
         * 返回密码登录
         */
        void openPasswordLogin();

        void openVerifyBirthday();

        void openVerifyEmail();

        /**
         * 通过短信验证码找回密码
         */
        void openVerifyCodeFindPassword();

        /**
         * 通过邮箱找回密码，isEmail 为账号是否设置了邮箱
         */
        void setEmialFindPassword(boolean isEmail);

        /**
         * 通过密保问题找回密码，isQuestion 为账号是否设置了密保问题
         */
        void setQuestionFindPassword(boolean isQuestion);
    }

    interface View extends IBaseExtraView<ForgetPasswordContract.Presenter> {

        void showOneButtonNoticeDialog(String title, String content);
    }
}
