/*
 * Sets out the contract for the personal center menu. The Presenter returns the entries as
 * ComListItemView.ComListItem objects and has one open method per destination. The View reports
 * taps by position through onClickDrawable and can switch clickability on or off. The Model has a
 * single logout call returning an rx Observable.
 */
package com.syvero.toon.user.setting.contract;

import android.app.Activity;
import android.widget.AdapterView;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.disposal.ui.ComListItemView;
import com.syvero.toon.common.toontnp.user.TNPUserLogoutInput;

import java.util.List;

import rx.Observable;

/**
 * 个人中心MVP接口
 */

public interface PersonalCenterContract {

    interface View extends IBaseExtraView<Presenter> {

        void setViewIsClick(boolean isClickable);

        void showPersonalList();

        void onClickDrawable(int position);

        void showToast(String msg);
    }

    interface Model {

        Observable<Object> userQuit(TNPUserLogoutInput userLogoutInput);
    }

    interface Presenter extends IBasePresenter {

        List<ComListItemView.ComListItem> getListData();

        void openPersonalWallet();

        void openPersonalCompanyManager();

        void openPersonalAddress();

        void openPersonalCollection();

        void openCreateCompanyCard();

        void setView(View view);

        void openPersonalCommon();

        void userQyit();

        /**
         * Receives the AdapterView and the tapped position, so the presenter can look up the
         * clicked item itself.
         */
        void getItemView(AdapterView<?> parent, int position);

        void openPersonalAccount();

        void openPersonalSkin();

        void openPersonalCredit();

        void openPersonalQualifications();

        /**
         * Only openAuthenticationInfo, openDoorGuard and openBeacon take an Activity; the other
         * open methods take no arguments.
         */
        void openAuthenticationInfo(Activity activity);

        void openPersonalVR();

        void openPersonalFeedback();

        void openPersonalConsult();

        void openPersonalRecord();

        void openDoorGuard(Activity activity);
        
        void openBeacon(Activity activity);
    }

}
