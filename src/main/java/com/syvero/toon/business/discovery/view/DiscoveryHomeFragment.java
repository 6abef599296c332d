/*
 * Shows the discovery home screen: a fragment that inflates a scrollable DiscoveryHomeFragmentView
 * with two search bars, creates its presenter, and passes each contract callback straight on to
 * that view. The presenter's init runs on the first resume after the content is built, and again
 * after the app comes back from the background; the flag field drives both. Clicks from the list
 * and the search bars go through one listener, which picks an action by view id and by the bean
 * stored in the view's tag. Most items open an H5 app through jumpHtml, which also submits a click
 * log. An outer search bar fades in as the list scrolls past the inner one.
 */
package com.syvero.toon.business.discovery.view;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.datalogger.bean.DiscoverDataLoggerBean;
import com.syvero.toon.business.discovery.bean.DiscoveryColumnBean;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeAboutFastBeans;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeBannerBean;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeConfigsBean;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeHotBeans;
import com.syvero.toon.business.discovery.bean.DiscoveryHotActivityBean;
import com.syvero.toon.business.discovery.bean.DiscoveryMasterBean;
import com.syvero.toon.business.discovery.bean.DiscoveryMenuLayoutBean;
import com.syvero.toon.business.discovery.bean.DiscoveryRecommendedGroupBean;
import com.syvero.toon.business.discovery.bean.DiscoveryServiceBean;
import com.syvero.toon.business.discovery.bean.DiscoveryTeacherBean;
import com.syvero.toon.business.discovery.contract.DiscoveryHomeContract;
import com.syvero.toon.business.discovery.presenter.DiscoveryHomePresenter;
import com.syvero.toon.business.discovery.util.DiscoveryBasicOnClickListener;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;
import com.syvero.toon.log.TNLLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现首页
 */
public class DiscoveryHomeFragment extends BaseFragment implements DiscoveryHomeContract.View {

    /**
     * Receives all data updates and the scroll callback. It is nulled in onDestroy, and the update
     * methods below dereference it without a check.
     */
    private DiscoveryHomeFragmentView mDiscoveryView;

    /**
     * Created in onCreateContentView, but setPresenter can replace it later.
     */
    private DiscoveryHomeContract.Presenter mPresenter;

    /**
     * When true, the next onResume calls mPresenter.init() and then clears the flag.
     * onCreateContentView sets it, and so does onStop when the app has left the foreground.
     */
    private boolean flag = false;

    /**
     * The search bar inside the scrolling content. Its measured height sets where the outer bar
     * starts to appear.
     */
    private LinearLayout searchNodeIn;

    /**
     * The search bar outside the scroll, overlaid at the top. It is shown and faded by scroll
     * position in setSearchViewProcess.
     */
    private FrameLayout searchNodeOut;

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        // The container is hidden, so the built header with its title is not visible. The search
        // bars take its place at the top.
        container.setVisibility(View.GONE);
        Header.Builder builder = new Header.Builder(getActivity(), container);
        builder.setTitle(R.string.main_app_social);
        return builder.build();

    }

    @Override
    protected View onCreateContentView() {
        mPresenter = new DiscoveryHomePresenter(this);

        View view = View.inflate(getContext(), R.layout.fragment_home_discovery_view_new_new, null);

        mDiscoveryView = (DiscoveryHomeFragmentView) view.findViewById(R.id.discovery_home_fragment);
        // onClickListener is a field initializer, so it already exists when this runs, even though
        // it is declared further down.
        mDiscoveryView.setOnClickListener(onClickListener);
        searchNodeIn = (LinearLayout) view.findViewById(R.id.searchNode);
        searchNodeOut = (FrameLayout) view.findViewById(R.id.searchNodeOut);
        searchNodeIn.setOnClickListener(onClickListener);
        searchNodeOut.setOnClickListener(onClickListener);
        mDiscoveryView.setFocusable(true);
        mDiscoveryView.setFocusableInTouchMode(true);
        mDiscoveryView.requestFocus();
        // Makes the first onResume load data through mPresenter.init().
        flag = true;
        // This must come after searchNodeOut is found, because it reads a child of that view.
        setStatusBarMarginIfNecessary();
        setSearchViewProcess();
        return view;
    }

    private void setSearchViewProcess(){
        mDiscoveryView.setOnScrollChangedListener(new DiscoveryHomeFragmentView.ScrollChangedCallBack() {
            @Override
            public void onChange(int x, int y, int oldX, int oldY) {
                // Measured heights are read on every scroll event, so they reflect the laid-out
                // bars rather than values from creation time.
                int innerSearchHeight = searchNodeIn.getMeasuredHeight();
                int outSearchHeight = searchNodeOut.getMeasuredHeight();
                // Worked example with an inner height of 100 and an outer height of 60. At y >=
                // 160 the outer bar is fully opaque. For y from 90 to 159 the alpha is (y-100)/60,
                // which gives 0.5 at y=130. Below 90 the bar is gone.
                if(y >= (innerSearchHeight + outSearchHeight)){
                    searchNodeOut.setVisibility(View.VISIBLE);
                    searchNodeOut.setAlpha((float) 1);
                }else if(y >= (innerSearchHeight - 10)){
                    searchNodeOut.setVisibility(View.VISIBLE);
                    // The float cast comes before the division, so the result is fractional rather
                    // than an integer quotient.
                    searchNodeOut.setAlpha((float) (y - innerSearchHeight) / (outSearchHeight));
                }else{
                    searchNodeOut.setVisibility(View.GONE);
                    searchNodeOut.setAlpha((float) 0);
                }
            }
        });
    }

    private void fitSysWindowIfNecessary() {
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void setStatusBarMarginIfNecessary() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        int statusBarHeight = ScreenUtil.getStatusBarHeight();
        View outContent = searchNodeOut.findViewById(R.id.searchNodeOutContent);

        FrameLayout.LayoutParams outParams = (FrameLayout.LayoutParams) outContent.getLayoutParams();
        // Adds the status bar height to the existing margin in place. Each call adds it once more,
        // so this runs only once, from onCreateContentView.
        outParams.topMargin += statusBarHeight;
    }

    @Override
    public void onShow() {
        super.onShow();
        DiscoverDataLoggerBean bean = new DiscoverDataLoggerBean();
        // Latitude and longitude are taken from the shared string only when it splits on commas
        // into exactly two parts, e.g. "12.5,30.1". Otherwise the fixed coordinates below are
        // used.
        if (!TextUtils.isEmpty(MainFunctionActivity.latLong) && MainFunctionActivity.latLong.split(",").length == 2) {
            bean.setLat(MainFunctionActivity.latLong.split(",")[0]);
            bean.setLng(MainFunctionActivity.latLong.split(",")[1]);
        }else{
            bean.setLat("39.995226800475386");
            bean.setLng("116.45208648915535");
        }
    }

    /**
     * One listener serves the list content and both search bars. Each branch reads its bean from
     * the clicked view's tag. Exceptions are caught and logged per branch, so a bad tag never
     * escapes the click.
     */
    private final DiscoveryBasicOnClickListener onClickListener = new DiscoveryBasicOnClickListener() {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.moreView:
                    try {
                        mPresenter.moreViewClick(v);
                    } catch (Exception e) {
                        ToonLog.log_e("error", e.toString());
                    }
                    break;
                case R.id.socialVicinityNode:
                    try {
                        Object tag = v.getTag();
                        // Teacher items are opened only when the app provider is available; the
                        // provider itself is not used here.
                        if (tag instanceof DiscoveryTeacherBean) {
                            DiscoveryTeacherBean beanTeacher = (DiscoveryTeacherBean) tag;
                            IAppProvider mProvider = PublicProviderUtils.getProvider(IAppProvider.class);
                            if (mProvider != null) {
                                jumpHtml(beanTeacher.getRedirectTarget(), beanTeacher.getAppId(), null);
                            }
                        }
                    } catch (Exception e) {
                        ToonLog.log_e("error", e.toString());
                    }
                    break;
                case R.id.hotActivityNode:
                    try {
                        // Hot activity items store their bean under a keyed tag, not the default
                        // tag the other branches read.
                        Object tag = v.getTag(R.id.circle_rss_tag1_id);
                        if (tag instanceof DiscoveryHotActivityBean) {
                            DiscoveryHotActivityBean beanHot = (DiscoveryHotActivityBean) tag;
                            IAppProvider mProvider = PublicProviderUtils.getProvider(IAppProvider.class);
                            if (mProvider != null) {
                                jumpHtml(beanHot.getRedirectTarget(), beanHot.getAppId(), null);
                            }
                        }
                    } catch (Exception e) {
                        ToonLog.log_e("error", e.toString());
                    }
                    break;
                // The banner id is shared by three item kinds, told apart by tag type: a service
                // bean, a banner bean, or a menu layout bean. A menu bean goes to the presenter
                // instead of jumpHtml.
                case R.id.agency_home_banner_view_id:
                    try {
                        Object tagBanner = v.getTag();
                        if (tagBanner instanceof DiscoveryServiceBean) {
                            DiscoveryServiceBean bean = (DiscoveryServiceBean) tagBanner;
                            IAppProvider appProvider = PublicProviderUtils.getProvider(IAppProvider.class);
                            if (appProvider != null) {
                                jumpHtml(bean.getRedirectTarget(), bean.getAppId(), null);
                            }
                        } else if (tagBanner instanceof DiscoveryHomeBannerBean) {
                            DiscoveryHomeBannerBean bean = (DiscoveryHomeBannerBean) tagBanner;
                            IAppProvider appProvider = PublicProviderUtils.getProvider(IAppProvider.class);
                            if (appProvider != null) {
                                jumpHtml(bean.getRedirectTarget(), bean.getAppId(), null);
                            }
                        } else {
                            try {
                                // Any other tag type fails this cast. The inner catch logs it, so
                                // nothing happens for that click.
                                DiscoveryMenuLayoutBean bean = (DiscoveryMenuLayoutBean) v.getTag();
                                if(bean != null){
                                    mPresenter.dynamicMenuClick(bean);
                                }
                            }
                            catch (Exception e){
                                Log.e("error", e.toString());
                            }
                        }
                    } catch (Exception e) {
                        ToonLog.log_e("error", e.toString());
                    }
                    break;
                // Both search bars open the same search screen.
                case R.id.searchNode:
                    mPresenter.openSearchActivity(DiscoverySearchActivity.class);
                    break;
                case R.id.searchNodeOut:
                    mPresenter.openSearchActivity(DiscoverySearchActivity.class);
                    break;
            }
        }
    };

    //当本页面切换到后台的时候，需要停止掉定时器
    @Override
    public void onStop() {
        super.onStop();
        // Checks whether the whole app is in the foreground, not just this fragment. Moving to
        // another screen of the same app leaves the timer running and does not schedule a reload.
        if (!isAppOnForeground()) {
            flag = true;
            if (mDiscoveryView != null) {
                mDiscoveryView.stopTimer();
            }
        }
    }

    public boolean isAppOnForeground() {
        return AppContextUtils.isAppOnForeground();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the view reference is dropped.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
        mDiscoveryView = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs init once per trigger, so an ordinary resume without a preceding trigger does not
        // reload.
        if (flag) {
            mPresenter.init();
            flag = false;
        }
    }

    @Override
    public void setPresenter(DiscoveryHomeContract.Presenter presenter) {
        // Replaces the presenter made in onCreateContentView. Later clicks and inits go to the new
        // one.
        mPresenter = presenter;
    }

    @Override
    public void updateAppMenuView(List<DiscoveryColumnBean> ms) {
        mDiscoveryView.updateAppMenuView(ms);
    }

    @Override
    public void updateBannerView(List<DiscoveryHomeBannerBean> ms) {
        mDiscoveryView.updateBannerView(ms);
    }

    @Override
    public void updateHotView(List<DiscoveryHomeHotBeans> ms) {
        printHotBeans(ms);
        mDiscoveryView.updateHotView(ms);
    }

    private void printHotBeans(List<DiscoveryHomeHotBeans> ms) {
        if (ms == null || ms.isEmpty()) {
            return;
        }
    }

    @Override
    public void updateListView(List<DiscoveryHomeConfigsBean> configsBeen
            , List<DiscoveryHotActivityBean> beanList, List<DiscoveryServiceBean> serviceList
            , List<DiscoveryTeacherBean> teacherList, List<DiscoveryMasterBean> masterList
            , List<DiscoveryHomeAboutFastBeans> fastBeen) {
        mDiscoveryView.updateListView(configsBeen, beanList, serviceList, teacherList, masterList, fastBeen);
    }

    @Override
    public void updateGroupView(List<DiscoveryRecommendedGroupBean> groupList, String title) {
        mDiscoveryView.updateGroupView(groupList, title);
    }

    @Override
    public void setDiscoveryHomeModel(List<DiscoveryHomeConfigsBean> data) {
        mDiscoveryView.setDiscoveryHomeModel(data);
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    /**
     * 判断联网连网状态，是否显示暂无网络状态页面和重新连接按钮：仅用于发现
     *
     * @param isNetConnected
     */
    @Override
    public void setNetWorkState(boolean isNetConnected) {
        // Passes the connectivity state through; the view decides what to show for each state.
        mDiscoveryView.showViewByNetState(isNetConnected);
    }

    /**
     * 更新师父信息
     * @param tnpFeeds 返回信息
     * @deprecated
     */
    @Deprecated
    @Override
    public void updateMasterSexInfos(List<TNPFeed> tnpFeeds) {
        mDiscoveryView.updateMasterSexInfos(tnpFeeds);
    }

    /**
     * 跳转到 h5 应用并上报点击
     */
    private void jumpHtml(String url, String appId, String feedId) {
        // Every call here passes a null feedId, so the feed id always comes from the user's own
        // cards.
        OpenAppInfo info = new OpenAppInfo();
        info.url = url;
        info.appId = appId;
        //未指定feedId时使用自己的第一张名片
        if (TextUtils.isEmpty(feedId)) {
            // Takes the first card returned for type "0". If there are none, or the first entry is
            // null, info.feedId is left unset.
            List<TNPFeed> tnpFeedList = FeedCardProvider.getInstance().getMyCardsByType("0");
            if (tnpFeedList != null && tnpFeedList.size() > 0 && tnpFeedList.get(0) != null) {
                info.feedId = tnpFeedList.get(0).getFeedId();
            }
        } else {
            info.feedId = feedId;
        }

        info.visitType = 1;

        IAppProvider appProvider = PublicProviderUtils.getProvider(IAppProvider.class);
        if (appProvider != null) {
            // The view's context is cast to Activity, which requires the view to have been
            // inflated with an Activity context.
            appProvider.openAppDisplay((Activity)mDiscoveryView.getContext(), info);
        }
        // Builds the log payload from the module id, the opened url as dataId, and the appId. A
        // JSONException only prints a trace, and the log is still submitted with whatever fields
        // were put.
        JSONObject bd = new JSONObject();
        try {
            bd.put("moduleId", "20");
            bd.put("dataId", url);
            bd.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Submitted after the open attempt, even when no app provider was found.
        TNLLogger.OptInfoSubmit(mDiscoveryView.getContext(), "-1", "1", "", "7", bd.toString(), "4");
    }
}
