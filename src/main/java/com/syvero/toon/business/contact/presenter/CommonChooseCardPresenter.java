/*
 * Loads my cards once through getMyCardData, on an io thread, and delivers them on the main
 * thread. The personal cards feed both the grid and the OK button. mChosenFeedId is shared state:
 * it starts as the feed id handed in, and each tap replaces it. confirm is the single exit for a
 * chosen card. It either hands the card to the group-creation flow, whose result comes back
 * through dealBackData, or finishes the screen with the card as its result. onDestroyPresenter
 * cancels the load and drops the view, so a late delivery is ignored.
 */
package com.syvero.toon.business.contact.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.basicmodule.group.mutual.OpenGroupAssist;
import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.business.contact.contract.CommonChooseCardContract;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.taf.pluginmall.model.bean.ShowCardBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter of the choice of one of my cards. Personal cards show in the grid, where a tap
 * chooses one and OK confirms it; staff and organisation cards show in the list, where a tap
 * confirms at once. The confirmed card goes on by the bean's jump type: "11" and "13" continue
 * the group creation with it (for the school of "13"); any other type returns it to the screen
 * that asked, under "feedId" and CommonConfig.CONTACT_FEED.
 */
public class CommonChooseCardPresenter implements CommonChooseCardContract.Presenter {

    /**
     * Set to null in onDestroyPresenter; the load callback and dealBackData check it before use.
     */
    private CommonChooseCardContract.View mView;
    /**
     * Only ever compared against the personal cards when OK is pressed, so an id that is not a
     * personal card counts as no choice.
     */
    private String mChosenFeedId;
    private final ShowCardBean mBean;
    /**
     * Empty until the load delivers, so pressing OK before that shows the choose-card prompt.
     */
    private List<TNPFeed> mPersonalCards = new ArrayList<>();
    /**
     * Kept so onDestroyPresenter can cancel a load still running.
     */
    private Subscription mSubscription;

    public CommonChooseCardPresenter(CommonChooseCardContract.View view, String feedId, ShowCardBean bean) {
        mView = view;
        mChosenFeedId = feedId;
        mBean = bean;
    }

    @Override
    public void getMyCardData() {
        // The emitted pair is fixed by position: index 0 holds the personal cards, index 1 the
        // staff cards followed by the organisation cards.
        mSubscription = Observable.create(new Observable.OnSubscribe<List<List<TNPFeed>>>() {
            @Override
            public void call(Subscriber<? super List<List<TNPFeed>>> subscriber) {
                FeedCardProvider cards = FeedCardProvider.getInstance();
                // A fresh list is built here, so addAll below does not change the list the
                // provider returned.
                List<TNPFeed> others = new ArrayList<>(cards.getMyCardsByType(FeedCardProvider.TYPE_STAFF));
                others.addAll(cards.getMyCardsByType(FeedCardProvider.TYPE_ORG));
                List<List<TNPFeed>> both = new ArrayList<>();
                both.add(cards.getMyCardsByType(FeedCardProvider.TYPE_PERSONAL));
                both.add(others);
                subscriber.onNext(both);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<List<TNPFeed>>>() {
                    @Override
                    public void call(List<List<TNPFeed>> both) {
                        // The screen may have been destroyed while the load ran on the io thread.
                        if (mView == null) {
                            return;
                        }
                        // Stored so that later grid taps and rightButtonClick work on the same
                        // list the grid shows.
                        mPersonalCards = both.get(0);
                        mView.showGridView(mPersonalCards, mChosenFeedId);
                        mView.showListView(both.get(1));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void listItemClickList(AdapterView<?> parent, View view, int position, long id) {
        // Rows are read back from the adapter; anything that is not a card is ignored.
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof TNPFeed)) {
            return;
        }
        TNPFeed card = (TNPFeed) item;
        mChosenFeedId = card.getFeedId();
        // A grid tap only moves the mark and redraws; a tap in the list confirms at once.
        if (parent instanceof GridView) {
            mView.showGridView(mPersonalCards, mChosenFeedId);
        } else {
            confirm(card);
        }
    }

    @Override
    public void rightButtonClick() {
        TNPFeed chosen = null;
        // There is no break, so if two personal cards share the id, the last one wins.
        for (TNPFeed card : mPersonalCards) {
            if (card.getFeedId() != null && card.getFeedId().equals(mChosenFeedId)) {
                chosen = card;
            }
        }
        // For example, a null chosen id, or the id of a staff card, finds no match and only shows
        // the prompt.
        if (chosen == null) {
            ToastUtil.showTextViewPrompt(R.string.choose_card);
            return;
        }
        confirm(chosen);
    }

    private void confirm(TNPFeed card) {
        Activity activity = (Activity) mView.getContext();
        // A null bean means no jump type, so the card is returned as a result.
        String jumpType = mBean != null ? mBean.getJumpType() : null;
        if (ContactConfig.CHOOSE_CREATE_GROUP.equals(jumpType) || ContactConfig.CHOOSE_SCHOOL_CREATE_GROUP.equals(jumpType)) {
            // Opened with request code IS_CREATE_GROUP; that result arrives in dealBackData and is
            // passed on before this screen closes.
            new OpenGroupAssist().openChooseClassifyForCreateGroup(activity, null, mBean.getSchoolCardId(), card.getFeedId(),
                    ContactConfig.IS_CREATE_GROUP);
            return;
        }
        Intent data = new Intent();
        data.putExtra(ContactConfig.FEED_ID, card.getFeedId());
        data.putExtra(CommonConfig.CONTACT_FEED, card);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * The result of the group creation is handed on to the screen that asked.
     */
    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored here.
        if (requestCode == ContactConfig.IS_CREATE_GROUP && mView != null) {
            Activity activity = (Activity) mView.getContext();
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing stops a pending delivery from reaching the view.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
    }
}
