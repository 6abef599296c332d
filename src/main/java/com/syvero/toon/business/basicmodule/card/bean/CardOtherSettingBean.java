package com.syvero.toon.business.basicmodule.card.bean;

import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;

/**
 * State of the card's other-settings screen: the card result it was loaded with. The title is
 * the card's title, or null while no card result is held.
 */
public class CardOtherSettingBean {

    private TNPGetListCardResult cardResult;

    public TNPGetListCardResult getCardResult() {
        return cardResult;
    }

    public void setCardResult(TNPGetListCardResult cardResult) {
        this.cardResult = cardResult;
    }

    public String getTitle() {
        return cardResult == null ? null : cardResult.getTitle();
    }
}
