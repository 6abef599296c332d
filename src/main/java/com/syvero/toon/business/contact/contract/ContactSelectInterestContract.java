package com.syvero.toon.business.contact.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.dto.card.TNPInterest;

import java.util.List;

/**
 * Presenter and View for picking the interests of a card.
 */
public interface ContactSelectInterestContract {
    interface Presenter extends IBasePresenter {
        /**
         * Shows the card's name and the interests it can pick from.
         */
        void loadData(String feedId);

        /**
         * Sets the card's interests to the chosen ones; at least two must be chosen.
         */
        void submitInterest(String feedId, List<TNPInterest> interests);
    }

    interface View extends IBaseExtraView<ContactSelectInterestContract.Presenter> {
        void showName(String name);

        void showInterest(List<TNPInterest> dataList);
    }
}
