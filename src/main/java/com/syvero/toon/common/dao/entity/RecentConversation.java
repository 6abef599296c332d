package com.syvero.toon.common.dao.entity;

import com.syvero.toon.message.chat.bean.DigestBean;

/**
 * One recent conversation of the conversation list (a single or group chat, or a notice
 * session), as the recent conversation provider hands it out: the conversation (chatId, the
 * user's card in it, chat type), what it shows (title, avatar, digest of the last message, its
 * time in seconds), the unread count, the send status of the last message sent (0 sent, 2 failed,
 * 3 sending) and whether its messages are muted (chatInterrupt 1).
 */
public class RecentConversation {

    private String chatId;
    private String myFeedId;
    private int chatType;
    private String title;
    private String avatarId;
    private String titlePinyin;
    private String msgId;
    private DigestBean digest;
    private long unreadCount;
    private long lastTime;
    private int status;
    private int chatInterrupt;
    private String userId;
    private long seqId;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getTitlePinyin() {
        return titlePinyin;
    }

    public void setTitlePinyin(String titlePinyin) {
        this.titlePinyin = titlePinyin;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public DigestBean getDigest() {
        return digest;
    }

    public void setDigest(DigestBean digest) {
        this.digest = digest;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChatInterrupt() {
        return chatInterrupt;
    }

    public void setChatInterrupt(int chatInterrupt) {
        this.chatInterrupt = chatInterrupt;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }
}
