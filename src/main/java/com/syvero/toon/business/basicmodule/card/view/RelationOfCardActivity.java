/*
 * Shows one relation action between one of the user's cards and another feed; the presenter
 * decides the action and performs it. The presenter is made in initDataFromFront because the
 * header and the content both read its action. loadData then fills the screen through showOther
 * and showMyCard, and the action button passes the typed message to relate. Choosing another of my
 * cards runs through the contact module's chooser and comes back through onActivityResult to
 * setMyCard.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.bean.RelationOfCardBean;
import com.syvero.toon.business.basicmodule.card.presenter.RelationOfCardPresenter;
import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.taf.pluginmall.model.bean.ShowCardBean;

/**
 * The relation of one of my cards to a card or a group (extra EXTRA_BEAN, a RelationOfCardBean):
 * the other, my card to use (the choice of my cards changes it) and the action: exchange cards,
 * accept the exchange asked for, or join the group. Once done the caller gets RESULT_OK.
 */
public class RelationOfCardActivity extends BaseTitleActivity implements RelationOfCardPresenter.View {

    /**
     * Callers put a RelationOfCardBean under this key.
     */
    public static final String EXTRA_BEAN = "relationOfCardBean";

    private RelationOfCardPresenter mPresenter;
    private ImageView mAvatar;
    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mMyCard;
    private EditText mMessage;

    @Override
    public void initDataFromFront() {
        // Must exist before onCreateHeader and onCreateContentView, which both call getAction.
        mPresenter = new RelationOfCardPresenter(this,
                (RelationOfCardBean) getIntent().getSerializableExtra(EXTRA_BEAN));
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(mPresenter.getAction() == RelationOfCardPresenter.JOIN ? R.string.frame_group_join
                        : R.string.relation_of_card_exchange_card)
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
        View content = View.inflate(this, R.layout.activity_relation_of_card, null);
        mAvatar = (ImageView) content.findViewById(R.id.siv_relation_avatar);
        mTitle = (TextView) content.findViewById(R.id.tv_relation_title);
        mSubtitle = (TextView) content.findViewById(R.id.tv_relation_subtitle);
        mMyCard = (TextView) content.findViewById(R.id.tv_relation_my_card);
        mMessage = (EditText) content.findViewById(R.id.et_relation_message);
        int action = mPresenter.getAction();
        // The message field is only shown for ASK; for the other actions it is hidden, yet relate
        // still reads whatever text it holds.
        mMessage.setVisibility(action == RelationOfCardPresenter.ASK ? View.VISIBLE : View.GONE);
        Button button = (Button) content.findViewById(R.id.btn_relation_action);
        // ASK shows the exchange label, ACCEPT the accept label, and any other action, such as
        // JOIN, the add-group label.
        button.setText(action == RelationOfCardPresenter.ASK ? R.string.exchange_card
                : action == RelationOfCardPresenter.ACCEPT ? R.string.relation_of_card_accept : R.string.discovery_add_group);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.relate(mMessage.getText().toString());
            }
        });
        content.findViewById(R.id.ll_relation_my_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCardBean bean = new ShowCardBean();
                // The card now in use is preselected in the chooser.
                bean.setDefaultId(mPresenter.getMyFeedId());
                PublicProviderUtils.getProvider(IContactProvider.class).openChooseCard(RelationOfCardActivity.this,
                        bean, ContactConfig.REQUEST_CHOOSE_CARD);
            }
        });
        return content;
    }

    @Override
    public void initDataForActivity() {
        mPresenter.loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled choice or a result without data keeps the current card; the chosen feed is
        // read from the CONTACT_FEED extra.
        if (requestCode == ContactConfig.REQUEST_CHOOSE_CARD && resultCode == RESULT_OK && data != null) {
            mPresenter.setMyCard((TNPFeed) data.getSerializableExtra(CommonConfig.CONTACT_FEED));
        }
    }

    @Override
    public void showOther(TNPFeed feed) {
        mTitle.setText(feed.getTitle());
        mSubtitle.setText(feed.getSubtitle());
        AvatarUtils.showAvatar(this, feed.getFeedId(), null, feed.getAvatarId(), mAvatar);
    }

    @Override
    public void showMyCard(TNPFeed card) {
        // With no card chosen yet the row asks the user to select one.
        if (card == null) {
            mMyCard.setText(R.string.select);
        } else {
            mMyCard.setText(card.getTitle());
        }
    }

    @Override
    public void onRelated() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down; it is never null here
        // because initDataFromFront creates it.
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }
}
