/*
 * Declares the birthday verification step. The Presenter receives a date string and can route to
 * forgot-password, and the Model checks the date through an rx Observable. The View shows results
 * with a one-button dialog.
 */
package com.syvero.toon.user.login.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.user.TNPUserCheckBirthdayInput;

import rx.Observable;

public interface VerifyBirthdayContract {

    interface Model {
        /**
         * Emits Object, so the caller sees only whether the check succeeded or failed.
         */
        Observable<Object> checkBirthday(TNPUserCheckBirthdayInput input);
    }

    interface Presenter extends IBasePresenter {
        void checkBirthday(String date);

        /**
         * 判断输入的生日是否为空
         */
        void checkBirthdayIsEmpty(String date);

        void openForgetPassword();
    }

    interface View extends IBaseExtraView<VerifyBirthdayContract.Presenter> {

        void showOneButtonNoticeDialog(String title, String content);
    }
}
