/*
 * Defines the link-edit screen as Model, View and Presenter interfaces. The presenter takes the
 * starting Intent and forwarded activity results, calls the model to register, update or grant
 * access to an app, and drives the view through its loading, data, icon and visibility methods.
 * The model's three methods share their signatures with the matching IAppProvider methods.
 */
package com.syvero.toon.hybrid.apps.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.company.OrgAdminEntity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.plugin.TNPAddRegisterAppOutput;
import com.syvero.toon.common.toontnp.plugin.TNPGetListRegisterAppOutput;
import com.syvero.toon.common.toontnp.plugin.TNPGrantAppOrgGrayInput;
import com.syvero.toon.common.toontnp.plugin.TNPRegisterAppInput;
import com.syvero.toon.hybrid.apps.util.LinkInfo;

import java.util.List;

public interface LinkEditContract {
    interface Model {
        void updateApp(TNPRegisterAppInput registerInput, OrgAdminEntity orgAdminEntity, ToonModelListener<Object> listener);

        void registerApp(TNPRegisterAppInput registerInput, OrgAdminEntity orgAdminEntity, ToonModelListener<TNPAddRegisterAppOutput> mListener);

        void grantCompanyStaffRegisteredApp(TNPGrantAppOrgGrayInput grantInput, OrgAdminEntity orgAdminEntity, ToonModelListener<Object> modelListener);
    }

    /**
     * IBaseView is parameterized with this contract's Presenter, which ties each view to the
     * link-edit presenter type.
     */
    interface View extends IBaseView<Presenter> {
        //控制加载动画显隐
        void showLoadingDialog(boolean isShow);

        void dismissLoadingDialog();

        void setDataSet(TNPGetListRegisterAppOutput appOutput);

        void showManageIcon(String iconUrl);

        void openFrontView(int type);

        void showViewListViewVisible(boolean isShow);

        void showAuthedStaffListDataSet(List<TNPFeed> result);

        /**
         * Takes an int where showViewListViewVisible takes a boolean, so the two toggles are not
         * called the same way.
         */
        void showGrantStaffAuthVisible(int visible);

        void showLinkVisibility(int visible);
    }

    interface Presenter extends IBasePresenter<View> {
        void getFrontData(Intent intent);

        void getActivityData();

        /**
         * The parameters mirror Activity.onActivityResult, so the activity can pass its own
         * arguments straight through.
         */
        void setActivityResultData(int requestCode, int resultCode, Intent data);

        void openLinkVisibilityChooseView();

        //编辑链接，更新链接地址图标
        void updateLinkAddressIcon(String iconUrl);

        /**
         * One call covers both registering a new app and updating an existing one from the
         * LinkInfo.
         */
        void updateOrRegisteredApp(LinkInfo info);

        void openPreviewLinkView(CharSequence url, String title);

        /**
         * 根据标题设置title
         *
         * @return
         */
        String getTitle();

        boolean isStaffedUpdate();

        boolean isComAdminLink();

        void openEditAuthStaffView();

        void openCheckAuthedStaffView();

        void openAuthStaffView();

    }
}
