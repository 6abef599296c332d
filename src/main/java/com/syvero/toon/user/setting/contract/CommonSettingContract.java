/*
 * Sets out the contract for the general settings screen. The Presenter returns the list as
 * TNPUserCommonSettingItem entries and the View accepts a RecyclerView adapter. The Presenter
 * setters for sound, vibration and message detail each have a matching View status setter. Model
 * calls cover logout, one notification switch update and a BBS URL fetch, each as an rx
 * Observable.
 */
package com.syvero.toon.user.setting.contract;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.user.TNPUserCommonSettingItem;
import com.syvero.toon.common.toontnp.user.TNPUserGetBBSUrlOutput;
import com.syvero.toon.common.toontnp.user.TNPUserLogoutInput;
import com.syvero.toon.common.toontnp.user.TNPUserUpdateCommonSettingInput;

import java.util.List;

import rx.Observable;

/**
 * 常规设置MVP接口
 */

public interface CommonSettingContract {

    interface View extends IBaseExtraView<Presenter> {

        void showOneButtonNoticeDialog(String title, String content);

        void setBuildVersion(String buildVersion);

        /**
         * Takes the raw RecyclerView.Adapter type, so the View does not depend on any item or
         * holder class.
         */
        void setListAdapter(RecyclerView.Adapter adapter);

        void setViewIsClick(boolean isClick);

        void showToast(String toast);

        void showCommonSetting();

        void updateUnUpdateNew();

        void setSoundStatus(boolean isSound);

        void setVibrationStatus(boolean isVibration);

        void setNotifyMessageDetailStatus(boolean status);

        /**
         * Uses the fully qualified android.view.View because the nested interface named View
         * shadows it inside this contract.
         */
        void setSwitchIconStatus(android.view.View v);

        void onItemClick(int position);
    }

    interface Model {

        /**
         * The parameter is a TNPUserLogoutInput despite its name.
         */
        Observable<Object> userQuit(TNPUserLogoutInput userGetBBSUrlOutput);

        Observable<Object> updateNotificationInfoSwitchStatus(TNPUserUpdateCommonSettingInput userUpdateCommonSettingInput);

        /**
         * Takes no input, and the Observable carries the fetched TNPUserGetBBSUrlOutput.
         */
        Observable<TNPUserGetBBSUrlOutput> getUserBBSUrl();

    }

    interface Presenter extends IBasePresenter {

        List<TNPUserCommonSettingItem> getListData();

        void setView(View view);

        void openUserProtocolToon();

        void openServiceUserProtocolToon();

        void setSwitchData();

        void setVibrateSelected(boolean isSelected);

        void setAcceptIsSound(boolean isSelected);

        void setAcceptNotifyMessageDetail(boolean isSelected);

        void setVersionInfo();

        void checkVersion();

        void updateNotificationInfoSwitchStatus(boolean switchStatus);

        void userQyit();

        void openSingleFragment();

        void openCommonWeb();

        /**
         * The target is named by a String className rather than passed as a Class.
         */
        void openBackList(Activity activity, String className);

        void getUserBBSUrl();

        void openNewFunctionIntroduction();
    }

}
