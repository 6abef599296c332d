package com.syvero.toon.business.discovery.contract;

import android.app.Activity;

import com.syvero.toon.business.discovery.bean.DiscoveryColumnBean;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeAboutFastBeans;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeBannerBean;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeConfigsBean;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeHotBeans;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeInput;
import com.syvero.toon.business.discovery.bean.DiscoveryHotActivityBean;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.discovery.bean.DiscoveryMasterBean;
import com.syvero.toon.business.discovery.bean.DiscoveryMenuLayoutBean;
import com.syvero.toon.business.discovery.bean.DiscoveryRecommendedGroupBean;
import com.syvero.toon.business.discovery.bean.DiscoveryResultBean;
import com.syvero.toon.business.discovery.bean.DiscoveryServiceBean;
import com.syvero.toon.business.discovery.bean.DiscoveryTeacherBean;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

import rx.Observable;

/**
 * The discovery tab: the page of sections (banners, recommended, column menu, activities,
 * services, teachers, masters, news flashes, groups) loaded from the find page, and what a tap on
 * them opens.
 */
public interface DiscoveryHomeContract {

    interface View extends IBaseView<Presenter> {

        void updateAppMenuView(List<DiscoveryColumnBean> ms);

        void updateBannerView(List<DiscoveryHomeBannerBean> ms);

        void updateHotView(List<DiscoveryHomeHotBeans> ms);

        /**
         * Lays out the list sections in the order and with the titles of the section settings.
         */
        void updateListView(List<DiscoveryHomeConfigsBean> configsBeen, List<DiscoveryHotActivityBean> beanList,
                            List<DiscoveryServiceBean> serviceList, List<DiscoveryTeacherBean> teacherList,
                            List<DiscoveryMasterBean> masterList, List<DiscoveryHomeAboutFastBeans> fastBeen);

        void updateGroupView(List<DiscoveryRecommendedGroupBean> groupList, String title);

        /**
         * Keeps the section settings the page was laid out with.
         */
        void setDiscoveryHomeModel(List<DiscoveryHomeConfigsBean> data);

        Activity getCurrentActivity();

        /**
         * Shows the page (true) or the no-network notice (false).
         */
        void setNetWorkState(boolean isNetConnected);

        /**
         * @deprecated the masters' pictures come with the page
         */
        @Deprecated
        void updateMasterSexInfos(List<TNPFeed> tnpFeeds);
    }

    interface Presenter {

        /**
         * Loads the page, or shows the cached one when there is no network.
         */
        void init();

        void listViewItemClick(DiscoveryListBean data);

        /**
         * A section's "more": the view's tag is the section's DiscoveryHomeConfigsBean.
         */
        void moreViewClick(android.view.View v);

        void dynamicMenuClick(DiscoveryMenuLayoutBean menuBean);

        /**
         * Opens the search screen with the user's location.
         */
        void openSearchActivity(Class<?> targetClass);

        /**
         * Lets go of the view, the receiver and the requests in flight.
         */
        void onDestroyPresenter();
    }

    interface Model {

        Observable<DiscoveryResultBean> getFindPage(DiscoveryHomeInput input);
    }
}
