/*
 * Sets out the contract for the change-password screen. The View shows toasts, a notice dialog and
 * hints for the old and new password fields. The Presenter takes the two password strings. Both
 * Model calls take a TNPUserSetPasswordInput and return untyped Observables, so one input type
 * serves both the password update and the switch status.
 */
package com.syvero.toon.user.setting.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.user.TNPUserSetPasswordInput;

import rx.Observable;

public interface ChangePasswordContract {

    interface View extends IBaseExtraView<Presenter> {

        void showToast(String s);

        void showTwoButtonNoticeDialog(String title, String content, String confirmBtn, DialogViewListener dialogViewListener);

        void showNoImageToast(String content);

        void setOldPasswordHint(String hint);

        void setNewPasswordHint(String hint);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Takes only the boolean, while the account-settings presenter's setSwitchStatus also
         * takes a password.
         */
        void setSwitchStatus(boolean status);

        void setChangePassword(String oldPwd, String newPwd);

        void openSettingAccount();

        void updataPassword(String oldPwd, String newPwd);
    }

    interface Model {

        Observable<Object> updatePassword(TNPUserSetPasswordInput modifyPwd);

        Observable<Object> setSwitchStatus(TNPUserSetPasswordInput tnpPwd);
    }


}
