/*
 * Groups the account settings screen's roles as nested interfaces. The View shows the phone
 * number, the email state, a switch background, toasts and dialogs. The Model has three calls,
 * each taking a TNP input object and returning an rx Observable. The Presenter sits between them.
 * The View is typed on this Presenter through IBaseExtraView, so each side refers to the other
 * only through these interfaces and not through concrete classes.
 */
package com.syvero.toon.user.setting.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.user.TNPUserCheckPasswordAfterLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckPasswordAfterLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserGetEmailStatusInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetEmailStatusOutput;
import com.syvero.toon.common.toontnp.user.TNPUserSetPasswordInput;

import rx.Observable;

public interface AccountSettingContract {

    /**
     * Each method takes plain values or a DialogViewListener, so button clicks go back to whoever
     * supplied the listener.
     */
    interface View extends IBaseExtraView<Presenter> {

        void showTwoButtonNoticeDialog(String title, String content, String sureText, DialogViewListener cancelClick);

        void showPhone(String phone);

        void updateEmail(boolean isChange);

        void updateSwitchBg(boolean isSwitchStatus);

        void showToast(String msg);

        void showTwoButtonHaveEtDialog(String title, String content, String hint, String cancel, String sure, DialogViewListener.DialogViewListenerImpl impl);

    }

    interface Model {
        Observable<TNPUserGetEmailStatusOutput> getEmailStatus(TNPUserGetEmailStatusInput userGetEmailStatusInput);
        /**
         * The Observable emits Object rather than a typed output, so a caller can use completion
         * or error but gets no result body without a cast.
         */
        Observable<Object> setSwitchStatus(TNPUserSetPasswordInput userSetPasswordInput);
        Observable<TNPUserCheckPasswordAfterLoginOutput> checkPassword(TNPUserCheckPasswordAfterLoginInput userCheckPasswordAfterLoginInput);
    }

    /**
     * The getters return values for display. The void methods return nothing, so any outcome can
     * reach the screen only through View calls such as updateEmail or updateSwitchBg.
     */
    interface Presenter extends IBasePresenter {

        String getEmail();

        String getPhone();

        boolean getLoginPwd();

        boolean getSetPasswordSwitch();

        boolean getSafeQuestion();

        void openChangePassword();

        void openSetEmail();

        void getEmailStatus();

        void showErrorDialog();

        void showSwitchStatus();

        /**
         * Takes a password with the status, unlike the change-password presenter, whose
         * setSwitchStatus takes only the boolean.
         */
        void setSwitchStatus(String password, boolean status);

        void openChangePhoneNum();

        void openSetBirthday();

        String getTeleCode();

        String getUserId();

        void updateImage();

        void checkPassword(String set);

    }
}
