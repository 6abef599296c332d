package com.syvero.toon.message.chat.bean;

/**
 * A stored notice as the message sync reads it back: its notice id (the row id).
 */
public class ImAndNoticeSyncBean {

    private long noticeId;

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }
}
