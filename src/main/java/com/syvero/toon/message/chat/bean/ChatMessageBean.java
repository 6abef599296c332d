/*
 * A plain holder for one chat message. Its fields are written and read only through setters and
 * getters that store and return values as given, with no checks. No field is derived from another,
 * so whoever fills it from a packet sets the raw content, the parsed body and each typed part on
 * its own. As a Serializable it writes every non-null field, so each part object it holds has to
 * be serializable too, or writing it out fails with NotSerializableException.
 */
package com.syvero.toon.message.chat.bean;

import com.syvero.toon.common.dao.entity.MessageFileInfo;
import com.syvero.toon.common.dao.entity.MessageImgInfo;
import com.syvero.toon.common.dao.entity.MessageVideoInfo;
import com.syvero.toon.common.dao.entity.MessageVoiceInfo;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;
import com.syvero.toon.message.operate.bean.ChatMsgOperateBean;

import java.io.Serializable;
import java.util.List;

/**
 * One chat message, received or sent, in a single chat (52), a group chat (53), a group's
 * dynamics (50), a notice-robot chat (51) or an operate (revoke) message (62, 63).
 *
 * Besides who sent it where (feedId, talker, myFeedId) and its place in the server's sequence,
 * it holds the raw packet content, the parsed body and, by message type, its voice, image, video,
 * file, notice, notify content or operate part, and the conversation digest built from it. Sent in
 * intents as a whole.
 */
public class ChatMessageBean implements Serializable {

    /**
     * Together with chatType, this is what the send listeners report a sent message by.
     */
    private String msgId;
    private int chatType;
    private int msgType;
    private String feedId;
    private String talker;
    private String myFeedId;
    private String topicId;
    private String senderName;
    /**
     * The message's place in the server's sequence; for a sent message, the server hands it back
     * when it acks the send.
     */
    private long seqId;
    private long oldSeqId;
    private long createTime;
    private int priority;
    /**
     * A boolean, unlike the int flags around it, so its getter is getIsPush, not isPush.
     */
    private boolean isPush;
    private String pushInfo;
    /**
     * Kept as ints, not booleans, so each holds whatever number its setter receives.
     */
    private int isSentToApp;
    private int isMySend;
    private int status;
    private int operateStatus;
    private int isRelationMe;
    private int catalogId;
    /**
     * The packet's raw content; nothing here parses it, so body and bodyContent change only
     * through their own setters.
     */
    private String content;
    private String bodyContent;
    private ChatMsgBodyBean body;
    /**
     * Each of these parts stays null until its setter is called, so a reader that picks one by
     * msgType still has to handle null.
     */
    private MessageVoiceInfo voice;
    private MessageImgInfo image;
    private MessageVideoInfo video;
    private MessageFileInfo file;
    /**
     * The same notice type that the catalog listener receives.
     */
    private TNAMsgCenterBean notice;
    private ChatMsgNotifyContent notifyContent;
    private ChatMsgOperateBean operate;
    private int atType;
    /**
     * setAtFeeds keeps the list it is given, not a copy, so later changes to that list show here.
     */
    private List<TNPFeed> atFeeds;
    /**
     * Stays null until set; this class builds nothing itself.
     */
    private DigestBean digestBean;
    /**
     * Both relation ids are 0 until set, as is every long field here.
     */
    private long relationNoticeId;
    private long relationSourcesId;
    private String sysMsgDes;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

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

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public long getSeqId() {
        return seqId;
    }

    /**
     * Stores any value, with no check against oldSeqId; keeping the two consistent is left to the
     * caller.
     */
    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public long getOldSeqId() {
        return oldSeqId;
    }

    public void setOldSeqId(long oldSeqId) {
        this.oldSeqId = oldSeqId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean getIsPush() {
        return isPush;
    }

    public void setIsPush(boolean isPush) {
        this.isPush = isPush;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public int getIsSentToApp() {
        return isSentToApp;
    }

    public void setIsSentToApp(int isSentToApp) {
        this.isSentToApp = isSentToApp;
    }

    public int getIsMySend() {
        return isMySend;
    }

    public void setIsMySend(int isMySend) {
        this.isMySend = isMySend;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(int operateStatus) {
        this.operateStatus = operateStatus;
    }

    public int getIsRelationMe() {
        return isRelationMe;
    }

    public void setIsRelationMe(int isRelationMe) {
        this.isRelationMe = isRelationMe;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    public ChatMsgBodyBean getBody() {
        return body;
    }

    public void setBody(ChatMsgBodyBean body) {
        this.body = body;
    }

    public MessageVoiceInfo getVoice() {
        return voice;
    }

    public void setVoice(MessageVoiceInfo voice) {
        this.voice = voice;
    }

    public MessageImgInfo getImage() {
        return image;
    }

    public void setImage(MessageImgInfo image) {
        this.image = image;
    }

    public MessageVideoInfo getVideo() {
        return video;
    }

    public void setVideo(MessageVideoInfo video) {
        this.video = video;
    }

    public MessageFileInfo getFile() {
        return file;
    }

    public void setFile(MessageFileInfo file) {
        this.file = file;
    }

    public TNAMsgCenterBean getNotice() {
        return notice;
    }

    public void setNotice(TNAMsgCenterBean notice) {
        this.notice = notice;
    }

    public ChatMsgNotifyContent getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(ChatMsgNotifyContent notifyContent) {
        this.notifyContent = notifyContent;
    }

    public ChatMsgOperateBean getOperate() {
        return operate;
    }

    /**
     * Stores the operate part as given; no member checks that chatType is 62 or 63.
     */
    public void setOperate(ChatMsgOperateBean operate) {
        this.operate = operate;
    }

    public int getAtType() {
        return atType;
    }

    public void setAtType(int atType) {
        this.atType = atType;
    }

    /**
     * Returns the stored list itself, so callers that change it change the message.
     */
    public List<TNPFeed> getAtFeeds() {
        return atFeeds;
    }

    public void setAtFeeds(List<TNPFeed> atFeeds) {
        this.atFeeds = atFeeds;
    }

    public DigestBean getDigestBean() {
        return digestBean;
    }

    /**
     * Replaces the digest as given; changing the body later does not rebuild it.
     */
    public void setDigestBean(DigestBean digestBean) {
        this.digestBean = digestBean;
    }

    public void setRelationNoticeId(long relationNoticeId) {
        this.relationNoticeId = relationNoticeId;
    }

    public long getRelationSourcesId() {
        return relationSourcesId;
    }

    public void setRelationSourcesId(long relationSourcesId) {
        this.relationSourcesId = relationSourcesId;
    }

    public String getSysMsgDes() {
        return sysMsgDes;
    }

    /**
     * Stored as given, null included; nothing here derives it from content.
     */
    public void setSysMsgDes(String sysMsgDes) {
        this.sysMsgDes = sysMsgDes;
    }
}
