/*
 * Sets out the contract for setting the email address. The Presenter has setEmail and updateEmail,
 * both taking the email as a String, plus getters for the current email and its status. The
 * Model's setEmail returns an untyped rx Observable. The View shows toasts and an input hint.
 */
package com.syvero.toon.user.setting.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.user.TNPUserUpdateEmailInput;

import rx.Observable;

public interface SetEmailContract {

    interface View extends IBaseExtraView<Presenter> {

        void showToast(String s);

        void showNoIconToast(String showNoIconToast);

        void setEmailHint(String emailHint);
    }

    interface Model {

        Observable<Object> setEmail(TNPUserUpdateEmailInput userUpdateEmailInput);

    }

    interface Presenter extends IBasePresenter {

        void setEmail(String content);
        String getEmail();
        /**
         * Returns the status as a String, while AccountSettingContract.View.updateEmail takes a
         * boolean.
         */
        String getEmailStatus();
        void updateEmail(String email);
        void openAccountSetting();
    }

}
