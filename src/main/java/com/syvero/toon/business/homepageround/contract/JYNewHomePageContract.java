/*
 * Defines the view, presenter and model roles for the home page screen. The presenter calls model
 * methods, each returning an rx Observable, and hands the results to the view's show methods. The
 * view in turn forwards user taps to the presenter's click and jump methods. IBaseExtraView binds
 * the view type to this Presenter, tying each pair together.
 */
package com.syvero.toon.business.homepageround.contract;

import com.syvero.toon.business.homepageround.bean.JYHomePageActivityBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageActivityListBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageAnnouncementBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageAppBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageBannerBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageGroupBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageGroupListBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageIdentityBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageTopicBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageTopicListBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.syvero.toon.router.provider.group.TNPGetSearchGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupListOutput;

import java.util.List;

import rx.Observable;

public interface JYNewHomePageContract {
    /**
     * Each show method takes one section of JYHomePageBean or the identity list, matching what the
     * model's getJYHomePage and getJYIdentity emit.
     */
    interface View extends IBaseExtraView<Presenter> {

        void showBanner(List<JYHomePageBannerBean> bannerList);

        void showIdentity(List<JYHomePageIdentityBean> identityList);

        void showApp(List<JYHomePageAppBean> appList);

        void showGroup(JYHomePageGroupListBean groupList, boolean isAddFunction);

        void showTopic(JYHomePageTopicListBean topicList);

        void showActivity(JYHomePageActivityListBean activityList);

        void showAnnouncement(List<JYHomePageAnnouncementBean> announcementList);

        void showNoDataView(int type, String title, int marginTop, int width, int height);

        void completeRefreshing();

        void goToH5(String url);

        void setTitleTextStyle();

        void showToast(String message);

        void dealIdentityLayoutShowState();

        void setIdentityTextName(String name);

        void controlTitleImg(String imgUrl);
    }

    /**
     * Every method here returns void except getAvatarIdByFeedId, so loaded data reaches the screen
     * only through View calls.
     */
    interface Presenter extends IBasePresenter {
        /**
         * The model's getJYHomePage takes a feed id, a user type and a usId, so the presenter has
         * to produce the last two from these arguments.
         */
        void getJYHomePageData(String feedId, String authToken, JYHomePageIdentityBean jyHomePageIdentityBean);

        void addGroupViewItemClick(JYHomePageGroupBean item);

        void groupViewItemClick(JYHomePageGroupBean item);

        void jumpMoreGroup();

        void topicItemClick(JYHomePageTopicBean item);

        void activityItemClick(JYHomePageActivityBean item);

        void jumpMoreActivity();

        void announcementItemClick(JYHomePageAnnouncementBean item);

        void flowViewItemClick(JYHomePageBannerBean item);

        void jumpApp(JYHomePageAppBean item);

        /**
         * The matching model call, saveMobileUserId, takes a mobile number and a user id rather
         * than these two values.
         */
        void loginSaveMobile(String usId, String authToken);

        /**
         * Feeds the model's getJYIdentity, which joins the ids with commas into one request field,
         * so an empty list sends an empty string.
         */
        void getJYIdentityData(List<String> feedIdList);

        void getGroupMemberCount();

        void switchIdentity(JYHomePageIdentityBean feedKey, String key);

        /**
         * Unlike the data loads, this returns its id synchronously instead of through an
         * Observable.
         */
        String getAvatarIdByFeedId(JYHomePageIdentityBean jyHomePageIdentityBean);
    }

    /**
     * In JYNewHomePageModel, every method except getGroupMemberCount unwraps a meta-and-payload
     * pair, emitting the payload on meta code 0 and an RxError otherwise.
     */
    interface Model {
        Observable<JYHomePageBean> getJYHomePage(String feedId, String userType, String usId);

        Observable<Boolean> saveMobileUserId(String mobile, String userId);

        Observable<List<JYHomePageIdentityBean>> getJYIdentity(List<String> feedIdList);

        /**
         * Returned straight from the forum service, with no meta-code check added by the model.
         */
        Observable<TNPGetGroupMemberCountOutput> getGroupMemberCount(TNPGetGroupMemberCountInput input);

        Observable<TNPGroupListOutput> searchGroup(TNPGetSearchGroupInputForm input);
    }
}
