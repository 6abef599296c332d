package com.syvero.toon.message.chat.bean;

import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.io.Serializable;
import java.util.List;

/**
 * The digest a conversation shows in the recent list: the last message's text, a draft, or an @
 * of the user. Type 1 is a draft, 2 an @, 3 a plain message digest. Stored as JSON.
 */
public class DigestBean implements Serializable {

    private int digestType;
    private String msgDigest;
    private String draftDigest;
    private String atDigest;
    private String atMsgId;
    private int atType;
    private List<TNPFeed> atFeeds;

    public int getDigestType() {
        return digestType;
    }

    public void setDigestType(int digestType) {
        this.digestType = digestType;
    }

    public void setMsgDigest(String msgDigest) {
        this.msgDigest = msgDigest;
    }

    public String getMsgDigest() {
        return msgDigest;
    }

    public String getDraftDigest() {
        return draftDigest;
    }

    public void setDraftDigest(String draftDigest) {
        this.draftDigest = draftDigest;
    }

    public String getAtDigest() {
        return atDigest;
    }

    public String getAtMsgId() {
        return atMsgId;
    }

    public void setAtMsgId(String atMsgId) {
        this.atMsgId = atMsgId;
    }

    public int getAtType() {
        return atType;
    }

    public void setAtType(int atType) {
        this.atType = atType;
    }

    public List<TNPFeed> getAtFeeds() {
        return atFeeds;
    }

    public void setAtFeeds(List<TNPFeed> atFeeds) {
        this.atFeeds = atFeeds;
    }

    public void setAtMsg(String atDigest, int atType, List<TNPFeed> atFeeds, String atMsgId) {
        this.atDigest = atDigest;
        this.atType = atType;
        this.atFeeds = atFeeds;
        this.atMsgId = atMsgId;
    }

    /**
     * Drops the @ part, as when the message that held the @ is revoked.
     */
    public void clearAtMsg() {
        setAtMsg(null, 0, null, null);
    }
}
