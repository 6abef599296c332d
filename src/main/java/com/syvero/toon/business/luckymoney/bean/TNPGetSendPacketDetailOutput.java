package com.syvero.toon.business.luckymoney.bean;

import java.io.Serializable;

/**
 * Summary of the red packets sent in a year, shown at the head of the sent list: the total in fen
 * and how many.
 */
public class TNPGetSendPacketDetailOutput implements Serializable {

    private String amount;
    private String count;

    /**
     * total in fen, an integer string
     */
    public String getAmount() {
        return amount;
    }

    public String getCount() {
        return count;
    }
}
