/*
 * Renders a card that CardPreviewPresenter loads for the intent's feedId. initDataForActivity
 * starts the load, and the presenter pushes each piece back through the show methods. Optional
 * rows go through showRow, which hides a row whose value is empty, so a missing birthday or link
 * disappears from the screen. Clicks on the QR code text and the title bar's right button, and the
 * results of screens opened from here, are all forwarded to the presenter. On destroy, the
 * presenter is asked to store what it holds before it is released.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.bean.CustomFieldBean;
import com.syvero.toon.business.basicmodule.card.contract.CardPreviewContract;
import com.syvero.toon.business.basicmodule.card.presenter.CardPreviewPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.List;

/**
 * The card preview, opened with extra "feedId": the card's avatar, name, intro and number, its
 * sex, birthday, service level, introduction, interests and social data, and its links (phone,
 * email, address, web address). The QR code text opens the card's QR code; the title bar's right
 * button opens the card's basic information. What was shown is kept in the card cache when the
 * screen closes.
 */
public class CardPreviewActivity extends BaseTitleActivity implements CardPreviewContract.View {

    /**
     * Created in onCreateContentView, before any click can reach it; setPresenter may replace it,
     * and it is null after onDestroy.
     */
    private CardPreviewContract.Presenter mPresenter;
    private String feedId;

    /**
     * Looked up once in onCreateContentView, so the show methods don't search the view tree on
     * each call.
     */
    private ImageView ivAvatar;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvCardNumber;
    private TextView tvOtherLinkTitle;
    private TextView tvSocialTitle;
    private LinearLayout llSocial;
    private View rootView;

    @Override
    public void initDataFromFront() {
        feedId = getIntent().getStringExtra("feedId");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.card_preview_title)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightButton(R.string.card_preview_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view only forwards the click; the presenter decides what the right
                        // button opens.
                        mPresenter.onRightButtonClick();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new CardPreviewPresenter(this);
        rootView = View.inflate(this, R.layout.activity_card_preview, null);
        ivAvatar = (ImageView) rootView.findViewById(R.id.iv_preview_avatar);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_preview_title);
        tvSubtitle = (TextView) rootView.findViewById(R.id.tv_preview_subtitle);
        tvCardNumber = (TextView) rootView.findViewById(R.id.tv_preview_card_number);
        tvOtherLinkTitle = (TextView) rootView.findViewById(R.id.tv_preview_other_link_title);
        tvSocialTitle = (TextView) rootView.findViewById(R.id.tv_preview_social_title);
        llSocial = (LinearLayout) rootView.findViewById(R.id.ll_preview_social);
        return rootView;
    }

    @Override
    public void setViewListener() {
        rootView.findViewById(R.id.tv_preview_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openQRCode();
            }
        });
    }

    @Override
    public void initDataForActivity() {
        // Loading starts after the views exist, because the results arrive through show methods
        // that use them.
        mPresenter.loadCardData(feedId);
    }

    @Override
    public void showTitle(String name) {
        tvTitle.setText(name);
    }

    @Override
    public void showAvatar(String avatar) {
        ToonImageLoader.getInstance().displayImage(avatar, ivAvatar, null);
    }

    @Override
    public void showCardNumber(String cardNumber) {
        tvCardNumber.setText(cardNumber);
    }

    @Override
    public void showSex(String sex) {
        showRow(R.id.ll_preview_sex, R.id.tv_preview_sex, sex);
    }

    @Override
    public void showBirthday(String birthday) {
        showRow(R.id.ll_preview_birthday, R.id.tv_preview_birthday, birthday);
    }

    @Override
    public void showSubtitle(String subTitle) {
        tvSubtitle.setText(subTitle);
    }

    /**
     * The second argument of the link rows carries the field's status: a link is shown when it
     * has a value and status 1.
     */
    @Override
    public void showEmail(String email, int emailCount) {
        // Any status other than 1, for example 0, turns the value into null, which showRow hides.
        showRow(R.id.ll_preview_email, R.id.tv_preview_email, emailCount == 1 ? email : null);
    }

    @Override
    public void showPhone(String phone, int phoneCount) {
        showRow(R.id.ll_preview_phone, R.id.tv_preview_phone, phoneCount == 1 ? phone : null);
    }

    @Override
    public void showAddress(String address, int addressCount) {
        showRow(R.id.ll_preview_address, R.id.tv_preview_address, addressCount == 1 ? address : null);
    }

    @Override
    public void showNetAddress(String netaddress, int netaddrCount) {
        showRow(R.id.ll_preview_net_address, R.id.tv_preview_net_address, netaddrCount == 1 ? netaddress : null);
    }

    @Override
    public void showSocialContent(List<CustomFieldBean> customFieldBeanList) {
        // Old rows are removed first, so a repeated call replaces the social items instead of
        // adding them twice.
        llSocial.removeAllViews();
        for (CustomFieldBean field : customFieldBeanList) {
            // Each item reuses the link row layout, labelled with the field's own name.
            View item = View.inflate(this, R.layout.item_card_link, null);
            ((TextView) item.findViewById(R.id.tv_link_name)).setText(field.getFieldName());
            ((TextView) item.findViewById(R.id.tv_link_value)).setText(field.getFieldValue());
            llSocial.addView(item);
        }
        // An empty list hides the section title along with its items.
        tvSocialTitle.setVisibility(customFieldBeanList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * @param imageURL the label of the level, as the presenter hands it
     */
    @Override
    public void showServiceLevel(String imageURL, String level) {
        ((TextView) rootView.findViewById(R.id.tv_preview_service_level_label)).setText(imageURL);
        // The label is set even when the row is hidden because level is empty.
        showRow(R.id.ll_preview_service_level, R.id.tv_preview_service_level, level);
    }

    @Override
    public void showInterest(String tags) {
        showRow(R.id.ll_preview_interest, R.id.tv_preview_interest, tags);
    }

    @Override
    public void showIntroduce(String introduce) {
        showRow(R.id.ll_preview_introduce, R.id.tv_preview_introduce, introduce);
    }

    @Override
    public void showOtherLinkTitle(boolean isShow) {
        tvOtherLinkTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showRow(int rowId, int valueId, String value) {
        ((TextView) rootView.findViewById(valueId)).setText(value);
        // TextUtils.isEmpty treats null and "" alike, so either value hides the row.
        rootView.findViewById(rowId).setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the presenter, including the basic info screen's RESULT_OK with its
        // feedId.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(CardPreviewContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // insertData runs before onDestroyPresenter and before the field is nulled, while the
            // presenter still holds the shown data.
            mPresenter.insertData();
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
