package com.syvero.beacon.manager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.beacon.common.BCConstants;
import com.syvero.beacon.manager.contract.BeaconChooseCardActivityContract;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.common.dao.entity.Feed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the beacon card picker: the user's own cards of the type asked for, the one named
 * by the caller shown as chosen; a card picked goes to the screen the caller named (with the
 * caller's data, under INTENT_KEY_INPUT_FORM) or back to the caller as the result, under
 * INTENT_KEY_FEED.
 */
public class BeaconChooseCardActivityPresenter implements BeaconChooseCardActivityContract.Presenter {

    private BeaconChooseCardActivityContract.View mView;
    private List<TNPFeed> mCards = new ArrayList<>();

    public BeaconChooseCardActivityPresenter(BeaconChooseCardActivityContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void initData(String cardType) {
        mCards = FeedCardProvider.getInstance().getMyCardsByType(cardType);
        List<Boolean> chosen = new ArrayList<>();
        for (TNPFeed card : mCards) {
            chosen.add(TextUtils.equals(card.getFeedId(), mView.getCurrentFeedId()));
        }
        mView.updateData(mCards, chosen);
    }

    /**
     * @param isCreated   not used here: it only changes how the cards are shown
     * @param requestCode the code the caller opened the picker with; the result goes back under it
     */
    @Override
    public void onItemClick(int position, boolean isCreated, String className, String data, int requestCode) {
        Activity activity = (Activity) mView.getContext();
        Feed feed = new Feed();
        feed.setFeedId(mCards.get(position).getFeedId());
        Intent intent = new Intent();
        intent.putExtra(BCConstants.INTENT_KEY_FEED, feed);
        intent.putExtra(BCConstants.INTENT_KEY_INPUT_FORM, data);
        if (!TextUtils.isEmpty(className)) {
            intent.setClassName(activity, className);
            activity.startActivity(intent);
        } else {
            activity.setResult(Activity.RESULT_OK, intent);
        }
        activity.finish();
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
