package com.syvero.toon.message.chat.bean;

/**
 * A record of how far the messages of one conversation have been pulled from the server: the
 * oldest and the last sequence id held and how many are still to get.
 */
public class SeqIdRecordBean {

    private String chatId;
    private String feedId;
    private int chatType;
    private long oldSeqId;
    private long lastSeqId;
    private long unGetNumber;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public long getOldSeqId() {
        return oldSeqId;
    }

    public void setOldSeqId(long oldSeqId) {
        this.oldSeqId = oldSeqId;
    }

    public void setLastSeqId(long lastSeqId) {
        this.lastSeqId = lastSeqId;
    }

    public void setUnGetNumber(long unGetNumber) {
        this.unGetNumber = unGetNumber;
    }
}
