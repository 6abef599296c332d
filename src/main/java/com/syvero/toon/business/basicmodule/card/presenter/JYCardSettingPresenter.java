/*
 * Card settings presenter that reuses the parent's loading and display, then pushes the card's
 * exchange mode to "1" on the server whenever the loaded mode is anything else. The update uses
 * its own CardModel. On success it writes join method 1 into the cached card result and refreshes
 * the view's exchange mode. Errors from the update are ignored. cardSettingBean, mView and
 * mSubscription are inherited from CardSettingPresenter.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import com.syvero.toon.business.basicmodule.card.contract.CardExchangeModeContract;
import com.syvero.toon.business.basicmodule.card.contract.CardSettingContract;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.toontnp.card.TNPUpdateCardInput;
import com.syvero.toon.common.toontnp.card.TNPUpdateCardResult;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JYCardSettingPresenter extends CardSettingPresenter {
    private CardExchangeModeContract.Model mCardModel;

    public JYCardSettingPresenter(CardSettingContract.View view) {
        super(view);
        mCardModel = new CardModel();
    }

    @Override
    public void loadData(String feedId) {
        super.loadData(feedId);
    }

    @Override
    protected void showCardData(String feedId) {
        // The parent fills cardSettingBean first, and the mode check reads it after that.
        super.showCardData(feedId);
        // 交换方式不是"1"时，将名片设置为该方式
        if (!"1".equals(cardSettingBean.getExchangeMode())) {
            setOpenMode(feedId);
        }
    }

    private void setOpenMode(final String feedId) {
        final TNPUpdateCardInput input = new TNPUpdateCardInput();
        input.setFeedId(feedId);
        // Join method 1 is the value that the code below also writes into the cached card result.
        input.setJoinMethod(Integer.parseInt("1"));

        Subscription subscription = mCardModel
                .updateCard(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUpdateCardResult>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TNPUpdateCardResult data) {
                        // The cached result is changed in place, and the exchange mode is then
                        // read back from cardSettingBean for the view.
                        TNPGetListCardResult cardResult = cardSettingBean.getCardResult();
                        cardResult.setJoinMethod(Integer.parseInt("1"));
                        mView.setExchangeMode(cardSettingBean.getExchangeMode());
                    }
                });
        // Stored in the inherited subscription set so that it is cancelled along with the parent's
        // requests.
        mSubscription.add(subscription);
    }
}
