package com.syvero.toon.business.basicmodule.card.contract;

import com.syvero.toon.common.toontnp.card.TNPUpdateCardInput;
import com.syvero.toon.common.toontnp.card.TNPUpdateCardResult;

import rx.Observable;

/**
 * Contract for setting a card's exchange mode (its join method): the model sends the card update.
 */
public interface CardExchangeModeContract {

    interface Model {
        /**
         * 更新名片
         */
        Observable<TNPUpdateCardResult> updateCard(TNPUpdateCardInput input);
    }
}
