/*
 * Sets out the contract for changing the bound phone number. The Presenter asks for a verification
 * code for a phone and tele code, then submits phone, code and tele code together. The Model backs
 * these steps with getVCode and updateMobile. The View can relabel or disable the get-code button
 * and show notice and submit dialogs.
 */
package com.syvero.toon.user.setting.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserUpdateMobileInput;

import rx.Observable;

public interface ChangePhoneNumContract {

    interface View extends IBaseExtraView<Presenter> {

        void showNoIconToast(String s);

        void showToast(String s);

        void setInputCodeHint(String hint);

        void showOneButtonNoticeDialog(String title, String content);

        /**
         * Takes the label, the enabled flag and an int type in one call, so the button can be
         * relabeled and disabled together.
         */
        void updateGetCodeButton(String text, boolean enable, int type);

        void showSubmitDialog(String title, String negative, String positive);

    }

    interface Model {

        Observable<Object> updateMobile(TNPUserUpdateMobileInput userUpdateMobileInput);

        Observable<TNPUserSendVCodeBeforeLoginOutput> getVCode(TNPUserSendVCodeBeforeLoginInput userSendVCodeBeforeLoginInput);

    }

    interface Presenter extends IBasePresenter {

        void setUpdatePhone(String phoneNum, String code, String teleCode);

        /**
         * Lets a View be attached after construction, besides the presenter binding declared
         * through IBaseExtraView.
         */
        void setView(View view);

        void updatePhone(String phoneNum, String code, String teleCode);

        /**
         * Here type is a String, while View.updateGetCodeButton takes an int type.
         */
        void getCode(String phone, String teleCode, String type);

        void loadAuthStatus(String phone, String teleCode, String type);

        String getTeleCode();

        void cancelCountDownTimer();
    }

}
