/*
 * Shows the card's title from the locally held cards, then fetches the interests offered for it
 * and gives them to the view, or null on failure. submitInterest sends the chosen interests' names
 * only when at least MIN_INTERESTS are given. When the backend answers, the activity closes with
 * RESULT_OK; when it fails, the message for the error code is shown. onDestroyPresenter cancels
 * both requests and drops the view, and each callback checks for the view before using it.
 */
package com.syvero.toon.business.contact.presenter;

import android.app.Activity;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.contact.contract.ContactSelectInterestContract;
import com.syvero.toon.common.dto.card.TNPInterest;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.TNPContactService;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the interest choice of one of my cards: shows the card's name and the interests
 * offered (those the card picked checked), and sets the card's interests to the chosen ones, at
 * least MIN_INTERESTS of them; then the screen closes.
 */
public class ContactSelectInterestPresenter implements ContactSelectInterestContract.Presenter {

    /**
     * A null choice or fewer interests than this only shows a prompt and sends nothing.
     */
    public static final int MIN_INTERESTS = 2;

    private ContactSelectInterestContract.View mView;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public ContactSelectInterestPresenter(ContactSelectInterestContract.View view) {
        mView = view;
    }

    @Override
    public void loadData(String feedId) {
        // The title is shown only when the card is held locally. The interest fetch runs either
        // way.
        TNPFeed card = FeedCardProvider.getInstance().getMyCardByFeedId(feedId);
        if (card != null) {
            mView.showName(card.getTitle());
        }
        mView.showLoadingDialog(true);
        Subscription subscription = TNPContactService.getListInterest(feedId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPInterest>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // On failure the view receives null instead of a list.
                            mView.showInterest(null);
                        }
                    }

                    @Override
                    public void onNext(List<TNPInterest> interests) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showInterest(interests);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void submitInterest(String feedId, List<TNPInterest> interests) {
        if (interests == null || interests.size() < MIN_INTERESTS) {
            ToastUtil.showTextViewPrompt(R.string.contact_select_interest_min);
            return;
        }
        List<String> names = new ArrayList<>();
        for (TNPInterest interest : interests) {
            // Only the names are sent, in the order they were chosen.
            names.add(interest.getName());
        }
        mView.showLoadingDialog(false);
        Subscription subscription = TNPContactService.submitInterest(feedId, names)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(
                                    e instanceof RxError ? ((RxError) e).errorCode : -1).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The screen closes in onNext, so closing depends on the service emitting
                        // a value. The view's context is cast to an Activity here.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                            ((Activity) mView.getContext()).finish();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        // After this, late callbacks find mView null and leave the screen alone.
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        mView = null;
    }
}
