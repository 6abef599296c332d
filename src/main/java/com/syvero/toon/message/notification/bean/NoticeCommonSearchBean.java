package com.syvero.toon.message.notification.bean;

import android.text.TextUtils;

/**
 * One result of the message search: a recent single or group chat, a group, a notice account
 * (sessionId), a friend or a group chat. Results are kept in a set and listed newest first, so two
 * results for the same conversation count as one: the same notice account, or the same chat type
 * and chat id (for single chats also the same own card).
 */
public class NoticeCommonSearchBean implements Comparable<NoticeCommonSearchBean> {

    private String chatId;
    private int chatType;
    private String myFeedId;
    private String sessionId;
    private String title;
    private int curNum;
    private String keyword;
    private String myTitle;
    private long time;

    public String getChatId() {
        return chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public String getMyFeedId() {
        return myFeedId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTitle() {
        return title;
    }

    public int getCurNum() {
        return curNum;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setMyFeedId(String myFeedId) {
        this.myFeedId = myFeedId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCurNum(int curNum) {
        this.curNum = curNum;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getMyTitle() {
        return myTitle;
    }

    public long getTime() {
        return time;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMyTitle(String myTitle) {
        this.myTitle = myTitle;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int compareTo(NoticeCommonSearchBean other) {
        return Long.compare(other.time, time);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NoticeCommonSearchBean)) {
            return false;
        }
        NoticeCommonSearchBean other = (NoticeCommonSearchBean) o;
        if (!TextUtils.isEmpty(sessionId) || !TextUtils.isEmpty(other.sessionId)) {
            return TextUtils.equals(sessionId, other.sessionId);
        }
        return chatType == other.chatType && TextUtils.equals(chatId, other.chatId)
                && (chatType != 52 || TextUtils.equals(myFeedId, other.myFeedId));
    }

    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(sessionId)) {
            return sessionId.hashCode();
        }
        return 31 * chatType + (chatId == null ? 0 : chatId.hashCode());
    }
}
