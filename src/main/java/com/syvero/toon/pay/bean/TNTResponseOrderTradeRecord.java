package com.syvero.toon.pay.bean;

import java.io.Serializable;

/**
 * One trade record of the wallet, handed whole to the order detail screen: its order number, kind
 * (recharge, withdraw, pay, redPacketSend, redPacketRecv), amount in fen (negative when it left the
 * wallet), time (epoch milliseconds) and status.
 */
public class TNTResponseOrderTradeRecord implements Serializable {

    private String orderNo;
    private String tradeType;
    private String txAmount;
    private String txTime;
    private String status;

    public String getOrderNo() {
        return orderNo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getTxAmount() {
        return txAmount;
    }

    public String getTxTime() {
        return txTime;
    }

    public String getStatus() {
        return status;
    }
}
