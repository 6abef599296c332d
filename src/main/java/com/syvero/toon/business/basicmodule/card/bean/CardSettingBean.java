package com.syvero.toon.business.basicmodule.card.bean;

import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the card settings screen: the card's feed id and the card result it shows. The exchange
 * mode is the card's join method as text ("1" exchanges directly).
 */
public class CardSettingBean {

    private String feedId;

    private TNPGetListCardResult cardResult;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public TNPGetListCardResult getCardResult() {
        return cardResult;
    }

    public void setCardResult(TNPGetListCardResult cardResult) {
        this.cardResult = cardResult;
    }

    public String getExchangeMode() {
        return cardResult == null ? null : String.valueOf(cardResult.getJoinMethod());
    }

    /**
     * The card's config fields that have a value and status 1 (shown).
     */
    public List<CardConfigFieldBean> getLinks() {
        List<CardConfigFieldBean> links = new ArrayList<>();
        if (cardResult != null && cardResult.getConfigFieldValueList() != null) {
            for (CardConfigFieldBean field : cardResult.getConfigFieldValueList()) {
                if (field.getFieldValue() != null && !field.getFieldValue().isEmpty() && field.getStatus() == 1) {
                    links.add(field);
                }
            }
        }
        return links;
    }
}
