/*
 * Builds and drives one card page for the workbench pager. It has a header with an avatar, title,
 * subtitle and a background image, three action buttons, and two grids of app plugins. The base
 * class supplies the shared header views and a card presenter. This view forwards data loading,
 * refreshes and button actions to that presenter, which calls back into the show methods to fill
 * the layout. A custom scroll listener and a touch listener, both bound to the current feed id,
 * tie this page's scrolling to the shared header. finishPage releases the presenter and the views,
 * and nothing may use the page after that.
 */
package com.syvero.toon.business.frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.frame.bean.WorkBenchIntentBean;
import com.syvero.toon.business.frame.contract.WorkBenchCardContract;
import com.syvero.toon.business.frame.interfaces.WorkbenchDismissCallBack;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.ConvertImageUrlUtil;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;

import java.util.List;

public class WorkBenchStaffView extends WorkBenchChildBaseView implements View.OnClickListener {
    private String mFeedId;
    private Context mContext;
    private TextView rankValue;
    private TextView friendsTv;
    private TextView cardData;
    private TextView cardSetting;
    private NoScrollGridView billInfo1;
    private NoScrollGridView billInfo2;
    private RelativeLayout layoutHead;
    private TextView setting_title;
    private ShapeImageView sImageView;
    private TextView tvSubtitle;
    private View line_middle;
    private CustomScrollView rootView;
    private View pullView;
    private ImageView backgroundView;
    private ImageView ivLoading;
    private RelativeLayout relativeLayout;
    private ViewOnTouchListener touchListener;

    /**
     * Image options for the background. The same default drawable is used while loading, for an
     * empty URI and on failure. Images are cached in memory and on disk as RGB_565.
     */
    private ToonDisplayImageConfig options;

    {
        options = new ToonDisplayImageConfig.Builder().showImageOnLoading(
                R.drawable.bg_basic_info_default_background)
                .showImageForEmptyUri(R.drawable.bg_basic_info_default_background)
                .imageScaleType(ToonImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.bg_basic_info_default_background)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ToonImageScaleType.EXACTLY).build();
    }

    public WorkBenchStaffView(Context context, String feedId, TextView headLeftTv, TextView headRightTv, ImageView leftImageView, View headView, ImageView smallView) {
        super(context, headLeftTv, headRightTv, leftImageView, headView, smallView);
        // mContext must be set before initView, because every inflate and resource lookup in
        // initView goes through it.
        mContext = context;
        mFeedId = feedId;
        initView();
    }

    @Override
    public void initView() {
        pullView = View.inflate(mContext, R.layout.fragment_workbech_staff_view, null);
        rootView = (CustomScrollView) pullView.findViewById(R.id.sv_root);
        layoutHead = (RelativeLayout) pullView.findViewById(R.id.head_view);
        // The header takes focus when the page is laid out, so it, rather than a later child,
        // holds focus.
        layoutHead.setFocusable(true);
        layoutHead.setFocusableInTouchMode(true);
        layoutHead.requestFocus();
        sImageView = (ShapeImageView) layoutHead.findViewById(R.id.siv_head);
        setting_title = (TextView) layoutHead.findViewById(R.id.tv_title);
        tvSubtitle = (TextView) layoutHead.findViewById(R.id.tv_subtitle);
        rankValue = (TextView) layoutHead.findViewById(R.id.tv_level);
        backgroundView = (ImageView) layoutHead.findViewById(R.id.iv_background);
        ivLoading = (ImageView) layoutHead.findViewById(R.id.iv_workbench_loading);


        friendsTv = (TextView) pullView.findViewById(R.id.work_bench_friend);
        cardData = (TextView) pullView.findViewById(R.id.work_bench_card_data);
        cardSetting = (TextView) pullView.findViewById(R.id.work_bench_card_setting);
        billInfo1 = (NoScrollGridView) pullView.findViewById(R.id.lv_apps_bill_info);
        // The organization grid is made visible here, and showAppOrgPluginData never changes its
        // visibility.
        billInfo1.setVisibility(View.VISIBLE);
        billInfo2 = (NoScrollGridView) pullView.findViewById(R.id.lv_apps_bill_info2);
        relativeLayout = (RelativeLayout) pullView.findViewById(R.id.rl_workbench_staff);

        line_middle = pullView.findViewById(R.id.line_middle);
        RelativeLayout rlView = (RelativeLayout) pullView.findViewById(R.id.rl_view);
        rlView.setVisibility(View.VISIBLE);
        getScreenInit(backgroundView);
        setListener();
        setInitView();
    }

    private void setInitView() {
        friendsTv.setText(mContext.getResources().getString(R.string.workbench_card_friend));
        cardData.setText(mContext.getResources().getString(R.string.workbench_card_data));
        cardSetting.setText(mContext.getResources().getString(R.string.workbench_card_setting));
        sImageView.setFrameStrokeWidth(ScreenUtil.dp2px(2F));
        sImageView.setBorderColor(mContext.getResources().getColor(R.color.c20));
    }

    private void setListener() {
        friendsTv.setOnClickListener(this);
        cardData.setOnClickListener(this);
        cardSetting.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        // The scroll listener gets the shared header views from the base class, so scrolling this
        // page restyles the fragment's header.
        rootView.setScrollViewListener(new vScrollViewFlingContract(getContext(), mHeadView, mLeftImageView, mHeadRightTv, mHeadLeftTv, null, null));
        // The touch listener keeps its own copy of the feed id, so updatePageData has to update it
        // too. The listener is created in the constructor path, which means it is always present
        // before updatePageData runs.
        touchListener = new ViewOnTouchListener(getContext(), mFeedId, 5, ivLoading, backgroundView,
                metric, rootView, null, null, mHeadRightTv, mHeadLeftTv, sImageView, mHeadView, mLeftImageView);
        rootView.setOnTouchListener(touchListener);
    }


    @Override
    public void updatePageData(String feedId, int viewType, WorkbenchDismissCallBack isRef) {
        // The local id and the touch listener's id are updated first. Then the presenter
        // initializes the card data for this id before updateCardData loads it.
        mFeedId = feedId;
        touchListener.setFeedId(feedId);
        mWorkBenchCardViewPresenter.initCardData(feedId);
        mWorkBenchCardViewPresenter.updateCardData(feedId, viewType, isRef);
    }

    @Override
    public View getView() {
        return pullView;
    }

    @Override
    public ShapeImageView getHeadView() {
        return sImageView;
    }

    @Override
    public void showBubble(boolean isShow) {

    }

    /**
     * 头像
     *
     * @param feedId
     * @param avatarId
     */
    @Override
    public void showAvatar(String feedId, String avatarId) {
        // The feedId argument is ignored. A fixed card type string and a fixed size suffix are
        // passed to the avatar loader.
        AvatarUtils.showAvatar(mContext, "3", avatarId, sImageView, null, "_600_600_90_0");
    }

    /**
     * 名片名称
     *
     * @param title
     */
    @Override
    public void showTitle(String title) {
        // Null becomes an empty string, so an old title is cleared instead of left in place.
        setting_title.setText(title == null ? "" : title);
    }

    /**
     * 显示副标题
     *
     * @param title
     */
    @Override
    public void showSubtitle(String title) {
        tvSubtitle.setText(title == null ? "" : title);
    }

    /**
     * 显示公司图标
     *
     * @param icon_url
     */
    @Override
    public void showCompanyICON(String icon_url) {

    }

    /**
     * 显示背景图
     *
     * @param bg
     */
    @Override
    public void showBackground(String bg) {
        // The URL is rewritten with a size suffix before loading. A null or empty URL falls back
        // to the default background set in options.
        ToonImageLoader.getInstance().displayImage(ConvertImageUrlUtil.convertUrlByExpress(bg, "_700_700_90_0"), backgroundView, options);
    }

    @Override
    public void setAnimationStatus() {
        if (ivLoading != null)
            ivLoading.setVisibility(View.GONE);
    }

    /**
     * 显示社交等级
     *
     * @param social_icon
     * @param isShehuiCard
     */
    @Override
    public void showSocialLevel(String social_icon, boolean isShehuiCard) {
    }

    /**
     * 显示服务等级
     *
     * @param text
     * @param social_icon
     */
    @Override
    public void showServiceLevel(String text, String social_icon) {

    }

    /**
     * 显示应用插件
     *
     * @param baseboardPlugins
     */
    @Override
    public void showAppPluginData(List<?> baseboardPlugins, AdapterView.OnItemClickListener listener) {

        // A null or empty list hides the plugin section and its divider. A non-empty list shows
        // both, binds an adapter built by the presenter and hides the loading indicator.
        if (baseboardPlugins == null || baseboardPlugins.size() == 0) {
            relativeLayout.setVisibility(View.GONE);
            line_middle.setVisibility(View.GONE);
        } else {
            line_middle.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.VISIBLE);
            billInfo2.setAdapter(mWorkBenchCardViewPresenter.showAppPluginData(baseboardPlugins));
            billInfo2.setOnItemClickListener(listener);
            setAnimationStatus();
        }
    }


    @Override
    public void showAppOrgPluginData(List<?> organizationPlugins, AdapterView.OnItemClickListener listener) {
        // Unlike showAppPluginData, there is no empty check here: the grid always gets whatever
        // adapter the presenter builds, and the loading indicator is always hidden.
        billInfo1.setAdapter(mWorkBenchCardViewPresenter.showAppPluginData(organizationPlugins));
        billInfo1.setOnItemClickListener(listener);
        setAnimationStatus();
    }

    @Override
    public void refresh(WorkBenchIntentBean bean) {
        mWorkBenchCardViewPresenter.refresh(bean);
    }

    @Override
    public void setPresenter(WorkBenchCardContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onClick(View view) {
        // Clicks on the background view match no case, so they only pass through the trace calls.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            //好友
            case R.id.work_bench_friend:
                mWorkBenchCardViewPresenter.openShareForMe();
                break;
            //数据
            case R.id.work_bench_card_data:
                mWorkBenchCardViewPresenter.openCardBrief();
                break;

            //设置
            case R.id.work_bench_card_setting:
                mWorkBenchCardViewPresenter.openCardSetting(5);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void finishPage() {
        // After this, the presenter and most view fields are null, so nothing else on this page
        // may be called.
        mWorkBenchCardViewPresenter.clearData();
        mWorkBenchCardViewPresenter = null;
        sImageView = null;
        billInfo1 = null;
        billInfo2 = null;
        setting_title = null;
        billInfo2 = null;
        billInfo1 = null;
        layoutHead = null;
        mFeedId = null;
        pullView = null;
    }
}
