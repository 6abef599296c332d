/*
 * Drives a home page screen. getJYIdentityData loads the user's identities and picks one: the
 * saved selection first, then the first listed identity, then the first given feed ID. It then
 * calls getJYHomePageData, which shows every page section and starts group enrichment.
 * getGroupList looks up groups by group number to fill in feed IDs and member counts.
 * getGroupMemberCount then refreshes the counts by feed ID and shows the group section again.
 * Click handlers use the current identity and the loaded page to open web app pages through
 * jumpHtml, group frames, the more-groups screen or the forum screen, and onDestroyPresenter
 * cancels all pending requests.
 */
package com.syvero.toon.business.homepageround.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.syvero.forum.provider.ForumFeedProvider;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.business.basicmodule.BasicProvider;
import com.syvero.toon.business.frame.presenter.FrameProvider;
import com.syvero.toon.business.group.provider.JYGroupProvider;
import com.syvero.toon.business.group.provider.JYIGroupProvider;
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
import com.syvero.toon.business.homepageround.contract.JYNewHomePageContract;
import com.syvero.toon.business.homepageround.models.JYNewHomePageModel;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.syvero.toon.router.provider.group.TNPGetSearchGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupListOutput;
import com.syvero.toon.core.utils.log.ToonLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import syvero.com.app.presenter.AppProvider;

public class JYHomePagePresenter implements JYNewHomePageContract.Presenter {
    /**
     * Holds the latest request from getJYHomePageData, loginSaveMobile or getJYIdentityData; each
     * of these unsubscribes it before starting, so starting any one of them cancels whichever of
     * the three was still pending.
     */
    private Subscription subscribeClassify;
    private JYNewHomePageContract.View view;
    private JYNewHomePageContract.Model model;
    /**
     * Collects every subscription started here so onDestroyPresenter can cancel all of them with
     * one call.
     */
    private CompositeSubscription mSubscriptions;
    private Context context;
    /**
     * Set by getJYIdentityData's result; dealIdentityView iterates over it, so home page data is
     * expected to arrive after this list is set, as the identity flow arranges.
     */
    private List<JYHomePageIdentityBean> mJYHomePageIdentityBeanList;
    /**
     * Most click handlers do nothing while this is null, because jumpHtml and the frame calls read
     * its feed ID, user type and param.
     */
    private JYHomePageIdentityBean mCurrentIdentityBean;//当前显示身份
    /**
     * The last home page loaded; getGroupMemberCount, jumpMoreActivity and jumpMoreGroup read it.
     */
    private JYHomePageBean mJYHomepageBean;
    private JYHomePageAppBean mGroupBean;
    /**
     * Compared with an app entry's type in jumpApp to send it to the native forum screen instead
     * of a web page.
     */
    public static final String NATIVE = "native";
    public static final String LINK = "link";
    /**
     * Matched against an app entry's model in jumpMoreGroup to find the title for the more-groups
     * screen.
     */
    public static final String GROUP = "group";
    /**
     * The group section of the latest page, edited in place by getGroupList and
     * getGroupMemberCount before being shown again.
     */
    private JYHomePageGroupListBean mJyHomePageGroupListBean = null;

    /**
     * 构造方法
     *
     * @param view view层接口
     */
    public JYHomePagePresenter(IBaseView view) {
        // The view must implement the contract's View interface for this cast to succeed; its
        // context is later cast to Activity for navigation, so it has to be an Activity.
        this.view = (JYNewHomePageContract.View) view;
        this.context = view.getContext();
        model = new JYNewHomePageModel();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void flowViewItemClick(JYHomePageBannerBean bannerBean) {
        // Banners without a URL are ignored; the page opens with the current identity's param as
        // its extra data.
        if (bannerBean != null && mCurrentIdentityBean != null && !TextUtils.isEmpty(bannerBean.getUrl())) {
            jumpHtml(bannerBean.getUrl(), bannerBean.getAppId(), mCurrentIdentityBean.getUserType(), mCurrentIdentityBean.getParam());
        }
    }

    @Override
    public void groupViewItemClick(JYHomePageGroupBean groupBean) {
        //点击打开群组
        FrameProvider provider = new FrameProvider();
        // Opens the group's frame as seen from the current identity's feed, titled "群组". The
        // group's feed ID is filled in by getGroupList after the page loads, so a click before
        // that search returns passes whatever feed ID the page data carried.
        if (provider != null && mCurrentIdentityBean != null) {
            provider.openFrame((Activity)context, mCurrentIdentityBean.getFeedId(),
                    groupBean.getFeedId(), "群组");
        }
    }

    @Override
    public void addGroupViewItemClick(JYHomePageGroupBean groupBean) {
        // Behaves exactly like groupViewItemClick: the group's frame is opened from the current
        // identity's feed.
        FrameProvider provider = new FrameProvider();
        if (provider != null && mCurrentIdentityBean != null) {
            provider.openFrame((Activity)context, mCurrentIdentityBean.getFeedId(),
                    groupBean.getFeedId(), "群组");
        }
    }

    @Override
    public void topicItemClick(JYHomePageTopicBean bean) {
        if (bean != null && mCurrentIdentityBean != null && !TextUtils.isEmpty(bean.getUrl())) {
            jumpHtml(bean.getUrl(), bean.getAppId(), mCurrentIdentityBean.getUserType(), mCurrentIdentityBean.getParam());
        }
    }

    @Override
    public void announcementItemClick(JYHomePageAnnouncementBean bean) {
        if (bean != null && mCurrentIdentityBean != null && !TextUtils.isEmpty(bean.getUrl())) {
            jumpHtml(bean.getUrl(), bean.getAppId(), mCurrentIdentityBean.getUserType(), mCurrentIdentityBean.getParam());
        }
    }

    @Override
    public void activityItemClick(JYHomePageActivityBean bean) {
        if (bean != null && mCurrentIdentityBean != null && !TextUtils.isEmpty(bean.getUrl())) {
            jumpHtml(bean.getUrl(), bean.getAppId(), mCurrentIdentityBean.getUserType(), mCurrentIdentityBean.getParam());
        }
    }

    /**
     * 获取群组信息feedId
     */
    public void getGroupList(List<String> groupNoList) {
        // Searches groups by group number. Each home page group whose number matches a result
        // takes that result's feed ID and member count. For example, page groups A and B with a
        // result for B only (feed f2, 5 members) update B alone. Errors are ignored, so the group
        // section stays as first shown.
        TNPGetSearchGroupInputForm input = new TNPGetSearchGroupInputForm();
        input.setGroupNoList(groupNoList);
        Subscription subscription = model.searchGroup(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGroupListOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(TNPGroupListOutput tnpGroupListOutput) {
                        // An empty search result stops here, so the follow-up count request is
                        // never made.
                        if (view != null && tnpGroupListOutput != null && tnpGroupListOutput.getList() != null && tnpGroupListOutput.getList().size() > 0) {
                            if (mJyHomePageGroupListBean != null && mJyHomePageGroupListBean.getList() != null && mJyHomePageGroupListBean.getList().size() > 0) {
                                for (int i = 0; i < mJyHomePageGroupListBean.getList().size(); i++) {
                                    String jyGroupNo = mJyHomePageGroupListBean.getList().get(i).getGroupno();
                                    for (int j = 0; j < tnpGroupListOutput.getList().size(); j++) {
                                        String tnpGroupNo = tnpGroupListOutput.getList().get(j).getGroupNo();
                                        // Empty group numbers on either side never match, even
                                        // with each other.
                                        if (!TextUtils.isEmpty(jyGroupNo) && !TextUtils.isEmpty(tnpGroupNo)) {
                                            if (jyGroupNo.equals(tnpGroupNo)) {
                                                mJyHomePageGroupListBean.getList().get(i).setFeedId(tnpGroupListOutput.getList().get(j).getFeedId());
                                                mJyHomePageGroupListBean.getList().get(i).setGroupMemberCount(tnpGroupListOutput.getList().get(j).getGroupMemberCount());
                                            }
                                        }

                                    }
                                }
                            }
                            // Runs only after the matching loop, so the feed IDs it needs have
                            // already been copied in.
                            getGroupMemberCount();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 获取群成员数量
     */
    @Override
    public void getGroupMemberCount() {
        // mJYHomepageBean.getGroup() is the same object as mJyHomePageGroupListBean, both set from
        // one page result. Feed IDs written by getGroupList are therefore visible here.
        List<String> groupFeedIdList = new ArrayList<>();
        // Only the list's emptiness is checked here; if the page has no groups, no request is sent
        // and the group section is not shown a second time.
        if (mJYHomepageBean != null && !mJYHomepageBean.getGroup().getList().isEmpty()) {
            for (int p = 0; p < mJYHomepageBean.getGroup().getList().size(); p++) {
                String groupFeedId = mJYHomepageBean.getGroup().getList().get(p).getFeedId();
                if (!TextUtils.isEmpty(groupFeedId)) {
                    groupFeedIdList.add(groupFeedId);
                }
            }

            // Groups without a feed ID are skipped, and if none have one, no request is made.
            if (!groupFeedIdList.isEmpty()) {
                TNPGetGroupMemberCountInput form = new TNPGetGroupMemberCountInput();
                form.setList(groupFeedIdList);
                Subscription subscription = model.getGroupMemberCount(form)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<TNPGetGroupMemberCountOutput>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(TNPGetGroupMemberCountOutput data) {
                                if (view != null && data != null && data.getUserListCounts() != null) {
                                    List<JYHomePageGroupBean> memberTempList = new ArrayList<>();
                                    // Counts are keyed by group feed ID.
                                    Map<String, Integer> groupMemberCountMap = data.getUserListCounts();
                                    if (mJyHomePageGroupListBean != null && mJyHomePageGroupListBean.getList() != null && mJyHomePageGroupListBean.getList().size() > 0) {
                                        for (int i = 0; i < mJyHomePageGroupListBean.getList().size(); i++) {
                                            String jyGroupFeedId = mJyHomePageGroupListBean.getList().get(i).getFeedId();
                                            // A count from this map replaces the one copied in by
                                            // getGroupList. For example, 5 from the search becomes
                                            // 7 if the map holds f2 mapped to 7.
                                            if (!TextUtils.isEmpty(jyGroupFeedId) && groupMemberCountMap.containsKey(jyGroupFeedId)) {
                                                int count = groupMemberCountMap.get(jyGroupFeedId);
                                                mJyHomePageGroupListBean.getList().get(i).setGroupMemberCount(count);
                                            }
                                        }
                                    }
                                    // Passed true here, whereas the first render in
                                    // getJYHomePageData passes false.
                                    view.showGroup(mJyHomePageGroupListBean, true);
                                }
                            }
                        });
                mSubscriptions.add(subscription);
            }
        }
    }

    /**
     * 跳转到HTML页面
     */
    private void jumpHtml(String url, String appId, String userType, String param) {
        // Null becomes an empty string, so the extras map always carries a string under "param".
        if(param == null){
            param = "";
        }
        OpenAppInfo info = new OpenAppInfo();
        info.url = url;
        if (!TextUtils.isEmpty(appId)) {
            info.appId = appId;
        }
        // Reads the current identity directly, so callers must have checked it is non-null; the
        // page is opened on behalf of that identity's feed.
        if (!TextUtils.isEmpty(mCurrentIdentityBean.getFeedId())) {
            info.feedId = mCurrentIdentityBean.getFeedId();
        }
        info.hasExtraParams = true;
        // The param is wrapped in a HashMap under the key "param"; HashMap is Serializable, so the
        // cast holds.
        Map<String, String> map = new HashMap<>();
        map.put("param", param);
        info.entity = (Serializable) map;
        info.visitType = 1;
        AppProvider appProvider = new AppProvider();
        if (appProvider != null) {
            // Navigation needs the view's context to be an Activity.
            appProvider.openAppDisplay((Activity) view.getContext(), info);
        }
    }


    @Override
    public void jumpMoreActivity() {
        // Uses the "more" entry of the activity section and does nothing when that entry or its
        // URL is missing.
        JYHomePageActivityListBean bean = mJYHomepageBean.getActivity();
        if (bean != null && bean.getMore() != null && mCurrentIdentityBean != null && !TextUtils.isEmpty(bean.getMore().getUrl())) {
            jumpHtml(bean.getMore().getUrl(), bean.getMore().getAppId(), mCurrentIdentityBean.getUserType(), mCurrentIdentityBean.getParam());
        }
    }

    @Override
    public void jumpMoreGroup() {
        // Does nothing without a current identity. An empty user type is sent as "leader".
        if (mCurrentIdentityBean != null) {
            String feedId = mCurrentIdentityBean.getFeedId();
            String userType = mCurrentIdentityBean.getUserType();
            if (TextUtils.isEmpty(userType)) {
                userType = "leader";
            }
            JYIGroupProvider provider = new JYGroupProvider();
            if (provider != null) {
                String title = "";
                if (mJYHomepageBean != null) {
                    // The screen title comes from the first app entry whose model equals GROUP; if
                    // there is none, it stays empty.
                    List<JYHomePageAppBean> appBeanList = mJYHomepageBean.getApp();
                    if (appBeanList != null && appBeanList.size() > 0) {
                        for (int p = 0; p < appBeanList.size(); p++) {
                            if (appBeanList.get(p).getModel() != null && appBeanList.get(p).getModel().equals(GROUP)) {
                                title = appBeanList.get(p).getTitle();
                                break;
                            }
                        }
                    }
                }
                provider.JumpToMoreGroups(((Activity) view.getContext()), feedId, userType, 101, title);
            }
        }
    }

    @Override
    public void jumpApp(JYHomePageAppBean bean) {
        // A native entry goes to the forum screen only when an identity is current; otherwise it
        // takes the link path like any other entry.
        if (bean != null && mCurrentIdentityBean != null && !TextUtils.isEmpty(bean.getType()) && bean.getType().equals(NATIVE)) {
            //native
            new ForumFeedProvider().toForumRelationActivity((Activity) view.getContext(), "", "", 0);
        } else {
            //link
            if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
                jumpHtml(bean.getUrl(), bean.getAppId(), mCurrentIdentityBean.getUserType(), mCurrentIdentityBean.getParam());
            }
        }
    }

    /**
     * 切换当前显示身份
     */
    @Override
    public void switchIdentity(JYHomePageIdentityBean identityBean, String avatarId) {
        // The current identity changes only when the new page data arrives, so a failed load keeps
        // the previous identity. The layout collapse and title image update below happen right
        // away.
        getJYHomePageData(identityBean.getFeedId(), identityBean.getUserType(), identityBean);
        view.dealIdentityLayoutShowState();//收起
        view.controlTitleImg(avatarId);
    }

    private void dealIdentityView(JYHomePageIdentityBean identityBean) {
        // Saves the current identity under the mobile number plus "selected_identity", the key
        // getJYIdentityData reads back. An identity with an empty user type, such as the fallback
        // built from a bare feed ID, is not saved.
        if (mCurrentIdentityBean != null && !TextUtils.isEmpty(mCurrentIdentityBean.getUserType())) {
            //存储当前选中身份
            String mobile = SharedPreferencesUtil.getInstance().getMobile();
            SharedPreferencesUtil.getInstance().setObject(mobile + "selected_identity", mCurrentIdentityBean);
        }
        // The view receives a fresh list holding the same identity beans, not the presenter's own
        // list.
        List<JYHomePageIdentityBean> tempIdentityList = new ArrayList<>();
        for (JYHomePageIdentityBean bean : mJYHomePageIdentityBeanList) {
            tempIdentityList.add(bean);
        }
        view.showIdentity(tempIdentityList);
    }

    @Override
    public void getJYHomePageData(String feedId, String userType, JYHomePageIdentityBean identityBean) {
        // Cancels whatever request subscribeClassify still holds, including an identity load or a
        // mobile save.
        if (subscribeClassify != null) {
            subscribeClassify.unsubscribe();
        }
        view.showLoadingDialog(true);
        // The identity's usId is sent, or null when no identity bean is given.
        subscribeClassify = model.getJYHomePage(feedId, userType, identityBean == null ? null : identityBean.getUsId())
                .filter(new Func1<JYHomePageBean, Boolean>() {
                    @Override
                    public Boolean call(JYHomePageBean data) {
                        return data != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JYHomePageBean>() {
                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            view.dismissLoadingDialog();
                            view.dismissNoDataView();
                            view.completeRefreshing();
                            subscribeClassify.unsubscribe();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error code is turned into a user message, and the no-network empty
                        // view is shown with a refresh label.
                        view.dismissLoadingDialog();
                        view.completeRefreshing();
                        subscribeClassify.unsubscribe();
                        RxError rxError = (RxError) e;
                        if (view != null) {
                            view.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                        }
                        view.showNoDataView(com.syvero.toon.R.drawable.icon_empty_non_net, "face_net_error",
                                210, 210, com.syvero.toon.R.string.refresh);
                    }

                    @Override
                    public void onNext(JYHomePageBean result) {
                        JYHomePageBean jyHomePageBean = result;
                        if (jyHomePageBean != null && jyHomePageBean != null && view != null) {
                            // The identity is committed only on a successful load;
                            // dealIdentityView then saves it as the selection.
                            mCurrentIdentityBean = identityBean;
                            dealIdentityView(mCurrentIdentityBean);
                            mJYHomepageBean = jyHomePageBean;
                            view.showBanner(jyHomePageBean.getBanner());
                            view.showApp(jyHomePageBean.getApp());
                            view.showAnnouncement(jyHomePageBean.getAnnouncement());
                            // Groups are shown at once with false and kept for enrichment, then
                            // shown again with counts by getGroupMemberCount.
                            view.showGroup(jyHomePageBean.getGroup(), false);
                            mJyHomePageGroupListBean = jyHomePageBean.getGroup();
                            view.showTopic(jyHomePageBean.getTopic());
                            view.showActivity(jyHomePageBean.getActivity());
                            // Every group number is collected as it is, including empty ones.
                            if (jyHomePageBean.getGroup().getList() != null && jyHomePageBean.getGroup().getList().size() > 0) {
                                List<String> groupNoList = new ArrayList<>();
                                for (int i = 0; i < jyHomePageBean.getGroup().getList().size(); i++) {
                                    groupNoList.add(jyHomePageBean.getGroup().getList().get(i).getGroupno());
                                }
                                if (!groupNoList.isEmpty()) {
                                    getGroupList(groupNoList);
                                }
                            }
                        }
                    }
                });
        mSubscriptions.add(subscribeClassify);
    }

    @Override
    public void loginSaveMobile(String mobile, String userId) {
        // Shares subscribeClassify with the page and identity loads, so saving the mobile number
        // cancels a pending load, and a later load cancels a pending save.
        if (subscribeClassify != null) {
            subscribeClassify.unsubscribe();
        }
        subscribeClassify = model.saveMobileUserId(mobile, userId)
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean data) {
                        return data != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                        subscribeClassify.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToonLog.log_d("zzz", "error--->" + e.toString());
                        subscribeClassify.unsubscribe();
                        RxError rxError = (RxError) e;
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // The filter removed nulls, so unboxing here is safe from null; success is
                        // only logged.
                        if (result) {
                            ToonLog.log_d("zzz", "success");
                        }
                    }
                });
        mSubscriptions.add(subscribeClassify);
    }

    @Override
    public void getJYIdentityData(final List<String> feedIdList) {
        // Cancels any request still held in subscribeClassify before loading identities.
        if (subscribeClassify != null) {
            subscribeClassify.unsubscribe();
        }
        subscribeClassify = model.getJYIdentity(feedIdList)
                .filter(new Func1<List<JYHomePageIdentityBean>, Boolean>() {
                    @Override
                    public Boolean call(List<JYHomePageIdentityBean> data) {
                        return data != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<JYHomePageIdentityBean>>() {
                    @Override
                    public void onCompleted() {
                        ToonLog.log_d("zzz", "onCompleted");
                        subscribeClassify.unsubscribe();
                        view.dismissNoDataView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToonLog.log_d("zzz", "error--->" + e.toString());
                        subscribeClassify.unsubscribe();
                        RxError rxError = (RxError) e;
                        if (view != null) {
                            view.showToast(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                        }
                        view.showNoDataView(com.syvero.toon.R.drawable.icon_empty_non_net, "face_net_error",
                                210, 210, com.syvero.toon.R.string.refresh);
                    }

                    @Override
                    public void onNext(List<JYHomePageIdentityBean> result) {
                        mJYHomePageIdentityBeanList = result;
                        // An empty or missing identity list clears the saved selection for this
                        // mobile number.
                        if (mJYHomePageIdentityBeanList == null || mJYHomePageIdentityBeanList.size() == 0) {
                            //清除存储
                            String mobile = SharedPreferencesUtil.getInstance().getMobile();
                            SharedPreferencesUtil.getInstance().setObject(mobile + "selected_identity", null);
                        }
                        // The first given feed ID is the starting default.
                        String feedId = "";
                        if (feedIdList != null && feedIdList.size() > 0) {
                            feedId = feedIdList.get(0);
                        }
                        String userType = "";

                        String mobile = SharedPreferencesUtil.getInstance().getMobile();
                        // A saved identity takes priority and is used as saved, without looking it
                        // up in the new list.
                        JYHomePageIdentityBean bean = SharedPreferencesUtil.getInstance().getObject(mobile + "selected_identity", JYHomePageIdentityBean.class);
                        if (bean != null) {
                            //按上次退出保存的显示
                            feedId = bean.getFeedId();
                            userType = bean.getUserType();
                            mCurrentIdentityBean = bean;//当前显示身份
                        } else {
                            // Next choice: the first listed identity, if its feed ID is non-empty.
                            if (mJYHomePageIdentityBeanList != null && mJYHomePageIdentityBeanList.size() > 0 && !TextUtils.isEmpty(mJYHomePageIdentityBeanList.get(0).getFeedId())) {
                                feedId = mJYHomePageIdentityBeanList.get(0).getFeedId();
                                userType = mJYHomePageIdentityBeanList.get(0).getUserType();
                                mCurrentIdentityBean = mJYHomePageIdentityBeanList.get(0);//当前显示身份
                                view.setTitleTextStyle();
                            } else {
                                // Last choice: an identity built from the first given feed ID with
                                // an empty user type, titled "主页". If the list is empty and no
                                // feed IDs are given, the page loads with empty strings and the
                                // previous current identity.
                                if (feedIdList != null && !feedIdList.isEmpty()) {
                                    feedId = feedIdList.get(0);
                                    userType = "";
                                    mCurrentIdentityBean = new JYHomePageIdentityBean();
                                    mCurrentIdentityBean.setFeedId(feedId);
                                    mCurrentIdentityBean.setUserType(userType);
                                    view.setIdentityTextName("主页");
                                }
                            }
                        }
                        // Unlike switchIdentity, this path sets the current identity before the
                        // page data arrives.
                        getJYHomePageData(feedId, userType, mCurrentIdentityBean);//拉取首页数据
                    }
                });
        mSubscriptions.add(subscribeClassify);
    }

    @Override
    public String getAvatarIdByFeedId(JYHomePageIdentityBean bean) {
        // Scans all of the user's cards for the bean's feed ID. With no break, the last match
        // wins, and the result is null when nothing matches.
        String avatarId = null;
        List<TNPFeed> feedList = BasicProvider.getInstance().getAllMyCards(true);
        if (feedList != null && feedList.size() > 0) {
            for (TNPFeed feed : feedList) {
                if (feed.getFeedId().equals(bean.getFeedId())) {
                    avatarId = feed.getAvatarId();
                }
            }
        }
        return avatarId;
    }

    public List<JYHomePageIdentityBean> getmJYHomePageIdentityBeanList() {
        return mJYHomePageIdentityBeanList;
    }

    /**
     * 回收Presenter,取消订阅
     */
    private void mUnsubscribe() {
        // After this, the CompositeSubscription unsubscribes any later-added subscription
        // immediately, so the presenter cannot start new requests.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Requests are cancelled before the view is cleared, so no callback reaches the view
        // afterwards.
        mUnsubscribe();//清除订阅
        view = null;
        model = null;
    }
}
