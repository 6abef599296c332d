/*
 * Serves as the view side of the card's other-settings contract, while CardOtherSettingPresenter
 * decides what happens. The presenter is created in onCreateContentView. The header back button,
 * the system back key and the delete button each hand off to it, and it answers through
 * showDialog, showToast and showEmptyView. initDataForActivity shows the card's name and passes
 * the card to the presenter, and onDestroy releases the presenter.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.contract.CardOtherSettingContract;
import com.syvero.toon.business.basicmodule.card.interfaces.ICardOtherSettingDialogCallBack;
import com.syvero.toon.business.basicmodule.card.presenter.CardOtherSettingPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * The card's other settings, opened with extras "feedId" and "data" (the card): shows the card's
 * name and a button that deletes the card. Back answers RESULT_OK with the card under "data"; a
 * deleted card closes the screen with RESULT_OK and no data.
 */
public class CardOtherSettingActivity extends BaseTitleActivity implements CardOtherSettingContract.View {

    /**
     * Created in onCreateContentView and replaceable through setPresenter; set to null once the
     * screen is destroyed.
     */
    private CardOtherSettingContract.Presenter mPresenter;
    /**
     * Read from the intent separately from the card; deleteCard receives this value, not the
     * card's own feedId.
     */
    private String feedId;
    private TNPGetListCardResult cardResult;
    private View rootView;

    @Override
    public void initDataFromFront() {
        feedId = getIntent().getStringExtra("feedId");
        cardResult = (TNPGetListCardResult) getIntent().getSerializableExtra("data");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.card_other_setting_title)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back is handed to the presenter rather than closing the screen here, so
                        // the presenter decides how the screen ends.
                        mPresenter.onBackButtonClick();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new CardOtherSettingPresenter(this);
        rootView = View.inflate(this, R.layout.activity_card_other_setting, null);
        return rootView;
    }

    @Override
    public void setViewListener() {
        rootView.findViewById(R.id.btn_card_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter receives only the feedId from the intent.
                mPresenter.deleteCard(feedId);
            }
        });
    }

    @Override
    public void initDataForActivity() {
        // With no card in the intent, only the empty view shows and the presenter gets nothing to
        // load.
        if (cardResult == null) {
            showEmptyView();
            return;
        }
        ((TextView) rootView.findViewById(R.id.tv_card_other_setting_name)).setText(cardResult.getTitle());
        mPresenter.loadData(cardResult);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the system back key closes the screen only if the
        // presenter does so.
        mPresenter.onBackButtonClick();
    }

    @Override
    public void showEmptyView() {
        rootView.findViewById(R.id.tv_card_other_setting_empty).setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showTextViewPrompt(this, content);
    }

    /**
     * @param type     the string resource of the message
     * @param content  the confirm button's text; without a callback the dialog only informs
     * @param callBack told of the user's answer, or null
     */
    @Override
    public void showDialog(int type, String content, final ICardOtherSettingDialogCallBack callBack) {
        // type is used as the string resource id of the message.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(type);
        if (callBack == null) {
            // A null listener still dismisses the dialog on tap, which gives an information dialog
            // with a single button.
            builder.setPositiveButton(R.string.confirm, null);
        } else {
            // content labels the confirm button. Cancel calls doCancel, while dismissing the
            // dialog any other way calls neither method.
            builder.setPositiveButton(content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.doOk();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.doCancel();
                }
            });
        }
        builder.show();
    }

    @Override
    public void setPresenter(CardOtherSettingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after super.onDestroy and then nulled, so a second call does
        // nothing.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
