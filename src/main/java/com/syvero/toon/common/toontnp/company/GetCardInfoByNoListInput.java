package com.syvero.toon.common.toontnp.company;

/**
 * Request for organisation or staff cards by their card numbers.
 */
public class GetCardInfoByNoListInput {

    private String cardNoStr;

    public void setCardNoStr(String cardNoStr) {
        this.cardNoStr = cardNoStr;
    }
}
