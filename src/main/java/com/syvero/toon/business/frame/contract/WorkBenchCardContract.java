/*
 * Declares the presenter, view and an empty model for a single card page inside a work bench. The
 * presenter loads and updates card data, returns a FrameAppPluginAdapter for plugin data, and
 * handles head, background, QR code and settings actions. The view exposes setters for levels,
 * title, avatars, plugins and background, plus getView and getHeadView for the page's own views.
 * Page updates pass a WorkbenchDismissCallBack through both roles.
 */
package com.syvero.toon.business.frame.contract;

import android.widget.AdapterView;

import com.syvero.toon.business.frame.adapter.FrameAppPluginAdapter;
import com.syvero.toon.business.frame.bean.WorkBenchIntentBean;
import com.syvero.toon.business.frame.interfaces.WorkbenchDismissCallBack;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.ui.view.ShapeImageView;

import java.util.List;

public interface WorkBenchCardContract {
    interface Presenter extends IBasePresenter {
        void initCardData(String userId);

        void updateCardData(String myFeedId, int position, WorkbenchDismissCallBack callBack);
        /**
         * The only presenter call that returns a value: a FrameAppPluginAdapter for the given
         * plugin list.
         */
        FrameAppPluginAdapter showAppPluginData(List<?> pluginData);

        void getAppPluginData(String pluginType, String attCardId, String feedId, String groupId);

        /**
         * Passes page as a String here, where the group contract's recommend call uses an int;
         * position is an extra int.
         */
        void getAppRecommendList(String pluginType, String attCardId, String feedId, String page, int position);

        void updateCardBackgroundInfo(String backgroundUrl);

        void updateCardHeadInfo(String headUrl);

        void openCardSetting(int currentPosition);

        void refresh(WorkBenchIntentBean intentBean);

        void openQRCode();

        void openImageHead();

        void openShareForMe();

        void openImageBackground();

        void openCardBrief();

        void clearData();
    }

    interface View extends IBaseView<Presenter> {
        void initView();

        android.view.View getView();

        void refresh(WorkBenchIntentBean intentBean);

        void showServiceLevel(String sign, String level);

        void showSocialLevel(String socialLevel,boolean attention);

        void showTitle(String title);

        void showSubtitle(String subtitle);

        void showAvatar(String avatar, String smallAvatar);

        void showCompanyICON(String companyIcon);

        /**
         * The two plugin setters share one signature: a List<?> plus an
         * AdapterView.OnItemClickListener for taps.
         */
        void showAppPluginData(List<?> pluginData,AdapterView.OnItemClickListener onItemClickListener);

        void showAppOrgPluginData(List<?> pluginData,AdapterView.OnItemClickListener onItemClickListener);

        void showBackground(String image);

        void setAnimationStatus();

        void showSmallImageView(String image, String sign);

        void showBubble(boolean isDynamic);

        void updatePageData(String myFeedId, int position, WorkbenchDismissCallBack callBack);

        void finishPage();

        void showHeadViewHide();

        ShapeImageView getHeadView();


    }

    interface Model {
    }

}
