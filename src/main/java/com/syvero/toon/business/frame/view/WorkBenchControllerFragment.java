/*
 * Hosts a ViewPager with one page per card from BasicProvider, plus a header bar that has a card
 * chooser, a small avatar and a personal-center entry. The fragment is the view side of
 * WorkBenchContract: it builds the layout, then creates the WorkBenchPresenter, and on a later
 * main-thread pass asks that presenter which page to open. The adapter's primary item is the page
 * that gets refresh, background and avatar updates. A "broadcast_work_bench_refresh" receiver and
 * activity results feed changes back through the presenter. onDestroy unregisters the receiver and
 * drops the presenter, adapter and views.
 */
package com.syvero.toon.business.frame.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.BasicProvider;
import com.syvero.toon.business.frame.adapter.WorkBenchViewPageAdapter;
import com.syvero.toon.business.frame.bean.WorkBenchIntentBean;
import com.syvero.toon.business.frame.config.WorkBenchSettingConfig;
import com.syvero.toon.business.frame.contract.WorkBenchContract;
import com.syvero.toon.business.frame.interfaces.WorkBenchCallBack;
import com.syvero.toon.business.frame.interfaces.WorkBenchChoiceCallBack;
import com.syvero.toon.business.frame.presenter.WorkBenchPresenter;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.ThreadPool;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toon.user.setting.interfaces.ISettingProvider;

import java.util.List;

public class WorkBenchControllerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, WorkBenchContract.View {
    private RelativeLayout mView;
    private ViewPager mViewPager;
    private WorkBenchViewPageAdapter mAdapter;
    private WorkBenchContract.Presenter mWorkBenchPresenter;
    private TextView connectTv, workbenchPersonalCenter;
    private ImageView connectImg;
    private WorkBenchChoicePopupWindow workBenchChoiceView;
    private RelativeLayout headerTitleView;
    /**
     * Set to true at the end of each onReFreshView pass that has a presenter.
     */
    public boolean isClick = false;
    /**
     * Reset to false in onDestroy; nothing else in this class writes it.
     */
    public boolean isLoadDataFinish = false;
    private View viewAdd, viewAdd_right;
    private View rlHead;
    private View headShadow;
    private ShapeImageView sivHeadSmall;

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        return null;
    }

    @Override
    protected View onCreateContentView() {
        // Inflated without a parent, so the header views and the pager are looked up from this
        // root before it is returned.
        mView = (RelativeLayout) View.inflate(getActivity(), R.layout.view_work_bench_controller, null);
        headerTitleView = (RelativeLayout) mView.findViewById(R.id.workbench_title);
        rlHead = mView.findViewById(R.id.rl_head);
        headShadow = mView.findViewById(R.id.workbench_com_shadow);
        viewAdd = mView.findViewById(R.id.viewAdd);//选择名片的add
        viewAdd_right = mView.findViewById(R.id.viewAdd_right);//个人中心
        connectTv = (TextView) headerTitleView.findViewById(R.id.work_bench_title_value);
        sivHeadSmall = (ShapeImageView) headerTitleView.findViewById(R.id.workbench_siv_head_small);
        workbenchPersonalCenter = (TextView) headerTitleView.findViewById(R.id.work_bench_personal_center);
        connectImg = (ImageView) headerTitleView.findViewById(R.id.work_bench_title_down);
        mViewPager = (ViewPager) mView.findViewById(R.id.mViewPager);
        // The refresh is posted rather than called here, so initView below runs first and creates
        // the presenter. Without that order, onReFreshView would find mWorkBenchPresenter null and
        // do nothing except clear the loading state.
        showLoadingNoData(true);
        ThreadPool.getMainHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                onReFreshView();
                showLoadingNoData(false);
            }
        }, 100L);
        initView();
        return mView;
    }

    /**
     * Picks which page the pager opens on. With no saved checked feed id, the pager is rebuilt at
     * the presenter's current index. Otherwise the shared IS_HAVE_SAVE flag is cleared and the
     * presenter checks the saved id. If the flag is still false afterwards, the pager is rebuilt
     * at the current index, so only a true flag left by that call skips the rebuild. The method is
     * synchronized because both the posted runnable and the broadcast receiver call it.
     */
    public synchronized void onReFreshView() {
        if (mWorkBenchPresenter != null) {
            mWorkBenchPresenter.setChoiceData();
            if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getWorkBenchCheckedFeedId())) {
                setViewPagerInit(mWorkBenchPresenter.getIndexForCurrent());
            } else {
                WorkBenchSettingConfig.IS_HAVE_SAVE = false;
                mWorkBenchPresenter.cardListHaveTheFeed(SharedPreferencesUtil.getInstance().getWorkBenchCheckedFeedId());
                if (!WorkBenchSettingConfig.IS_HAVE_SAVE)
                    setViewPagerInit(mWorkBenchPresenter.getIndexForCurrent());
            }
            isClick = true;
        }
    }

    private void initView() {
        hideTitleView();
        // API 19 is where FLAG_TRANSLUCENT_STATUS exists. Once content draws under the status bar,
        // the header has to be pushed down by the bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            invalidateHeadLayout(connectTv, rlHead, workbenchPersonalCenter, headerTitleView, headShadow, sivHeadSmall);
        }
        // The header background starts fully transparent and the small avatar starts hidden, so
        // the header shows only the title controls until something else changes them.
        rlHead.setAlpha(0F);
        sivHeadSmall.setVisibility(View.GONE);

        mWorkBenchPresenter = new WorkBenchPresenter(this);
        // The presenter registers its own receiver, and this fragment then registers a separate
        // one. Both are released in onDestroy, one through onDestroyPresenter and one by direct
        // unregistering.
        mWorkBenchPresenter.registerRefreshReceiver();
        registerBroadcastReceiver();
        workbenchPersonalCenter.setOnClickListener(this);
        connectTv.setOnClickListener(this);
        connectImg.setOnClickListener(this);
        viewAdd.setOnClickListener(this);
        viewAdd_right.setOnClickListener(this);
    }

    /**
     * The receiver field is set when the object is constructed, so it is non-null by the time this
     * runs from initView.
     */
    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("broadcast_work_bench_refresh");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 左上角小头像
     *
     * @param feedId
     * @param icon
     */
    @Override
    public void setSmallImage(String feedId, String icon) {
        AvatarUtils.showAvatar(getActivity(), AvatarUtils.getCardType(feedId), icon, sivHeadSmall);
    }

    /**
     * 动画跳转fragmentViewPage
     *
     * @param index
     * @param isAnim
     */
    @Override
    public void setCurrentPage(int index, boolean isAnim) {
        mViewPager.setCurrentItem(index, isAnim);
    }

    /**
     * 跳转进来WorkBench
     */
    public void handler(String feedId, boolean isFromMain) {
        if (isFromMain && mWorkBenchPresenter != null)
            mWorkBenchPresenter.setCurrentPage(feedId);
    }

    /**
     * 头像处理布局
     *
     * @param ivBack
     * @param vHeadBg
     * @param ivMore
     * @param head
     */
    private void invalidateHeadLayout(TextView ivBack, View vHeadBg, TextView ivMore, RelativeLayout head, View headShadow, ImageView sivHeadSmall) {

        // Adds the status-bar height to every top offset. For example, with a 24px bar and dis =
        // 30px (10dp at 3x density), the title and the right-hand text both get a top margin of
        // 54px.
        final int statusBarHeight = ScreenUtil.getStatusBarHeight();
        final int dis = ScreenUtil.dp2px(10);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        params.setMargins(dis, dis + statusBarHeight, 0, 0);
        ivBack.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) vHeadBg.getLayoutParams();
        // One LayoutParams object, MATCH_PARENT wide and as tall as the old header plus the status
        // bar, is given to the background, the title container and the shadow. Any later change to
        // it affects all three.
        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, params1.height + statusBarHeight);
        vHeadBg.setLayoutParams(params11);
        head.setLayoutParams(params11);
        headShadow.setLayoutParams(params11);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ivMore.getLayoutParams();
        params2.setMargins(0, dis + statusBarHeight, ScreenUtil.dp2px(8), 0);
        ivMore.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) sivHeadSmall.getLayoutParams();
        params3.setMargins(0, dis + statusBarHeight, 0, 0);
        sivHeadSmall.setLayoutParams(params3);
    }

    @Override
    public void setViewPagerInit(int index) {
        // Clears the pager's old child views before the card list is read again. An existing
        // adapter is reused, and only its data is replaced.
        mViewPager.removeAllViewsInLayout();
        List<TNPFeed> allMyCards = BasicProvider.getInstance().getAllMyCards(true);
        if (mAdapter == null)
            mAdapter = new WorkBenchViewPageAdapter(getActivity(), allMyCards, connectTv, workbenchPersonalCenter, connectImg, rlHead, sivHeadSmall);
        else
            mAdapter.setData(getActivity(), allMyCards, connectTv, workbenchPersonalCenter, connectImg, rlHead, sivHeadSmall);
        // The title is set for the target index before the adapter is attached and the page is
        // selected.
        mWorkBenchPresenter.setTitleImageView(index);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(index);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void refreshView(WorkBenchIntentBean intent) {
        if (mAdapter != null) {
            // Only the page the adapter reports as primary is updated. If no page is primary yet,
            // the update is dropped.
            WorkBenchChildBaseView childView = (WorkBenchChildBaseView) mAdapter.getPrimaryItem();
            if (childView != null)
                childView.refresh(intent);
        }
    }

    @Override
    public void showViewBackground(String url) {
        if (mAdapter != null) {
            WorkBenchChildBaseView childView = (WorkBenchChildBaseView) mAdapter.getPrimaryItem();
            if (childView != null)
                childView.showBackground(url);
        }
    }

    @Override
    public void showViewHead(String url) {
        if (mAdapter != null) {
            WorkBenchChildBaseView childView = (WorkBenchChildBaseView) mAdapter.getPrimaryItem();
            // The feed id comes from the adapter's current page, not from the caller, so the
            // avatar is shown for whichever card is on screen.
            String feedId = mAdapter.getCurrentFeedId();
            if (childView != null)
                childView.showAvatar(feedId, url);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // Each selected position is passed to the presenter, which owns the per-card header and
        // title state.
        mWorkBenchPresenter.onPageScrolled(position);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setPresenter(WorkBenchContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.work_bench_title_value:
            case R.id.work_bench_title_down:
            case R.id.viewAdd:
                // The title text, its arrow and the left add area all take the same path: the
                // presenter decides what to do with the header, and showChoiceMenu and
                // showWorkBenchChoicePopupWindow are its callbacks.
                mWorkBenchPresenter.setOnClick(headerTitleView);
                break;
            case R.id.work_bench_personal_center:
            case R.id.viewAdd_right:
                // If no ISettingProvider is available, the click does nothing.
                ISettingProvider setting = PublicProviderUtils.getProvider(ISettingProvider.class);
                if (setting != null) {
                    setting.openPersonalCenter(getActivity(),  true, "");
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (rlHead != null) {
            rlHead.setBackgroundColor(ThemeUtil.getTitleBgColor());
        }
        // This call has no null check, so onShow depends on initView having run.
        mWorkBenchPresenter.workBenchShow();
        SensorsDataUtils.track("HomeMy");
    }

    @Override
    public void showChoiceMenu() {
        // A new popup is built on each call, replacing any earlier one.
        workBenchChoiceView = new WorkBenchChoicePopupWindow(getActivity());
        workBenchChoiceView.init((Activity) mView.getContext(), new WorkBenchCallBack() {
            @Override
            public void callBack(TNPFeed feed) {
                // A selection moves the pager without animation, records the feed in the presenter
                // and updates the small header avatar. A null feed or the feed id "-3" leaves
                // everything unchanged.
                if (feed != null && mWorkBenchPresenter != null && !"-3".equals(feed.getFeedId())) {

                    mWorkBenchPresenter.setCurrentPageForAnim(feed.getFeedId(), false);
                    mWorkBenchPresenter.setCurrentTNPFeed(feed);
                    setSmallImage(feed.getFeedId(), feed.getAvatarId());
                }
            }
        }, new WorkBenchChoiceCallBack() {
            @Override
            public void setDismiss() {

            }
        });
    }

    @Override
    public void showGuidePage() {
        GuidePageDialog guidePageDialog = new GuidePageDialog(mView.getContext(), 0);
        guidePageDialog.show();
    }

    @Override
    public void showWorkBenchChoicePopupWindow(List<TNPFeed> allCards, String currentFeedId) {
        // Does nothing until showChoiceMenu has created the popup. The popup is not shown while
        // the activity is finishing, but its data is still set.
        if (workBenchChoiceView != null) {
            workBenchChoiceView.setInitData(allCards, currentFeedId);
            if (getActivity() != null && !getActivity().isFinishing())
                workBenchChoiceView.showPopupWindow(getActivity(), connectTv);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes are checked one by one, not as an else chain. Each code is handed to
        // its own presenter method along with the result intent, and resultCode is not looked at
        // here.
        if (requestCode == 99) {
            if (mWorkBenchPresenter != null)
                mWorkBenchPresenter.setActivityForResult(requestCode);
        }
        if (requestCode == 9993) {//更换背景图
            if (mWorkBenchPresenter != null)
                mWorkBenchPresenter.setActivityForResultSetBackView(data);
        }
        if (requestCode == 9992) {//更换头像
            if (mWorkBenchPresenter != null)
                mWorkBenchPresenter.setActivityForResultSetHeadView(data);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter saves the feed id each time the fragment stops.
        if (mWorkBenchPresenter != null)
            mWorkBenchPresenter.saveFeedId();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context c, Intent intent) {
            // A refresh broadcast rebuilds the pager only when checkDateUpdate returns false.
            if (!mWorkBenchPresenter.checkDateUpdate()) {
                onReFreshView();
            }
            ToonLog.log_i("info", "onReceive");
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销名片刷新广播
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        if (mWorkBenchPresenter != null) {
            mWorkBenchPresenter.onDestroyPresenter();
            // Once this is nulled, onReFreshView, handler and onActivityResult become no-ops
            // because they check for null first.
            mWorkBenchPresenter = null;
        }
        if (workBenchChoiceView != null) {
            workBenchChoiceView.DismissPop();
        }
        if (mAdapter != null) {
            mAdapter.clear();
        }
        workBenchChoiceView = null;
        headerTitleView = null;
        isLoadDataFinish = false;
        mViewPager = null;
        mAdapter = null;
        mView = null;
    }
}
