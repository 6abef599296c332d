/*
 * Reply to the receive-number query: the sender's user id, the packet status and the receive
 * number, all as text.
 */
package com.syvero.toon.business.luckymoney.bean;

import java.io.Serializable;

public class TNPGetRecvNumberOutput implements Serializable{
    
    private String fromUserId;
    
    private String packetStatus;
    
    /**
     * The open-packet and lucky-money input beans have a field of the same name, so this text can
     * be passed on as is.
     */
    private String recvNumber;

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getPacketStatus() {
        return packetStatus;
    }

    public void setPacketStatus(String packetStatus) {
        this.packetStatus = packetStatus;
    }

    public String getRecvNumber() {
        return recvNumber;
    }

    public void setRecvNumber(String recvNumber) {
        this.recvNumber = recvNumber;
    }
}
