package com.syvero.toon.business.luckymoney.bean;

/**
 * A red packet to send, reserved by genRedPacketId (its token): amount in fen, count, packetType
 * ("1" ordinary, "2" lucky draw), recvType, remark, the sender's card title and the trade password.
 */
public class TNPCreateRedPacketInput {

    private String token;
    private String amount;
    private String count;
    private String packetType;
    private String recvType;
    private String remark;
    private String fromFeedTitle;
    private String passWord;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setPacketType(String packetType) {
        this.packetType = packetType;
    }

    public void setRecvType(String recvType) {
        this.recvType = recvType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFromFeedTitle(String fromFeedTitle) {
        this.fromFeedTitle = fromFeedTitle;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
