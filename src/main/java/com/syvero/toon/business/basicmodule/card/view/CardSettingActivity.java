/*
 * Shows one card's settings and hands every tap to a CardSettingContract presenter, which calls
 * back through showCard, showLinks, showLocation, setExchangeMode, showToast and finishWithResult
 * to fill the rows or close. The presenter is built before the views in onCreateContentView, and
 * setViewListener relies on initView having found every view it wires. Results of screens started
 * from here go through onActivityResult to the presenter, and onDestroy releases it.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.bean.CardConfigFieldBean;
import com.syvero.toon.business.basicmodule.card.contract.CardSettingContract;
import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.basicmodule.card.presenter.CardSettingPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.List;

/**
 * The card settings screen, opened with extras "feedId" and "feed" (the card as a TNPFeed, shown
 * at once). Rows: the card (opens its preview), its links, its location (opens the location
 * form), its exchange mode and
 * its other settings (where the card is deleted; this screen then closes with RESULT_OK). The
 * card is loaded by the subclass the app uses (JYCardSettingActivity). The app list stays hidden:
 * the card's apps are shown on its workbench.
 */
public class CardSettingActivity extends BaseTitleActivity implements CardSettingContract.View,
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Set in onCreateContentView, replaceable through setPresenter, and nulled in onDestroy; the
     * click handlers call it without a check, so they rely on it being set.
     */
    protected CardSettingContract.Presenter mPresenter;
    protected String feedId;
    protected ListView mSlLinkListView;
    protected ListView mSlAppListView;
    protected View rlLocation;
    protected View vDeleteCard;
    protected View showCardInfo;

    /**
     * Null when the intent has no "feed" extra; it is only read once, for the first display.
     */
    private TNPFeed feed;
    private ImageView ivAvatar;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvExchangeMode;
    private TextView tvLocation;
    private CardLinkAdapter linkAdapter;

    @Override
    public void initDataFromFront() {
        feedId = getIntent().getStringExtra("feedId");
        feed = (TNPFeed) getIntent().getSerializableExtra("feed");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.card_setting_title)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        // Created before the views so it exists by the time any listener can fire.
        mPresenter = new CardSettingPresenter(this);
        return initView();
    }

    /**
     * Subclasses may override this, but an override must still set every protected view field and
     * linkAdapter, because setViewListener and showLinks dereference them without checks.
     */
    protected View initView() {
        View view = View.inflate(this, R.layout.activity_card_setting, null);
        showCardInfo = view.findViewById(R.id.ll_card_info);
        ivAvatar = (ImageView) view.findViewById(R.id.iv_card_avatar);
        tvTitle = (TextView) view.findViewById(R.id.tv_card_title);
        tvSubtitle = (TextView) view.findViewById(R.id.tv_card_subtitle);
        mSlLinkListView = (ListView) view.findViewById(R.id.lv_card_links);
        mSlAppListView = (ListView) view.findViewById(R.id.lv_card_apps);
        rlLocation = view.findViewById(R.id.rl_card_location);
        tvExchangeMode = (TextView) view.findViewById(R.id.tv_exchange_mode);
        tvLocation = (TextView) view.findViewById(R.id.tv_card_location);
        vDeleteCard = view.findViewById(R.id.tv_card_other_setting);
        // Kept in a field so showLinks can hand later lists to the same adapter the list view
        // holds.
        linkAdapter = new CardLinkAdapter(this);
        mSlLinkListView.setAdapter(linkAdapter);
        return view;
    }

    @Override
    public void setViewListener() {
        rlLocation.setOnClickListener(this);
        vDeleteCard.setOnClickListener(this);
        showCardInfo.setOnClickListener(this);
        mSlLinkListView.setOnItemClickListener(this);
        // The app list is wired too, but onItemClick only acts when the parent is the link list,
        // so taps on apps do nothing.
        mSlAppListView.setOnItemClickListener(this);
        mSlAppListView.setOnItemLongClickListener(this);
        mSlLinkListView.setOnItemLongClickListener(this);
    }

    /**
     * Shows the card handed over until the loaded one replaces it.
     */
    @Override
    public void initDataForActivity() {
        if (feed != null) {
            showCard(feed.getTitle(), feed.getSubtitle(), feed.getAvatarId());
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the views stored in initView.
        if (v == showCardInfo) {
            mPresenter.openCardPreview();
        } else if (v == vDeleteCard) {
            mPresenter.openOtherSetting();
        } else if (v == rlLocation) {
            // When no ICardProvider is registered the provider is null and the tap does nothing.
            ICardProvider cardProvider = PublicProviderUtils.getProvider(ICardProvider.class);
            if (cardProvider != null) {
                // The presenter's request code is used so that its onActivityResult can recognise
                // the form's result when it comes back here.
                cardProvider.openCardLocationActivity(this, "1", feedId, CardSettingPresenter.REQUEST_CODE_LOCATION);
            }
        }
    }

    /**
     * A link opens the card's preview, which shows all of them.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mSlLinkListView) {
            mPresenter.openCardPreview();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns false, so no long press on either list is consumed.
        return false;
    }

    @Override
    public void showCard(String title, String subtitle, String avatarId) {
        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
        ToonImageLoader.getInstance().displayImage(avatarId, ivAvatar, null);
    }

    @Override
    public void showLinks(List<CardConfigFieldBean> links) {
        linkAdapter.setLinks(links);
    }

    @Override
    public void showLocation(String location) {
        tvLocation.setText(location);
    }

    @Override
    public void setExchangeMode(String exchangeMode) {
        // Only the exact text "1" selects the direct-exchange label; any other value, null
        // included, shows the verify label, and the literal-first equals avoids a null
        // dereference.
        tvExchangeMode.setText("1".equals(exchangeMode) ? R.string.card_exchange_mode_direct
                : R.string.card_exchange_mode_verify);
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showTextViewPrompt(this, content);
    }

    @Override
    public void finishWithResult(int resultCode) {
        // The result is set before finish so the caller receives it.
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class sees the result first, then the presenter matches the request code, for
        // example REQUEST_CODE_LOCATION from the location tap.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(CardSettingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check lets destroy run even when the content view, and so the presenter, was never
        // built.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
