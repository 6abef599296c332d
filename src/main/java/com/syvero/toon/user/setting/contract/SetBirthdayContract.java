/*
 * Sets out the contract for setting the birthday. The Presenter takes the date as a String, the
 * Model sends it as a TNPUserUpdateBirthdayInput through an untyped rx Observable, and the View
 * only shows toasts.
 */
package com.syvero.toon.user.setting.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.user.TNPUserUpdateBirthdayInput;

import rx.Observable;

public interface SetBirthdayContract {

    interface View extends IBaseExtraView<Presenter> {

        void showToast(String toast);

    }

    interface Model {

        Observable<Object> setBirthday(TNPUserUpdateBirthdayInput userUpdateBirthdayInput);

    }

    interface Presenter extends IBasePresenter {

        void setBirthday(String timeStamp);

        void openAccountSetting();

        /**
         * Takes its own birthday string, separate from the timeStamp given to setBirthday.
         */
        void checkBrithday(String brithday);
    }

}
