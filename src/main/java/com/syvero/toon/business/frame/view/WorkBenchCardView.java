/*
 * Builds one personal or company card page from the staff layout and hands its buttons, cover and
 * avatar taps to the presenter that the base class creates. The presenter pushes the card back
 * through the show methods: title, subtitle, avatar, cover, bubble and the two plugin rows. Two
 * listeners sit on the scroll root: one fades the shared title bar as the page scrolls, and one
 * stretches the cover and reloads the card on a pull. updatePageData moves the page to another
 * card and keeps the pull listener on the same feed id. finishPage clears the presenter's data and
 * drops the presenter and the root view.
 */
package com.syvero.toon.business.frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.frame.bean.WorkBenchIntentBean;
import com.syvero.toon.business.frame.contract.WorkBenchCardContract;
import com.syvero.toon.business.frame.interfaces.WorkbenchDismissCallBack;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.ConvertImageUrlUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;

import java.util.List;

/**
 * Pager page for a personal card (view type 1) or a company card (view type 3): the card's cover,
 * avatar, name and intro, the friends / data / settings buttons and its plugin rows. It shares
 * the staff page's layout; the organization row shows only when the presenter fills it.
 */
public class WorkBenchCardView extends WorkBenchChildBaseView implements View.OnClickListener {

    /**
     * The context passed in, which also answers getContext for the presenter.
     */
    private final Context mContext;
    private final int mViewType;
    /**
     * The card shown. updatePageData replaces it and passes it on to the touch listener, which
     * reloads by this id.
     */
    private String mFeedId;
    /**
     * The inflated root that getView returns; it is null after finishPage.
     */
    private View pullView;
    private ShapeImageView sImageView;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private ImageView backgroundView;
    private ImageView ivLoading;
    private View friendBubble;
    /**
     * The organization row; it stays hidden until showAppOrgPluginData gets a non-empty list.
     */
    private NoScrollGridView orgPlugins;
    private NoScrollGridView plugins;
    private RelativeLayout pluginLayout;
    private View lineMiddle;
    /**
     * Kept so updatePageData can point the pull-to-reload at the newly shown card.
     */
    private ViewOnTouchListener touchListener;

    /**
     * The cover's image settings: the default background shows while loading, for an empty address
     * and on failure. RGB_565 takes two bytes a pixel rather than ARGB_8888's four, and the image
     * is cached in memory and on disk.
     */
    private final ToonDisplayImageConfig options = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.bg_basic_info_default_background)
            .showImageForEmptyUri(R.drawable.bg_basic_info_default_background)
            .showImageOnFail(R.drawable.bg_basic_info_default_background)
            .imageScaleType(ToonImageScaleType.EXACTLY)
            .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true)
            .build();

    /**
     * @param viewType 1 for a personal card, 3 for a company card
     */
    public WorkBenchCardView(Context context, String feedId, int viewType, TextView headLeftTv, TextView headRightTv,
                             ImageView leftImageView, View headView, ImageView smallView) {
        // The base constructor stores the title bar views and screen metrics and creates the
        // presenter, so all of these exist before initView runs.
        super(context, headLeftTv, headRightTv, leftImageView, headView, smallView);
        mContext = context;
        mFeedId = feedId;
        mViewType = viewType;
        // initView reads mContext, mFeedId and mViewType, so it must come after they are set.
        initView();
    }

    @Override
    public void initView() {
        pullView = View.inflate(mContext, R.layout.fragment_workbech_staff_view, null);
        CustomScrollView rootView = (CustomScrollView) pullView.findViewById(R.id.sv_root);
        View layoutHead = pullView.findViewById(R.id.head_view);
        sImageView = (ShapeImageView) layoutHead.findViewById(R.id.siv_head);
        tvTitle = (TextView) layoutHead.findViewById(R.id.tv_title);
        tvSubtitle = (TextView) layoutHead.findViewById(R.id.tv_subtitle);
        backgroundView = (ImageView) layoutHead.findViewById(R.id.iv_background);
        ivLoading = (ImageView) layoutHead.findViewById(R.id.iv_workbench_loading);
        friendBubble = pullView.findViewById(R.id.v_workbench_friend_bubble);
        orgPlugins = (NoScrollGridView) pullView.findViewById(R.id.lv_apps_bill_info);
        // The organization row starts hidden; only the presenter's organization data shows it.
        orgPlugins.setVisibility(View.GONE);
        plugins = (NoScrollGridView) pullView.findViewById(R.id.lv_apps_bill_info2);
        pluginLayout = (RelativeLayout) pullView.findViewById(R.id.rl_workbench_staff);
        lineMiddle = pullView.findViewById(R.id.line_middle);
        pullView.findViewById(R.id.rl_view).setVisibility(View.VISIBLE);
        // Sizes the cover to the screen's width at 11:16. For example, 1080 px wide gives 1080 *
        // 11 / 16 = 742 px high, and the pull listener springs back to the same size.
        getScreenInit(backgroundView);

        TextView friends = (TextView) pullView.findViewById(R.id.work_bench_friend);
        TextView cardData = (TextView) pullView.findViewById(R.id.work_bench_card_data);
        TextView cardSetting = (TextView) pullView.findViewById(R.id.work_bench_card_setting);
        friends.setText(R.string.workbench_card_friend);
        cardData.setText(R.string.workbench_card_data);
        cardSetting.setText(R.string.workbench_card_setting);
        friends.setOnClickListener(this);
        cardData.setOnClickListener(this);
        cardSetting.setOnClickListener(this);
        sImageView.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        // The shared title bar views go to the page's scroll listener, so this page's scrolling
        // fades the bar.
        rootView.setScrollViewListener(new vScrollViewFlingContract(mContext, mHeadView, mLeftImageView, mHeadRightTv,
                mHeadLeftTv, mSmallView, null));
        // extraView and moreView are null, so while pulling only the bar's right text, title and
        // arrow step aside. The feed id given now is replaced later through setFeedId.
        touchListener = new ViewOnTouchListener(mContext, mFeedId, mViewType, ivLoading, backgroundView,
                metric, rootView, null, null, mHeadRightTv, mHeadLeftTv, sImageView, mHeadView, mLeftImageView);
        rootView.setOnTouchListener(touchListener);
    }

    @Override
    public View getView() {
        return pullView;
    }

    @Override
    public void refresh(WorkBenchIntentBean intentBean) {
        mWorkBenchCardViewPresenter.refresh(intentBean);
    }

    @Override
    public void updatePageData(String feedId, int viewType, WorkbenchDismissCallBack callBack) {
        mFeedId = feedId;
        // Without this step a pull on the new card would still reload the old one.
        touchListener.setFeedId(feedId);
        mWorkBenchCardViewPresenter.initCardData(feedId);
        mWorkBenchCardViewPresenter.updateCardData(feedId, viewType, callBack);
    }

    /**
     * Service and social levels are not shown on a workbench page.
     */
    @Override
    public void showServiceLevel(String sign, String level) {
    }

    @Override
    public void showSocialLevel(String socialLevel, boolean attention) {
    }

    @Override
    public void showTitle(String title) {
        // A null title clears the text rather than leaving the previous card's.
        tvTitle.setText(title == null ? "" : title);
    }

    @Override
    public void showSubtitle(String subtitle) {
        tvSubtitle.setText(subtitle == null ? "" : subtitle);
    }

    @Override
    public void showAvatar(String feedId, String avatar) {
        AvatarUtils.showAvatar(mContext, AvatarUtils.getCardType(feedId), avatar, sImageView, null, "_600_600_90_0");
    }

    /**
     * The company kind's icon is not shown on a workbench page.
     */
    @Override
    public void showCompanyICON(String companyIcon) {
    }

    @Override
    public void showAppPluginData(List<?> pluginData, AdapterView.OnItemClickListener onItemClickListener) {
        // A null or empty list hides both the plugin block and the divider above it.
        if (pluginData == null || pluginData.isEmpty()) {
            pluginLayout.setVisibility(View.GONE);
            lineMiddle.setVisibility(View.GONE);
        } else {
            pluginLayout.setVisibility(View.VISIBLE);
            lineMiddle.setVisibility(View.VISIBLE);
            // The presenter builds the grid's adapter from the raw list.
            plugins.setAdapter(mWorkBenchCardViewPresenter.showAppPluginData(pluginData));
            plugins.setOnItemClickListener(onItemClickListener);
        }
        // Plugin data arriving ends any reload, so the loading mark shown by a pull is hidden
        // here.
        setAnimationStatus();
    }

    @Override
    public void showAppOrgPluginData(List<?> pluginData, AdapterView.OnItemClickListener onItemClickListener) {
        // Visibility follows the list, but the adapter and click listener are set even when the
        // list is null or empty.
        orgPlugins.setVisibility(pluginData == null || pluginData.isEmpty() ? View.GONE : View.VISIBLE);
        orgPlugins.setAdapter(mWorkBenchCardViewPresenter.showAppPluginData(pluginData));
        orgPlugins.setOnItemClickListener(onItemClickListener);
        setAnimationStatus();
    }

    @Override
    public void showBackground(String image) {
        // The address gets a size suffix before loading; on an empty address the loader shows the
        // default background.
        ToonImageLoader.getInstance().displayImage(ConvertImageUrlUtil.convertUrlByExpress(image, "_700_700_90_0"),
                backgroundView, options);
    }

    @Override
    public void setAnimationStatus() {
        // ivLoading is set in initView, so this guard only matters if the presenter calls before
        // the page is built.
        if (ivLoading != null) {
            ivLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBubble(boolean isDynamic) {
        friendBubble.setVisibility(isDynamic ? View.VISIBLE : View.GONE);
    }

    @Override
    public ShapeImageView getHeadView() {
        return sImageView;
    }

    @Override
    public void finishPage() {
        // The presenter's data is cleared before the reference is dropped, because afterwards
        // there is nothing to clear it through.
        mWorkBenchCardViewPresenter.clearData();
        mWorkBenchCardViewPresenter = null;
        pullView = null;
        mFeedId = null;
    }

    /**
     * The presenter comes from the base constructor, so one passed here is ignored.
     */
    @Override
    public void setPresenter(WorkBenchCardContract.Presenter presenter) {
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onClick(View view) {
        // Dispatch goes by view id. Only the settings action gets the view type, so the presenter
        // can tell a personal card from a company one.
        switch (view.getId()) {
            case R.id.work_bench_friend:
                mWorkBenchCardViewPresenter.openShareForMe();
                break;
            case R.id.work_bench_card_data:
                mWorkBenchCardViewPresenter.openCardBrief();
                break;
            case R.id.work_bench_card_setting:
                mWorkBenchCardViewPresenter.openCardSetting(mViewType);
                break;
            case R.id.siv_head:
                mWorkBenchCardViewPresenter.openImageHead();
                break;
            case R.id.iv_background:
                mWorkBenchCardViewPresenter.openImageBackground();
                break;
            default:
                break;
        }
    }
}
