package com.syvero.toon.message.chat.bean;

import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

/**
 * The envelope of a chat packet's content: the content type, the body as a JSON string, the
 * sender's name, the @ part, and for notify messages the summary and catalog.
 */
public class ChatMsgNetBodyBean {

    private int contentType;
    private String content;
    private String senderName;
    private int atType;
    private List<TNPFeed> atFeeds;
    private String summary;
    private int catalogId;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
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

    public String getSummary() {
        return summary;
    }

    public int getCatalogId() {
        return catalogId;
    }
}
