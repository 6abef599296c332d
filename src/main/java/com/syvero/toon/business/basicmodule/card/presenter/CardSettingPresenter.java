package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.business.basicmodule.card.bean.CardSettingBean;
import com.syvero.toon.business.basicmodule.card.contract.CardSettingContract;
import com.syvero.toon.business.basicmodule.card.model.CardInfoDBMgr;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.mutual.OpenCardAssist;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Drives the card settings screen: fetches the card, keeps it in the card cache and has the view
 * show it; opens the card's preview and its other settings, and closes the screen once the card
 * was deleted there; shows the card again once its location was saved.
 */
public class CardSettingPresenter implements CardSettingContract.Presenter {

    /** request code of the other-settings screen, which deletes the card */
    static final int REQUEST_CODE_OTHER_SETTING = 101;

    /** request code of the location form, which saves the card's location */
    public static final int REQUEST_CODE_LOCATION = 102;

    protected CardSettingContract.View mView;
    protected CardSettingBean cardSettingBean;
    protected CompositeSubscription mSubscription;
    private CardModel mModel;

    public CardSettingPresenter(CardSettingContract.View view) {
        mView = view;
        cardSettingBean = new CardSettingBean();
        mSubscription = new CompositeSubscription();
        mModel = new CardModel();
    }

    @Override
    public void loadData(final String feedId) {
        cardSettingBean.setFeedId(feedId);
        mView.showLoadingDialog(true);
        Subscription subscription = mModel.getListCard(mView.getContext(), feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPGetListCardResult>>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            int code = e instanceof RxError ? ((RxError) e).errorCode : ErrorCodeUtil.NETWORK_ERROR;
                            mView.showToast(ErrorCodeUtil.getMessage(code).userMessage);
                        }
                    }

                    @Override
                    public void onNext(List<TNPGetListCardResult> data) {
                        if (mView != null && data != null && !data.isEmpty() && data.get(0) != null) {
                            cardSettingBean.setCardResult(data.get(0));
                            CardInfoDBMgr.getInstance().insertOrUpdate(feedId, data.get(0), null, null, null, null);
                            showCardData(feedId);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Shows the card held in cardSettingBean.
     */
    protected void showCardData(String feedId) {
        TNPGetListCardResult card = cardSettingBean.getCardResult();
        mView.showCard(card.getTitle(), card.getSubtitle(), card.getAvatarId());
        mView.showLinks(cardSettingBean.getLinks());
        mView.showLocation(card.getLocation());
        mView.setExchangeMode(cardSettingBean.getExchangeMode());
    }

    @Override
    public void openCardPreview() {
        new OpenCardAssist().openCardPreview(mView.getContext(), cardSettingBean.getFeedId());
    }

    @Override
    public void openOtherSetting() {
        new OpenCardAssist().openCardOtherSetting((Activity) mView.getContext(), cardSettingBean.getFeedId(),
                cardSettingBean.getCardResult(), REQUEST_CODE_OTHER_SETTING);
    }

    /**
     * The other-settings screen answers RESULT_OK with the card on back, and RESULT_OK without
     * data once it deleted the card; then this screen closes too. Once the location form saved,
     * the card is loaded again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_OTHER_SETTING && resultCode == Activity.RESULT_OK && data == null) {
            mView.finishWithResult(Activity.RESULT_OK);
        } else if (requestCode == REQUEST_CODE_LOCATION && resultCode == Activity.RESULT_OK) {
            loadData(cardSettingBean.getFeedId());
        }
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        mModel = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
