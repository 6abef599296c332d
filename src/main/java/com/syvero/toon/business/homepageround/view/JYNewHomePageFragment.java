/*
 * Home-page fragment that builds its screen once in onCreateContentView and then waits for
 * JYHomePagePresenter to fill it. The presenter is given the feed ids of the user's cards and
 * calls back through the contract's show* methods (identity, banner, apps, announcements, groups,
 * topics, activities); each method hides its section when the data is null or empty. The identity
 * row opens a drop-down list, which closes on a tap on the dimmed background, on a tap on the row,
 * or on the HIDEN_IDENTITY_DIALOG broadcast. Announcements rotate on a background thread that
 * posts START_RUN to MyHandler every SLEEP_TIME ms. The handler and the click listener share
 * number and mAnnouncementBeanList. onDestroy stops the thread loop and clears the handler.
 */
package com.syvero.toon.business.homepageround.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.BasicProvider;
import com.syvero.toon.business.group.adapter.JYHotGroupAdapter;
import com.syvero.toon.business.homepageround.adapter.JYAppAdapter;
import com.syvero.toon.business.homepageround.adapter.JYHotActivityAdapter;
import com.syvero.toon.business.homepageround.adapter.JYNewIdentityAdapter;
import com.syvero.toon.business.homepageround.adapter.ViewFlowAdapter;
import com.syvero.toon.business.homepageround.bean.JYHomePageActivityListBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageAnnouncementBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageAppBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageBannerBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageGroupListBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageIdentityBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageTopicBean;
import com.syvero.toon.business.homepageround.bean.JYHomePageTopicListBean;
import com.syvero.toon.business.homepageround.contract.JYNewHomePageContract;
import com.syvero.toon.business.homepageround.presenter.JYHomePagePresenter;
import com.syvero.toon.business.homepageround.widget.AutoVerticalTextSwitcher;
import com.syvero.toon.business.homepageround.widget.CircleFlowIndicator;
import com.syvero.toon.business.homepageround.widget.JYTagListView;
import com.syvero.toon.business.homepageround.widget.JYTagViews;
import com.syvero.toon.business.homepageround.widget.Tag;
import com.syvero.toon.business.homepageround.widget.ViewFlow;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.ui.view.NoScrollListView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.other.giftrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.other.giftrefresh.PullToRefreshScrollView;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class JYNewHomePageFragment extends BaseFragment implements JYNewHomePageContract.View, View.OnClickListener, AdapterView.OnItemClickListener {
    public static final int REQUEST_CODE_GROUP = 101;

    private View rootView;
    private PullToRefreshScrollView refreshScrollView;
    private RelativeLayout headerContainer;
    private View framelayout;
    /**
     * Broadcast action that MyBroadCast listens for; receiving it collapses the identity
     * drop-down.
     */
    public static final String HIDEN_IDENTITY_DIALOG = "hiden_identity_dialog";
    private AutoVerticalTextSwitcher autoVerticalTextSwitcher;
    private TextView mIdentityText;
    private ViewFlow viewflow;
    private CircleFlowIndicator indic;
    private ViewFlowAdapter viewflomAdapter;
    private JYHotGroupAdapter hotGroupAdapter;
    private JYNewHomePageContract.Presenter mPreseneter;
    private JYAppAdapter appAdapter;
    private MyBroadCast myBroadCast;
    private LinearLayout ll_banner_parent_background;
    private View v_identity_bg;
    private LinearLayout ll_identity;
    private View view_identity_replace;
    private View noticeView;
    private LinearLayout ll_identity_name;
    private NoScrollListView identity_list;
    private ShapeImageView iv_identity_img;
    private ImageView iv_identity_arrow;

    /**
     * Receives START_RUN ticks from the announcement thread and applies them on the thread this
     * handler was created on; it is created in onCreateContentView.
     */
    private Handler mHandle;
    /**
     * Message code, in msg.what, for one announcement step; onDestroy removes pending messages
     * with this code.
     */
    public static final int START_RUN = 1989;
    /**
     * Delay in milliseconds between announcement steps, slept by the ticker thread before each
     * START_RUN.
     */
    public static final int SLEEP_TIME = 3000;
    /**
     * Count of announcement steps since the last showAnnouncement; number % list size is the
     * announcement shown, used both by MyHandler and by the click listener.
     */
    private int number = 0;
    /**
     * Loop condition of the ticker thread; onDestroy sets it to false, so the thread stops after
     * its current sleep.
     */
    private boolean isRunning = true;
    /**
     * Makes sure only one ticker thread is started, even when showAnnouncement is called again
     * after a pull-to-refresh.
     */
    private boolean isFirstRun = true;
    private List<JYHomePageAnnouncementBean> mAnnouncementBeanList;
    //话题
    private JYTagListView mTopicview;
    private LinearLayout topiclayout, identity_parent_background;
    private JYHotActivityAdapter hotActivityAdapter;
    private JYNewIdentityAdapter identityAdapter;
    /**
     * Suffix appended to the logged-in mobile number to form the SharedPreferences key of the last
     * chosen identity.
     */
    public static final String SELECTED_IDENTITY = "selected_identity";
    /**
     * Identity shown in the header row, either restored from preferences and matched against the
     * fresh list, or the first list entry.
     */
    private JYHomePageIdentityBean mSelectedIdentityBean;
    private View groupDivider;
    private View groupshowall;
    private View hotgroupview;
    private View hotactivityview, activityshowall;
    private RecyclerView activity_recycleview, group_recycleview;
    /**
     * Shared arrow rotation from -180 to 0 degrees around the view's center, 300 ms, kept at its
     * end state; setArrowPressed and setArrowUnpressed both replay it.
     */
    private RotateAnimation rotateAnimation;
    private NoScrollGridView gridview;


    @Override
    protected Header onCreateHeader(RelativeLayout headerContainer) {
        this.headerContainer = headerContainer;
        if (mDivideLine != null && mDivideLine.getVisibility() != View.GONE) {
            mDivideLine.setVisibility(View.GONE);
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateContentView() {


        // The presenter is created first because every adapter below and MyThread use mPreseneter.
        mPreseneter = new JYHomePagePresenter(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTopPlaceholderVisibility(View.VISIBLE);
        }
       // Saves the login mobile off the main thread; it needs mPreseneter, which is already set
       // above.
       new MyThread().start();
        rootView = View.inflate(getContext(), R.layout.jy_fragment_homepage, null);
        refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.plsv_root_view);
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // headerContainer is the one stored by onCreateHeader, so that call has to have happened
        // before this line runs.
        headerContainer.setVisibility(View.GONE);
        framelayout = rootView.findViewById(R.id.bannerlayout);
        framelayout.setVisibility(View.GONE);
        indic = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindic);
        viewflow = (ViewFlow) rootView.findViewById(R.id.viewflow);
        ll_banner_parent_background = (LinearLayout) rootView.findViewById(R.id.ll_banner_parent_background);
        ll_banner_parent_background.setVisibility(View.GONE);

        // Pivot 0.5f relative to self on both axes rotates the arrow around its own center.
        rotateAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);

        /** 身份切换 */
        iv_identity_arrow = (ImageView) rootView.findViewById(R.id.iv_identity_arrow);
        iv_identity_img = (ShapeImageView) rootView.findViewById(R.id.iv_identity_img);
        v_identity_bg = rootView.findViewById(R.id.v_identity_bg);
        // A tap here reaches onClick, but onClick has no case for this id, so the visible effect
        // comes from the touch listener below.
        v_identity_bg.setOnClickListener(this);
        v_identity_bg.setVisibility(View.GONE);
        // Collapses the open identity list on any touch of the background; returning false lets
        // the event go on to normal click handling.
        v_identity_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (identity_list.getVisibility() == View.VISIBLE) {//如果弹出区域显示
                    identity_list.setVisibility(View.GONE);//则收起弹出区域
                    v_identity_bg.setVisibility(View.GONE);
                }
                return false;
            }
        });
        ll_identity = (LinearLayout) rootView.findViewById(R.id.ll_identity);
        view_identity_replace = rootView.findViewById(R.id.view_identity_replace);
        identityAdapter = new JYNewIdentityAdapter(getContext(), mPreseneter);
        mIdentityText = (TextView) rootView.findViewById(R.id.identityText);
        ll_identity_name = (LinearLayout) rootView.findViewById(R.id.ll_identity_name);
        identity_list = (NoScrollListView) rootView.findViewById(R.id.identity_list);
        identity_parent_background = (LinearLayout) rootView.findViewById(R.id.ll_identity_parent_background);
        identity_parent_background.setVisibility(View.GONE);
        view_identity_replace.setVisibility(View.GONE);
        // Clicks on this row go through onClick to dealIdentityLayoutShowState, which opens or
        // closes the identity list.
        view_identity_replace.setOnClickListener(this);
        identity_list.setOnItemClickListener(this);

        /** 注册广播 */
        myBroadCast = new MyBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HIDEN_IDENTITY_DIALOG);
        // Registered on the hosting activity; the matching unregister is in onDestroy.
        getActivity().registerReceiver(myBroadCast, intentFilter);

        //应用
        appAdapter = new JYAppAdapter(getContext(), mPreseneter);
        gridview = (NoScrollGridView) rootView.findViewById(R.id.gridview);
        gridview.setOnItemClickListener(this);
        gridview.setAdapter(appAdapter);

        noticeView = rootView.findViewById(R.id.noticeView);
        // The handler keeps only a weak reference to the activity, so pending messages do not hold
        // it once it is gone.
        mHandle = new MyHandler(getActivity());
        autoVerticalTextSwitcher = (AutoVerticalTextSwitcher) rootView.findViewById(R.id.announcementView);
        groupDivider = rootView.findViewById(R.id.group_divider);
        noticeView.setVisibility(View.GONE);
        hotgroupview = rootView.findViewById(R.id.hotgroupview);
        groupshowall = rootView.findViewById(R.id.groupshowall);
        groupshowall.setOnClickListener(this);
        groupshowall.setVisibility(View.GONE);
        hotgroupview.setVisibility(View.GONE);

        group_recycleview = (RecyclerView) rootView.findViewById(R.id.group_recycleview);
        LinearLayoutManager grlinearLayoutMananger = new LinearLayoutManager(getContext());
        grlinearLayoutMananger.setOrientation(LinearLayoutManager.HORIZONTAL);
        group_recycleview.setLayoutManager(grlinearLayoutMananger);
        hotGroupAdapter = new JYHotGroupAdapter(getContext(), mPreseneter);
        group_recycleview.setAdapter(hotGroupAdapter);

        mTopicview = (JYTagListView) rootView.findViewById(R.id.topicview);
        topiclayout = (LinearLayout) rootView.findViewById(R.id.topiclayout);
        topiclayout.setVisibility(View.GONE);
        mTopicview.setOnTagClickListener(topicItemListener);
        // The activity section stays hidden until showActivity gets a non-empty list.
        rootView.findViewById(R.id.hotactivityview).setVisibility(View.GONE);
        hotactivityview = rootView.findViewById(R.id.hotactivityview);
        activityshowall = rootView.findViewById(R.id.activityshowall);
        activityshowall.setOnClickListener(this);

        activity_recycleview = (RecyclerView) rootView.findViewById(R.id.activity_recycleview);
        LinearLayoutManager arlinearLayoutManager = new LinearLayoutManager(getContext());
        arlinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        activity_recycleview.setLayoutManager(arlinearLayoutManager);
        hotActivityAdapter = new JYHotActivityAdapter(getContext(), mPreseneter);
        activity_recycleview.setAdapter(hotActivityAdapter);
        // Pull-to-refresh reloads through the same refresh path as the first load;
        // completeRefreshing ends the spinner once the presenter is done.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refresh();
            }
        });
        // First load; later data arrives through the presenter's calls to the show* methods.
        refresh();
        return rootView;
    }


    /**
     * Copies the clicked tag's appId, url and title into a new topic bean and passes it to the
     * presenter; showTopic puts these fields on each Tag.
     */
    private JYTagListView.OnTagClickListener topicItemListener = new JYTagListView.OnTagClickListener() {
        @Override
        public void onTagClick(JYTagViews view, Tag tag) {

            JYHomePageTopicBean bean = new JYHomePageTopicBean();
            bean.setAppId(tag.getAppId());
            bean.setUrl(tag.getUrl());
            bean.setTitle(tag.getTitle());
            mPreseneter.topicItemClick(bean);

        }
    };


    @Override
    protected int statusBarColorMode() {
        return 4;
    }

    /**
     * 初次加载获取各项数据，分别处理
     *
     */

    private void refresh() {
        // Collects the feed id of every card returned by getAllMyCards(true) and asks the
        // presenter for identity data for them. With no cards the list stays empty but the request
        // is still made.
        List<String> feedIdList = new ArrayList<>();

        List<TNPFeed> cardsEntries = null;
        if (cardsEntries == null) {
            cardsEntries = BasicProvider.getInstance().getAllMyCards(true);
        }

        if (cardsEntries != null && !cardsEntries.isEmpty()) {
            for (int i = 0; i < cardsEntries.size(); i++) {
                String feedId = cardsEntries.get(i).getFeedId();
                feedIdList.add(feedId);
            }
        }

        // mPreseneter is null only if onCreateContentView has not run yet.
        if (mPreseneter != null) {
            mPreseneter.getJYIdentityData(feedIdList);
        }
    }

    @Override
    public void showNoDataView(int textId, String tag, int imageWidth, int imageHeight, int retryButtonText) {

    }

    /**
     * 刷新完毕
     */
    @Override
    public void completeRefreshing() {
        // Only a refresh in progress is completed, so calling this after a non-pull load does
        // nothing to the view.
        if (refreshScrollView.isRefreshing()) {
            refreshScrollView.onRefreshComplete();
        }
    }

    /**
     * Closes the identity drop-down and resets its arrow to the down image when the
     * HIDEN_IDENTITY_DIALOG broadcast arrives.
     */
    public class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            identity_list.setVisibility(View.GONE);
            iv_identity_arrow.setImageResource(R.drawable.homepage_arrow_down);
            v_identity_bg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws, so the exception is caught and
        // ignored.
        try {
            if (getActivity() != null && myBroadCast != null) {
                getActivity().unregisterReceiver(myBroadCast);
            }
        } catch (Exception e) {
            // receiver may already be unregistered
        }
        // Ends the ticker loop, then drops queued ticks so no announcement step runs after
        // destruction.
        isRunning = false;
        mHandle.removeMessages(START_RUN);
        mHandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void showIdentity(List<JYHomePageIdentityBean> JYIdentityBeanList) {
        String nowId = "";
        boolean isHave = false; //是否能选到本地最后选中 身份
        String ID = "";
        String TYPE = "";
        String USID = "";
        // With no identities both the identity row and its background are hidden and nothing else
        // changes.
        if (JYIdentityBeanList == null || JYIdentityBeanList.isEmpty()) {
            ll_identity.setVisibility(View.GONE);
            identity_parent_background.setVisibility(View.GONE);
        } else {
            String mobile = SharedPreferencesUtil.getInstance().getMobile();
            // The last choice is stored per mobile number, so each login on the device restores
            // its own identity.
            mSelectedIdentityBean = SharedPreferencesUtil.getInstance().getObject(mobile + SELECTED_IDENTITY, JYHomePageIdentityBean.class);

            // No saved choice falls back to the first identity, which the loop below then matches
            // against itself.
            if (mSelectedIdentityBean == null) {
                mSelectedIdentityBean = JYIdentityBeanList.get(0);
            }

            // An entry matches the saved choice when feedId and userType are equal and the usIds
            // are both null or equal. For example, saved feedId "c1" with a null usId matches a
            // list entry "c1" of the same type only if that entry's usId is also null.
            for (int i = 0; i < JYIdentityBeanList.size(); i++) {
                ID = JYIdentityBeanList.get(i).getFeedId();
                TYPE = JYIdentityBeanList.get(i).getUserType();
                USID = JYIdentityBeanList.get(i).getUsId();
                // A single entry with a null feedId or userType ends the whole method, leaving the
                // header as it was.
                if (ID == null || TYPE == null) {
                    return;
                }
                // On a match the list entry itself is taken, so its newer fields such as the name
                // replace the stored copy.
                if (ID.equals(mSelectedIdentityBean.getFeedId()) && TYPE.equals(mSelectedIdentityBean.getUserType())) {

                    if (USID == null) {
                        if (mSelectedIdentityBean.getUsId() == null) {
                            mSelectedIdentityBean = JYIdentityBeanList.get(i);
                            isHave = true;
                            break;
                        }
                    } else {
                        if (mSelectedIdentityBean.getUsId() != null && USID.equals(mSelectedIdentityBean.getUsId())) {
                            mSelectedIdentityBean = JYIdentityBeanList.get(i);
                            isHave = true;
                            break;
                        }

                    }

                }
            }

            if (!isHave) {//保存的没有，选择第一个
                mSelectedIdentityBean = JYIdentityBeanList.get(0);
            }

            // Without a name the header row is not shown. After the loop feedId is non-null here,
            // because every entry's feedId was checked before the loop ended.
            if (!TextUtils.isEmpty(mSelectedIdentityBean.getName())) {
                mIdentityText.setText(mSelectedIdentityBean.getName());
                String url = mPreseneter.getAvatarIdByFeedId(mSelectedIdentityBean);
                nowId = mSelectedIdentityBean.getFeedId();
                if (nowId.startsWith("c")) {//用户默认是圆形头像
                    iv_identity_img.changeShapeType(1);
                } else if (nowId.startsWith("s")) {//组织默认是圆角正方形
                    iv_identity_img.changeShapeType(4);
                }
                controlTitleImg(url);

                identity_parent_background.setVisibility(View.VISIBLE);
                view_identity_replace.setVisibility(View.VISIBLE);
                ll_identity.setVisibility(View.VISIBLE);

                // With a single identity there is nothing to switch to, so the arrow is hidden and
                // the row is not clickable.
                if (JYIdentityBeanList.size() == 1) {
                    identity_list.setVisibility(View.GONE);
                    iv_identity_arrow.setVisibility(View.GONE);
                    v_identity_bg.setClickable(false);
                    ll_identity_name.setClickable(false);
                } else {
                    v_identity_bg.setClickable(true);
                    ll_identity_name.setClickable(true);
                    iv_identity_arrow.setVisibility(View.VISIBLE);
                }
            }

            // The adapter is attached before the width is computed because
            // setIdentityListViewWidth measures through getAdapter.
            if (identity_list != null && identityAdapter != null) {
                identity_list.setAdapter(identityAdapter);
                identityAdapter.setList((ArrayList<JYHomePageIdentityBean>) JYIdentityBeanList);
                setIdentityListViewWidth(identity_list);
            }
            identityAdapter.setList((ArrayList<JYHomePageIdentityBean>) JYIdentityBeanList);
        }
    }

    /**
     * Sizes the list to fit all rows without scrolling. It measures each row unconstrained via
     * measure(0, 0) and sums heights plus dividers between rows. Width is the widest row plus its
     * nameImg width. For example, three rows of 40 px with a 1 px divider give 40*3 + 1*2 = 122
     * px.
     */
    private void setIdentityListViewWidth(ListView v) {
        ListAdapter listAdapter1 = v.getAdapter();
        if (listAdapter1 != null) {
            int totalHeight = 0;
            int w_all = 0;
            for (int i = 0; i < listAdapter1.getCount(); i++) {
                View listItem = listAdapter1.getView(i, null, v);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
                int w = listItem.getMeasuredWidth() + listItem.findViewById(R.id.nameImg).getMeasuredWidth();
                if (w > w_all) {//按最宽的来，不能按最后一个item来
                    w_all = w;
                }
            }
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = totalHeight + (v.getDividerHeight() * (listAdapter1.getCount() - 1));
            params.width = w_all;
            v.setLayoutParams(params); // 设置listview的宽高
        }
    }


    @Override
    public void setIdentityTextName(String name) {
        // A null or empty name shows as an empty text; the avatar and arrow are hidden in both
        // cases.
        String defaultString = TextUtils.isEmpty(name) ? "" : name;
        mIdentityText.setText(defaultString);
        mIdentityText.setTextColor(Color.rgb(0, 0, 0));
        view_identity_replace.setVisibility(View.VISIBLE);

        iv_identity_img.setVisibility(View.GONE);
        iv_identity_arrow.setVisibility(View.GONE);
    }

    @Override
    public void setTitleTextStyle() {
        mIdentityText.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Sets a 500 ms vertical switch: the new view slides up from one full height below and the old
     * one slides out one full height upward.
     */
    public void setAnimForViewSwitcher(ViewSwitcher mSwitcher) {
        TranslateAnimation rightInAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        rightInAnim.setFillAfter(true);
        rightInAnim.setDuration(500);
        // 向上滑出的动画
        TranslateAnimation leftOutAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f);
        leftOutAnim.setFillAfter(true);
        leftOutAnim.setDuration(500);
        // 设置切换的动画
        mSwitcher.setInAnimation(rightInAnim);
        mSwitcher.setOutAnimation(leftOutAnim);
    }

    @Override
    protected void onShow() {
        super.onShow();

    }

    @Override
    public void showToast(String string) {
        ToastUtil.showTextViewPrompt(string);
    }

    @Override
    public void showBanner(List<JYHomePageBannerBean> banner) {
        // An empty banner list hides the whole banner block; a non-empty one builds a new adapter
        // each time.
        if (banner == null || banner.size() == 0) {
            ll_banner_parent_background.setVisibility(View.GONE);
        } else {
            ll_banner_parent_background.setVisibility(View.VISIBLE);
            if (viewflow != null) {
                viewflomAdapter = new ViewFlowAdapter(getContext(), mPreseneter);
                viewflomAdapter.setList((ArrayList<JYHomePageBannerBean>) banner);
                viewflow.setAdapter(viewflomAdapter);
                // The side buffer is the real number of images; slides change every 4500 ms
                // starting at position 0.
                viewflow.setmSideBuffer(banner.size()); // 实际的图片张数
                viewflow.setFlowIndicator(indic);
                viewflow.setTimeSpan(4500);
                viewflow.setSelection(0); //设置初始位置
                viewflow.startAutoFlowTimer(); //启动自动播放
                framelayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void goToH5(String url) {

    }


    @Override
    public void showApp(List<JYHomePageAppBean> appList) {
        // The app section is looked up by id on each call rather than kept in a field.
        if (appList == null || appList.size() == 0) {
            rootView.findViewById(R.id.applayout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.applayout).setVisibility(View.VISIBLE);
            appAdapter.setList((ArrayList<JYHomePageAppBean>) appList);
        }

    }

    @Override
    public void showAnnouncement(final List<JYHomePageAnnouncementBean> announcementBeanList) {
        // Stored before the empty check, so an empty result also makes MyHandler skip its ticks.
        mAnnouncementBeanList = announcementBeanList;
        if (announcementBeanList == null || announcementBeanList.isEmpty()) {
            noticeView.setVisibility(View.GONE);
        } else {
            noticeView.setVisibility(View.VISIBLE);
            String title = announcementBeanList.get(0).getTitle();
            if (!TextUtils.isEmpty(title)) {
                // Resets the step counter so the first title shown is index 0 and clicks map to
                // it.
                number = 0;
                // The first title goes into the switcher's hidden view and is then shown with
                // showNext, with the "newest" icon sized from dimen_25 by dimen_13.
                TextView text = (TextView) autoVerticalTextSwitcher.getNextView();
                text.setText(title);
                text.setGravity(Gravity.LEFT);
                text.setSingleLine(true);
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setEllipsize(TextUtils.TruncateAt.END);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_homepage_newest);
                int dimensionPixelSize = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_25);
                int dimensionPixelSize1 = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_13);
                drawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize1);
                text.setCompoundDrawables(drawable, null, null, null);
                int drawablePadding = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_4);
                text.setCompoundDrawablePadding(drawablePadding);
                autoVerticalTextSwitcher.showNext();
                // The thread outlives later calls, so a refresh only swaps the list it reads
                // through mAnnouncementBeanList.
                if (isFirstRun) {
                    isFirstRun = false;
                    new Thread() {
                        @Override
                        public void run() {
                            while (isRunning) {
                                SystemClock.sleep(SLEEP_TIME);
                                mHandle.sendEmptyMessage(START_RUN);
                            }
                        }
                    }.start();
                }
                // The click resolves the same entry the ticker shows, for example with 3
                // announcements and number 4, 4 % 3 = 1 picks the second one. It reads the list
                // passed to this call, not the field.
                autoVerticalTextSwitcher.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (announcementBeanList == null || announcementBeanList.size() == 0) {
                            return;
                        }
                        int position = number % announcementBeanList.size();
                        mPreseneter.announcementItemClick(announcementBeanList.get(position));
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPreseneter != null) {
            // Requested on every resume, so counts shown in groups update when returning to this
            // screen.
            mPreseneter.getGroupMemberCount();
        }
    }

    @Override
    public void showGroup(JYHomePageGroupListBean listBean, boolean groupClick) {
        // Hides both the group header and its list when there is no data; groupClick is passed on
        // to the adapter.
        if (listBean == null || listBean.getList() == null || listBean.getList().size() == 0) {
            hotgroupview.setVisibility(View.GONE);
            rootView.findViewById(R.id.group_recycleview).setVisibility(View.GONE);
        } else {
            hotgroupview.setVisibility(View.VISIBLE);
            group_recycleview.setVisibility(View.VISIBLE);
            hotGroupAdapter.setList(listBean.getList(), groupClick);
        }
    }

    @Override
    public void showTopic(JYHomePageTopicListBean listBean) {
        if (listBean == null || listBean.getList() == null || listBean.getList().size() == 0) {
            topiclayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.topicview).setVisibility(View.GONE);
        } else {
            topiclayout.setVisibility(View.VISIBLE);
            mTopicview.setVisibility(View.VISIBLE);
            // Only the first four topics become tags, with colors blue, green, yellow and blue by
            // position. For example, six topics give four tags and the loop breaks at index 4.
            List<Tag> tags = new ArrayList<>();
            for (int i = 0; i < listBean.getList().size(); i++) {
                Tag tag = new Tag();
                tag.setTitle(listBean.getList().get(i).getTitle());
                tag.setPosition(i);
                tag.setUrl(listBean.getList().get(i).getUrl());
                tag.setAppId(listBean.getList().get(i).getAppId());
                if (i == 0) {
                    tag.setBackgroundResId(R.drawable.jy_topic_item_blue_bg);
                    tag.setTextColorResId(R.color.color_5094E2);
                } else if (i == 1) {
                    tag.setBackgroundResId(R.drawable.jy_topic_item_green_bg);
                    tag.setTextColorResId(R.color.color_51BAC8);
                } else if (i == 2) {
                    tag.setBackgroundResId(R.drawable.jy_topic_item_yellow_bg);
                    tag.setTextColorResId(R.color.color_F6A623);
                } else if (i == 3) {
                    tag.setBackgroundResId(R.drawable.jy_topic_item_blue_bg);
                    tag.setTextColorResId(R.color.color_5094E2);
                } else {
                    break;
                }
                tags.add(tag);
            }
            mTopicview.setTags(tags);
        }
    }

    @Override
    public void showActivity(JYHomePageActivityListBean listBean) {
        // The activity section and its list are shown or hidden together through the section view.
        if (listBean == null || listBean.getList() == null || listBean.getList().size() == 0) {
            rootView.findViewById(R.id.hotactivityview).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.hotactivityview).setVisibility(View.VISIBLE);
            hotActivityAdapter.setList(listBean.getList());
        }
    }

    @Override
    public void setPresenter(JYNewHomePageContract.Presenter presenter) {
    }

    public static class HotTimer extends Timer {
        int cur = 0;
    }

    /**
     * Cancels the timer and clears the field, so a second call does nothing.
     */
    public void stopTimer() {
        if (hotTimer != null) {
            hotTimer.cancel();
            hotTimer = null;
        }
    }

    private HotTimer hotTimer;

    @Override
    public void onClick(View v) {
        // Routes taps on the identity row and the two "show all" links; other ids fall through.
        switch (v.getId()) {
            case R.id.view_identity_replace:
                /* 判断弹出或收回身份选择界面 */
                dealIdentityLayoutShowState();
                break;
            case R.id.groupshowall:
                mPreseneter.jumpMoreGroup();
                break;
            case R.id.activityshowall:
                mPreseneter.jumpMoreActivity();
                break;

            default:
                break;
        }
    }

    @Override
    public void dealIdentityLayoutShowState() {
        // Casts to the concrete presenter to read its identity list size. With exactly one
        // identity the list always closes, whatever its state; otherwise the list and background
        // toggle together.
        JYHomePagePresenter presenter = (JYHomePagePresenter) this.mPreseneter;
        /* 判断弹出或收回身份选择界面 */
        if (identity_list.getVisibility() == View.VISIBLE || (presenter != null && presenter.getmJYHomePageIdentityBeanList().size() == 1)) {
            identity_list.setVisibility(View.GONE);
            v_identity_bg.setVisibility(View.GONE);
        } else {
            identity_list.setVisibility(View.VISIBLE);
            v_identity_bg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void controlTitleImg(String url) {
        // No avatar url hides both the image and the arrow; a url shows both and loads the image
        // into the header.
        if (TextUtils.isEmpty(url)) {
            iv_identity_img.setVisibility(View.GONE);
            iv_identity_arrow.setVisibility(View.GONE);
        } else {
            iv_identity_img.setVisibility(View.VISIBLE);
            iv_identity_arrow.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(url, iv_identity_img);
        }
    }

    /**
     * Grows the view vertically from 0 to full height with the pivot at its top, so it unfolds
     * downward in 200 ms, and flips the arrow up.
     */
    public void toDownScale(final View v) {
        ScaleAnimation anim = new ScaleAnimation(
                1f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(200);
        anim.setFillAfter(true);
        v.setAnimation(anim);
        v.startAnimation(anim);
        setArrowPressed(iv_identity_arrow);
    }

    /**
     * Shrinks the view vertically to zero toward its top in 200 ms, then sets it GONE at the end
     * so it takes no layout space while the fill-after state is kept. It also flips the arrow
     * down.
     */
    public void toUpScale(final View v) {
        ScaleAnimation anim = new ScaleAnimation(
                1f, 1f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(200);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.setAnimation(anim);
        v.startAnimation(anim);
        setArrowUnpressed(iv_identity_arrow);
    }

    public void setArrowUnpressed(ImageView iv) {
        // The image is swapped first so the rotation plays on the new down arrow.
        iv.setImageResource(R.drawable.common_arrow_down);
        if (rotateAnimation != null) {
            iv.startAnimation(rotateAnimation);
        }
    }

    public void setArrowPressed(ImageView iv) {
        // Same as setArrowUnpressed but with the up arrow; both share one animation object.
        iv.setImageResource(R.drawable.common_arrow_up);
        if (rotateAnimation != null) {
            iv.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Switches on the id of the clicked item view and shows a toast with the position.
        switch (view.getId()) {
            case R.id.gridview://应用
                ToastUtil.showTextViewPrompt(getContext(),"教育应用->"+position);
                break;
            case R.id.identity_list://身份view

                ToastUtil.showTextViewPrompt(getContext(),"身份view->"+position);
                break;
        }

    }

    private class MyHandler extends Handler {
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            // The weak reference is cleared once the activity is collected; ticks are then
            // dropped.
            if (mActivity.get() == null) {//Activity已经回收，无需再处理UI了
                return;
            }
            // Each tick advances the counter and writes the next title into the hidden view before
            // showNext. For example, with 3 titles and number going from 2 to 3, index is 0, so
            // that title gets the "newest" icon and other titles have none.
            if (msg.what == START_RUN && getActivity() != null) {
                if (mAnnouncementBeanList == null || mAnnouncementBeanList.size() == 0) {
                    return;
                }
                if (autoVerticalTextSwitcher == null) {
                    return;
                }
                autoVerticalTextSwitcher.next();
                number = number + 1;
                int index = number % mAnnouncementBeanList.size();
                TextView text = (TextView) autoVerticalTextSwitcher.getNextView();
                // A missing entry or title ends this tick before showNext, but number has already
                // advanced, so the next tick moves on to the following entry.
                if (mAnnouncementBeanList.get(index) == null || mAnnouncementBeanList.get(index).getTitle() == null) {
                    return;
                }
                text.setGravity(Gravity.LEFT);
                text.setSingleLine(true);
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setText(mAnnouncementBeanList.get(index).getTitle());
                // Only the first announcement carries the icon, matching the one set up in
                // showAnnouncement; the else branch clears icons left on recycled views.
                if (index == 0) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.icon_homepage_newest);
                    int dimensionPixelSize = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_25);
                    int dimensionPixelSize1 = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_13);
                    drawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize1);
                    text.setCompoundDrawables(drawable, null, null, null);
                    int drawablePadding = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_4);
                    text.setCompoundDrawablePadding(drawablePadding);
                } else {
                    text.setCompoundDrawables(null, null, null, null);
                }
                autoVerticalTextSwitcher.showNext();
            }
        }
    }

    /**
     * Reads the stored mobile and user id and passes them to the presenter only when a mobile is
     * present; started once from onCreateContentView.
     */
    class MyThread extends Thread{
        @Override
        public void run() {
            String mobile = SharedPreferencesUtil.getInstance().getMobile();
            String userId = SharedPreferencesUtil.getInstance().getUserId();
            if (!TextUtils.isEmpty(mobile)) {
                mPreseneter.loginSaveMobile(mobile, userId);
            }
        }
    }

}
