package com.syvero.beacon.manager.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

/**
 * The beacon card picker: the user's cards of one type, and what happens to the one picked.
 */
public interface BeaconChooseCardActivityContract {

    interface View extends IBaseView<Presenter> {
        /**
         * @return the card to show as chosen at first, or null
         */
        String getCurrentFeedId();

        /**
         * @param chooseList for each card, whether it shows as chosen
         */
        void updateData(List<TNPFeed> tnpFeedList, List<Boolean> chooseList);

        void sendEmptyMessage();
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * Loads the user's cards of cardType (all cards when empty).
         */
        void initData(String cardType);

        /**
         * The card at position is picked: when className is given, that screen opens for it
         * (started for requestCode when it is above 0), carrying the card and the caller's data;
         * otherwise the card goes back to the opener as the result. The picker then closes.
         */
        void onItemClick(int position, boolean isCreated, String className, String data, int requestCode);
    }
}
