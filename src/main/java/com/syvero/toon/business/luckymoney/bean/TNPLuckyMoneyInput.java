/*
 * Gathers everything about one red packet that the open-packet flow needs: sender and operator
 * feeds, ids, remark, status and receive number. It is Serializable and LuckyMoneyConfig defines
 * an intent key for a lucky-money input, so it can travel between screens as one extra; the
 * stay-open view's popup takes it whole.
 */
package com.syvero.toon.business.luckymoney.bean;

import java.io.Serializable;

public class TNPLuckyMoneyInput implements Serializable{

    /**
     * The sender's feed, kept apart from operatorFeedId, the feed of whoever acts on the packet.
     */
    private String fromFeedId;

    private String operatorFeedId;

    private String redPacketId;

    private String remark;

    private String recvType;

    private String fromIconUrl;

    private String fromTitle;

    private String operatorTitle;

    private String fromUserId;

    /**
     * packetStatus and recvNumber share names with TNPGetRecvNumberOutput, so a query reply can be
     * copied straight into this bean.
     */
    private String packetStatus;

    private String recvNumber;

    /**
     * Spelled subTitlt; its getter and setter keep the same spelling, so the bean property is
     * subTitlt.
     */
    private String subTitlt;

    /**
     * The only non-String field; a new instance starts with false.
     */
    private boolean isLookLucky;

    public String getFromFeedId() {
        return fromFeedId;
    }

    public void setFromFeedId(String fromFeedId) {
        this.fromFeedId = fromFeedId;
    }

    public String getOperatorFeedId() {
        return operatorFeedId;
    }

    public void setOperatorFeedId(String operatorFeedId) {
        this.operatorFeedId = operatorFeedId;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRecvType() {
        return recvType;
    }

    public void setRecvType(String recvType) {
        this.recvType = recvType;
    }

    public String getFromIconUrl() {
        return fromIconUrl;
    }

    public void setFromIconUrl(String fromIconUrl) {
        this.fromIconUrl = fromIconUrl;
    }

    public String getFromTitle() {
        return fromTitle;
    }

    public void setFromTitle(String fromTitle) {
        this.fromTitle = fromTitle;
    }

    public String getOperatorTitle() {
        return operatorTitle;
    }

    public void setOperatorTitle(String operatorTitle) {
        this.operatorTitle = operatorTitle;
    }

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

    public String getSubTitlt() {
        return subTitlt;
    }

    public void setSubTitlt(String subTitlt) {
        this.subTitlt = subTitlt;
    }

    /**
     * With the is prefix on the getter and setLookLucky as setter, bean tools see a property named
     * lookLucky, not isLookLucky.
     */
    public boolean isLookLucky() {
        return isLookLucky;
    }

    /**
     * Needs no this prefix, because the parameter name differs from the field name.
     */
    public void setLookLucky(boolean lookLucky) {
        isLookLucky = lookLucky;
    }
}
