/*
 * Declares the phone-number entry screen as a Model, Presenter and View trio. The Presenter takes
 * a phone number with its tele code, and the Model returns an rx Observable that emits the
 * check-before-login result. The View adds only a one-button notice dialog to the base extra view,
 * typed on this contract's Presenter.
 */
package com.syvero.toon.user.login.contract;

import android.view.MotionEvent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.user.TNPUserCheckRegisterBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckRegisterBeforetLoginOutput;

import rx.Observable;

public interface PhoneNumContract {

    interface Model {
        Observable<TNPUserCheckRegisterBeforetLoginOutput> checkPhone(TNPUserCheckRegisterBeforeLoginInput input);
    }

    interface Presenter extends IBasePresenter {
        void openSelectCountry();

        /**
         * 检测手机号是否存在
         * 跳转至登录页面
         */
        void checkPhoneNum(String phone,String teleCode);

        /**
         * 选择省份之后的提示手机
         *
         */
        void checkPhone(String phone,String teleCode);

        void checkVersion();

        void onClickCloseKeyBoard(MotionEvent event);

        /**
         * Maps a country code String to a tele code String; the contract leaves the format to the
         * implementation.
         */
        String getTeleCode(String countryCode);

        /**
         * 删除原有的皮肤文件
         */
        void deleteThemeFileIfNeed();
    }

    interface View extends IBaseExtraView<PhoneNumContract.Presenter> {

        void showOneButtonNoticeDialog(String title, String content);
    }

}
