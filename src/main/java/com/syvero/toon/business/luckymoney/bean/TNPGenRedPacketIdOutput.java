/*
 * Holds the reply to a red-packet id request: the new packet id and a token, both kept as strings.
 */
package com.syvero.toon.business.luckymoney.bean;

import java.io.Serializable;

public class TNPGenRedPacketIdOutput implements Serializable {
    private String redPacketId;

    private String token;


    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
