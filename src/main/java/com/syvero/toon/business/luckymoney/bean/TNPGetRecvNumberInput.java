/*
 * Request body for the receive-number query, carrying only the red-packet id.
 */
package com.syvero.toon.business.luckymoney.bean;

import java.io.Serializable;

public class TNPGetRecvNumberInput implements Serializable{
    
    private String redPacketId;
    
    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }
}
