package com.syvero.toon.message.chat.bean;

/**
 * The background picture chosen for one chat: the conversation (talker, the user's card in it and
 * the chat type) and the picture's local path.
 */
public class ChatBackgroundBean {

    private String talker;
    private String myFeedId;
    private int chatType;
    private String backgroundPath;

    public String getTalker() {
        return talker;
    }

    public void setTalker(String talker) {
        this.talker = talker;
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

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }
}
