/*
 * Base fragment that wraps each subclass's content view in a shared layout holding a header
 * container, a hidden top strip, a divider and an empty/loading panel. onCreateView is final: it
 * inflates that layout, asks the subclass for its header and then its content view, and adds the
 * content below. showNoDataView, showLoadingNoData and dismissNoDataView switch between the
 * content view and the panel. onResume reapplies the header color and starts page analytics, which
 * onPause ends. It also keeps one reusable loading dialog and a one-second click throttle.
 */
package com.syvero.toon.business.homepageround.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.PermissionFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.LoadingPageView;
import com.syvero.toon.common.ui.view.dialog.IssLoadingDialog;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.user.skin.util.SkinResourcesManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * Fragment基类
 * 该类中Fragment都继承此类
 */
public abstract class JYBaseFragment extends PermissionFragment {
    /**
     * Taken from the runtime class, so analytics pages are named after each concrete subclass.
     */
    private final String TAG = getClass().getSimpleName();

    private RelativeLayout headerContainer;
    protected View mViewTop;
    protected View mDivideLine;
    protected Header mHeader;
    protected View mContentView;
    public View mNoDataView;
    /**
     * Called from onCreateView after onCreateHeader, so a subclass can use mHeader while building
     * its content.
     */
    protected abstract View onCreateContentView();
    protected abstract Header onCreateHeader(RelativeLayout headerContainer);

    /**
     * Holds the value last passed to showLoadingDialog; dismissLoadingDialog resets it to true.
     */
    private boolean cancelAble = true;
    /**
     * Holds the last value passed to showLoadingNoData, as read by isShowLoading.
     */
    private boolean showLoading = false;

    private IssLoadingDialog issLoadingDialog;

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last click that isRespondEvent accepted; 0 until the first one.
     */
    private long lastClickTime = 0;
    /**
     * Empty hooks with default no-op behavior, for subclasses to override.
     */
    protected void onShow(){}
    public void onUserLeaveHint(){}
    public void onTabClick(){}
    public void onTabClickAgain(){}
    protected void onNewIntent(Intent it){}
    public void setMsgToFeedId(String id, String cardId){}

    /**
     * Changes the header view and the divider only; the header container itself keeps its
     * visibility.
     */
    public void setHeaderVisibility(int pVisibility) {
        if (mHeader != null && mHeader.getView() != null) {
            mHeader.getView().setVisibility(pVisibility);
        }
        if (mDivideLine != null) {
            mDivideLine.setVisibility(pVisibility);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout.LayoutParams lp;
        // The root is cast to LinearLayout below, so base_title_layout must have a LinearLayout
        // root.
        View mView = inflater.inflate(R.layout.base_title_layout, container, false);
        headerContainer = (RelativeLayout) mView.findViewById(R.id.header_container);
        mViewTop = (View) mView.findViewById(R.id.v_header_top);
        // The top strip starts hidden on every view creation.
        mViewTop.setVisibility(View.GONE);
        mDivideLine = mView.findViewById(R.id.main_layout_divider);
        mNoDataView = mView.findViewById(R.id.rl_base_empty);
        mHeader = onCreateHeader(headerContainer);
        mContentView = onCreateContentView();
        if (mContentView != null) {
            // A height of 0 with weight 1 makes the content fill whatever height the header and
            // other children leave.
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            lp.weight = 1;
            // A view that already has a parent cannot be added again, so a reused content view is
            // first detached; removeAllViews also drops its former siblings.
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeAllViews();
            }
            ((LinearLayout) mView).addView(mContentView, lp);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so a theme change made elsewhere shows when the fragment returns.
        loadStyle();
        //获取统计结果
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Drops references to views that are being destroyed; the next onCreateView sets them
        // again.
        mContentView = null;
        mHeader = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载皮肤，需要切换皮肤时重写该方法
     */
    public void loadStyle() {
        // The header color is set only when a user id is stored; headerContainer exists only after
        // onCreateView, so this must run after it.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId()))
            headerContainer.setBackgroundColor(ThemeUtil.getTitleBgColor());
        if (mHeader != null) {
            mHeader.invalidate();
        }
    }

    /**
     * 是否允许点击物理按键取消
     * 加载等待框
     */
    public void showLoadingDialog(boolean isAble) {
        cancelAble = isAble;
        // The dialog is created once and reused; if it is already showing, it is dismissed and
        // shown again so the new cancelable setting applies.
        if (issLoadingDialog == null) {
            issLoadingDialog = new IssLoadingDialog(getActivity());
        } else {
            if (issLoadingDialog.isShowing()) {
                issLoadingDialog.dismiss();
            }
        }
        issLoadingDialog.setCancelable(cancelAble);
        issLoadingDialog.show();
    }

    /**
     * 是否允许点击物理按键取消
     * 加载等待框
     */
    public void showLoadingDialog(boolean isAble, String content) {
        cancelAble = isAble;
        if (issLoadingDialog == null) {
            issLoadingDialog = new IssLoadingDialog(getActivity());
        } else {
            if (issLoadingDialog.isShowing()) {
                issLoadingDialog.dismiss();
            }
        }
        issLoadingDialog.setCancelable(cancelAble);
        // Same flow as the one-argument version, but shows the given text.
        issLoadingDialog.show(content);
    }

    public void dismissLoadingDialog() {
        // Resets cancelAble even when no dialog was ever created.
        cancelAble = true;
        if (issLoadingDialog != null && issLoadingDialog.isShowing()) {
            issLoadingDialog.dismiss();
        }
    }

    /**
     * 加载无数据界面
     */
    public void showNoDataView(int resId, String str, int width, int height) {
        // A zero image resource or a missing panel leaves the screen unchanged.
        if (resId == 0 || mNoDataView == null) {
            return;
        }
        ImageView imageView = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
        // Width and height both go through ScreenUtil.getViewWidth, so both are scaled by the same
        // width-based conversion.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(width), ScreenUtil.getViewWidth(height));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(resId);
        TextView textView = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
        // str is used as a key into the skin resources, not shown as literal text.
        textView.setText(SkinResourcesManager.getInstance().getString(str));
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataView.findViewById(R.id.iv_base_empty_bg).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the four-argument version, but it also shows the rl_no_data area and a button whose
     * click calls onClickButtonRefresh.
     */
    public void showNoDataView(int resId, String str, int width, int height, int resBtnStringId) {
        if (resId == 0 || mNoDataView == null) {
            return;
        }
        ImageView imageView = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(width), ScreenUtil.getViewWidth(height));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(resId);
        TextView textView = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
        textView.setText(SkinResourcesManager.getInstance().getString(str));
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataView.findViewById(R.id.iv_base_empty_bg).setVisibility(View.VISIBLE);
            mNoDataView.findViewById(R.id.rl_no_data).setVisibility(View.VISIBLE);
        }
        Button btnRefresh = (Button)mNoDataView.findViewById(R.id.but_base_empty_bg);
        // The int overload of setText treats resBtnStringId as a string resource id.
        btnRefresh.setText(resBtnStringId);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButtonRefresh();
            }
        });
    }

    /**
     * No-op by default; subclasses override it to react to the empty-panel button.
     */
    public void onClickButtonRefresh(){}

    /**
     * 是否正在显示提示数据加载loading
     * @return
     * true:正在显示提示加载loading
     * false:显示提示加载loading结束
     */
    public boolean isShowLoading() {
        return this.showLoading;
    }

    /**
     * 显示加载loading
     * @param isShow true:显示loading，false：取消显示loading
     */
    public void showLoadingNoData(boolean isShow) {
        // Nothing happens until onCreateView has found the panel.
        if (mNoDataView != null) {
            ImageView imageView = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
            LoadingPageView loadingLayout = (LoadingPageView) mNoDataView.findViewById(R.id.iv_base_empty_loading_bg);
            // Showing hides the content and the empty-state image and runs the loading animation
            // on the panel.
            if (isShow) {
                this.showLoading = isShow;
                //初始化界面
                if (mNoDataView != null) {
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                if (mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }
                //设置动画
                loadingLayout.applyAnimation();
                //设置loading布局显示
                imageView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                // Hiding restores the content, stops the animation and hides the panel; the image
                // stays hidden in both branches.
                this.showLoading = isShow;
                //隐藏界面
                if (mNoDataView != null) {
                    mNoDataView.setVisibility(View.GONE);
                }
                if (mContentView != null) {
                    mContentView.setVisibility(View.VISIBLE);
                }
                //动画清除
                loadingLayout.clearAnimation();
                //设置loading布局隐藏
                imageView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only swaps visibility; it does not stop a loading animation started by showLoadingNoData.
     */
    public void dismissNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    public void hideDivideLine(){
        if (mDivideLine != null && mDivideLine.getVisibility() != View.GONE){
            mDivideLine.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole header container and the divider; nothing here shows them again.
     */
    public void hideTitleView(){
        if (mDivideLine != null && mDivideLine.getVisibility() != View.GONE){
            mDivideLine.setVisibility(View.GONE);
        }
        if (headerContainer != null && headerContainer.getVisibility() != View.GONE) {
            headerContainer.setVisibility(View.GONE);
        }
    }

    public boolean onBackPress() {
        // Default is false; subclasses override it to change what back-press handling reports.
        return false;
    }

    public void onReFresh() {
    }

    //防重复点击
    public boolean isRespondEvent(){
        // Accepts a click only if more than 1000 ms have passed since the last accepted one.
        // Accepted at T, a click at T+800 is refused and one at T+1200 is accepted, because
        // refused clicks do not move lastClickTime.
        boolean isCanRespondEvent = false;
        long curTime = Calendar.getInstance().getTimeInMillis();
        if (curTime - lastClickTime > MIN_CLICK_DELAY_TIME){
            isCanRespondEvent = true;
            lastClickTime = curTime;
        }
        return isCanRespondEvent;
    }
}
