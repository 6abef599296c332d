package com.syvero.toon.message.notification.bean;

import java.io.Serializable;

/**
 * A notice from the message center: its catalog and sub-catalog, summary and content (JSON), who it
 * is from and to, the card it is about (headFeed), the action a tap on it takes, and how it is shown
 * (showFlag bits, bubbleFlag). The packet adds its sequence id, message id, push data and time.
 */
public class TNAMsgCenterBean implements Serializable {

    private String msgId;
    private String bizNo;
    private int catalogId;
    private String subCatalog;
    private String summary;
    private String content;
    private String from;
    private String to;
    private String headFeed;
    private int actionType;
    private long showFlag;
    private int bubbleFlag;
    private String chatSceneType;
    private long seqId;
    private boolean push;
    private String pushInfo;
    private long kaiTime;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getBizNo() {
        return bizNo;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public String getSubCatalog() {
        return subCatalog;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getHeadFeed() {
        return headFeed;
    }

    public int getActionType() {
        return actionType;
    }

    public long getShowFlag() {
        return showFlag;
    }

    public int getBubbleFlag() {
        return bubbleFlag;
    }

    public void setChatSceneType(String chatSceneType) {
        this.chatSceneType = chatSceneType;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public long getKaiTime() {
        return kaiTime;
    }

    public void setKaiTime(long kaiTime) {
        this.kaiTime = kaiTime;
    }
}
