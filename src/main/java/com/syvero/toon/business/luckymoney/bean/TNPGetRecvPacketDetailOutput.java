package com.syvero.toon.business.luckymoney.bean;

import java.io.Serializable;

/**
 * Summary of the red packets received in a year, shown at the head of the received list: the
 * total in fen, how many, and how many of them were the best draw.
 */
public class TNPGetRecvPacketDetailOutput implements Serializable {

    private String amount;
    private String count;
    private String luckyCount;

    /**
     * total in fen, an integer string
     */
    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }

    public String getLuckyCount() {
        return luckyCount;
    }
}
