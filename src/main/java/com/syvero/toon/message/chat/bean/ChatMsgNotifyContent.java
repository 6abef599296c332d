package com.syvero.toon.message.chat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The content of a notify (system) message in a chat: a text for the cards it names (feedIdList),
 * one for the passive side (pfeedIdList, ptext) and one for the active side (afeedIdList, atext),
 * with the summary and catalog taken from the envelope.
 */
public class ChatMsgNotifyContent implements Serializable {

    private List<String> feedIdList;
    private String text;
    private List<String> pfeedIdList;
    private String ptext;
    private List<String> afeedIdList;
    private String atext;
    private String summary;
    private int catalogId;

    public List<String> getFeedIdList() {
        return feedIdList;
    }

    public String getText() {
        return text;
    }

    public List<String> getPfeedIdList() {
        return pfeedIdList;
    }

    public String getPtext() {
        return ptext;
    }

    public List<String> getAfeedIdList() {
        return afeedIdList;
    }

    public String getAtext() {
        return atext;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }
}
