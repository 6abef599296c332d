/*
 * Shows a card's frame by handing the feed ids from the intent to a CardFramePresenter and drawing
 * whatever that presenter pushes back through the CardFrameContract.View callbacks. The presenter
 * arrives through setPresenter. After that, initDataForActivity registers its receiver and starts
 * loading, taps are forwarded to it, and onDestroy releases it. Detail rows build up in one
 * container as each show call arrives. The operate button's action follows the last status given
 * by showOperatorButton.
 */
package com.syvero.toon.business.frame.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.bean.CustomFieldBean;
import com.syvero.toon.business.frame.adapter.FrameAppPluginAdapter;
import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.business.frame.contract.CardFrameContract;
import com.syvero.toon.business.frame.presenter.CardFramePresenter;
import com.syvero.toon.business.trends.bean.TrendsForFrameBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.dao.entity.BubbleDetail;
import com.syvero.toon.common.dto.plugin.TNPAvailableActivitiesOfFeedResult;
import com.syvero.toon.common.toontnp.card.TNPRecommendationListBean;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.ConvertImageUrlUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * The frame of a personal, company or staff card, as seen by one of the user's cards (extra
 * visitFeedId, may be none), the View of CardFrameContract: the card's cover, avatar, name and
 * intro, its details and apps (a tap opens one), and the card's actions: exchange cards (chat
 * and delete once friends; none on one's own card), phone, email, trends and more info. The back
 * button carries the label the caller gave (backTitle). The frame shows no big icon, events,
 * links, trends preview, levels or recommendations: those calls do nothing.
 */
public class CardFrameActivity extends BaseTitleActivity implements CardFrameContract.View, View.OnClickListener {

    /**
     * Cover image options: the same default background stands in while loading, for an empty URL
     * and on failure, and the image is cached both in memory and on disk.
     */
    private final ToonDisplayImageConfig mBackgroundOptions = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.bg_basic_info_default_background)
            .showImageForEmptyUri(R.drawable.bg_basic_info_default_background)
            .showImageOnFail(R.drawable.bg_basic_info_default_background)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * Set only by setPresenter. Every handler below calls it without a null check, so it must be
     * set before initDataForActivity or any tap.
     */
    private CardFrameContract.Presenter mPresenter;
    /**
     * The card whose frame is shown; it is also the key AvatarUtils gets for the avatar.
     */
    private String mFeedId;
    private String mBackTitle;
    private ImageView mBackground;
    private ImageView mAvatar;
    private TextView mTitle;
    private TextView mSubtitle;
    private LinearLayout mInfo;
    private View mAppsLayout;
    private NoScrollGridView mApps;
    private Button mOperate;
    private View mDelete;
    /**
     * The relation status from the last showOperatorButton call. onClick reads it to choose
     * between chat and exchange, and it holds 0 until that call.
     */
    private int mOperateStatus;

    @Override
    public void initDataFromFront() {
        String visitFeedId = null;
        Bundle extras = getIntent().getExtras();
        // Without extras every id stays null, and the presenter gets no visiting card.
        if (extras != null) {
            visitFeedId = extras.getString(FrameConfig.VISIT_FEED_ID);
            mFeedId = extras.getString(FrameConfig.BE_VISIT_FEED_ID);
            mBackTitle = extras.getString(FrameConfig.BACK_TITLE);
        }
        // Normalizes the visiting card: "-1" and an empty string both become null, while any other
        // id passes as is. The new presenter is not kept here; mPresenter is filled only through
        // setPresenter.
        new CardFramePresenter(this, "-1".equals(visitFeedId) || TextUtils.isEmpty(visitFeedId) ? null : visitFeedId);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        // The back label is mBackTitle from initDataFromFront, so it shows only if the extras were
        // read before the header is built. Tapping it just finishes the page.
        return new Header.Builder(this, headerLayout)
                .setBackButton(mBackTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        // Every view the show callbacks touch is looked up here, so those callbacks must not
        // arrive before the content view exists.
        View content = View.inflate(this, R.layout.activity_card_frame, null);
        mBackground = (ImageView) content.findViewById(R.id.iv_card_frame_background);
        mAvatar = (ImageView) content.findViewById(R.id.siv_card_frame_avatar);
        mTitle = (TextView) content.findViewById(R.id.tv_card_frame_title);
        mSubtitle = (TextView) content.findViewById(R.id.tv_card_frame_subtitle);
        mInfo = (LinearLayout) content.findViewById(R.id.ll_card_frame_info);
        mAppsLayout = content.findViewById(R.id.ll_card_frame_apps);
        mApps = (NoScrollGridView) content.findViewById(R.id.gv_card_frame_apps);
        mOperate = (Button) content.findViewById(R.id.btn_card_frame_operate);
        mOperate.setOnClickListener(this);
        content.findViewById(R.id.tv_card_frame_phone).setOnClickListener(this);
        content.findViewById(R.id.tv_card_frame_email).setOnClickListener(this);
        content.findViewById(R.id.tv_card_frame_trends).setOnClickListener(this);
        content.findViewById(R.id.tv_card_frame_more_info).setOnClickListener(this);
        // The delete entry shares this page's click handler. showOperatorButton hides it and
        // showDeleteView shows it.
        mDelete = content.findViewById(R.id.tv_card_frame_delete);
        mDelete.setOnClickListener(this);
        return content;
    }

    @Override
    public void initDataForActivity() {
        mPresenter.registerReceiver();
        // The presenter gets null as the first id and the shown card as the second; the visiting
        // card was already given to its constructor.
        mPresenter.loadData(null, mFeedId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The one operate button does two jobs: with a friend status it opens the chat, and with
        // any other status it starts a card exchange.
        if (id == R.id.btn_card_frame_operate) {
            if (mOperateStatus == CardFramePresenter.STATUS_FRIEND) {
                mPresenter.openCommunicate();
            } else {
                mPresenter.openExchangeCard();
            }
        } else if (id == R.id.tv_card_frame_phone) {
            mPresenter.openPhone();
        } else if (id == R.id.tv_card_frame_email) {
            mPresenter.openEmail();
        } else if (id == R.id.tv_card_frame_trends) {
            mPresenter.openDynamic();
        } else if (id == R.id.tv_card_frame_more_info) {
            mPresenter.openMoreInfo();
        } else if (id == R.id.tv_card_frame_delete) {
            // The tapped delete view is handed to the presenter's onRightIconClick.
            mPresenter.onRightIconClick(v);
        }
    }

    @Override
    public void setPresenter(CardFrameContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showPluginAndApp(final List pluginAndApp, final HashMap<Long, BubbleDetail> bubbleDetailHashMap, int operateStatus) {
        // An empty list hides the apps section but still installs an adapter, so a later non-empty
        // call only has to show it again.
        mAppsLayout.setVisibility(pluginAndApp.isEmpty() ? View.GONE : View.VISIBLE);
        // Each call replaces the adapter with one over the new list.
        mApps.setAdapter(new FrameAppPluginAdapter(this, pluginAndApp, null, 3));
        mApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener captures this call's list and bubble map, so a tap at position p
                // opens item p of the list the grid was built from.
                mPresenter.openAppOrLink(pluginAndApp.get(position), bubbleDetailHashMap);
            }
        });
    }

    @Override
    public void showOperatorButton(boolean isApp, boolean hasData, int operateStatus) {
        mOperateStatus = operateStatus;
        // On one's own card the button is hidden. A friend status shows it labelled as chat, and
        // any other status that is not one's own shows it as exchange card.
        mOperate.setVisibility(operateStatus == CardFramePresenter.STATUS_OWN ? View.GONE : View.VISIBLE);
        // The delete entry is hidden on every call, so showDeleteView must come after this call
        // for the entry to stay visible.
        mDelete.setVisibility(View.GONE);
        mOperate.setText(operateStatus == CardFramePresenter.STATUS_FRIEND ? R.string.frame_card_chat : R.string.exchange_card);
    }

    @Override
    public void showHeadTitle(String title) {
        getHeader().setTitle(title);
    }

    @Override
    public void showTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void showSubtitle(String subtitle) {
        mSubtitle.setText(subtitle);
    }

    @Override
    public void showAvatar(String avatar) {
        AvatarUtils.showAvatar(this, mFeedId, null, avatar, mAvatar);
    }

    @Override
    public void showBackground(String background) {
        // The URL is rewritten by ConvertImageUrlUtil with a fixed size expression before loading;
        // on failure the cover keeps the default background.
        ToonImageLoader.getInstance().displayImage(ConvertImageUrlUtil.convertUrlByExpress(background, "_700_700_90_0"),
                mBackground, mBackgroundOptions);
    }

    @Override
    public void showCardNumber(String cardNumber) {
        addInfo(getString(R.string.frame_card_number), cardNumber);
    }

    @Override
    public void showIntroduce(String introduce) {
        addInfo(getString(R.string.frame_card_summary), introduce);
    }

    @Override
    public void showInterest(String interest) {
        addInfo(getString(R.string.frame_card_interest), interest);
    }

    @Override
    public void showCustomField(List<CustomFieldBean> data) {
        // A null list adds nothing. Each field goes through addInfo, so fields with an empty value
        // are skipped.
        for (int i = 0; data != null && i < data.size(); i++) {
            addInfo(data.get(i).getFieldName(), data.get(i).getFieldValue());
        }
    }

    @Override
    public void showResidence(String residence) {
        addInfo(getString(R.string.frame_card_live_place), residence);
    }

    @Override
    public void showProfessional(String professional) {
        addInfo(getString(R.string.frame_card_professional), professional);
    }

    @Override
    public void showSchool(String school) {
        addInfo(getString(R.string.frame_card_school), school);
    }

    @Override
    public void showBirthPlace(String birthplace) {
        addInfo(getString(R.string.frame_card_birth_place), birthplace);
    }

    @Override
    public void showBirthday(String birthday) {
        addInfo(getString(R.string.frame_card_birthday), birthday);
    }

    @Override
    public void showOccupation(String occupation) {
        addInfo(getString(R.string.frame_card_occupation), occupation);
    }

    /**
     * Appends one label and value row. Rows pile up in call order and nothing here removes them,
     * so the info block lists the fields in the order the presenter sends them.
     */
    private void addInfo(String label, String value) {
        // Empty or null values add no row, so the block stays hidden when every value is empty.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        View row = View.inflate(this, R.layout.item_card_frame_info, null);
        ((TextView) row.findViewById(R.id.tv_card_frame_info_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_card_frame_info_value)).setText(value);
        mInfo.addView(row);
        // The block becomes visible with its first row.
        mInfo.setVisibility(View.VISIBLE);
    }

    /**
     * The small avatar, the hide and title bar hooks, and the sex, location and blood type fields
     * are not shown on this page either.
     */
    @Override
    public void showSmallAvatar(String smallAvatar) {
    }

    @Override
    public void showBigIcon(String bigIcon) {
    }

    @Override
    public void hideHead() {
    }

    @Override
    public void showTitleBar() {
    }

    @Override
    public void showOpenEvent(List<TNPAvailableActivitiesOfFeedResult> availableActivities) {
    }

    @Override
    public void showOtherLink(HashMap<Integer, String> otherLink) {
    }

    @Override
    public void showSocialLevel(String socialLevel) {
    }

    @Override
    public void showDynamic(TrendsForFrameBean dynamicBean) {
    }

    @Override
    public void showServiceLevel(String sign, String level) {
    }

    @Override
    public void showSocialInfoView(boolean show) {
    }

    @Override
    public void showSex(String sex) {
    }

    @Override
    public void showLocationSpec(String locationSpec) {
    }

    @Override
    public void showBloodType(String bloodType) {
    }

    @Override
    public void showDeleteView() {
        // Only shows the entry; a later showOperatorButton call hides it again.
        mDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecommendData(List<TNPRecommendationListBean> data) {
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }
}
