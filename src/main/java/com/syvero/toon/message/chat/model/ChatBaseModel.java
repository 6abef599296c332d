package com.syvero.toon.message.chat.model;

import android.content.ContentValues;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.ChatMessageDao;
import com.syvero.toon.common.dao.entity.MessageFileInfo;
import com.syvero.toon.common.dao.entity.MessageImgInfo;
import com.syvero.toon.common.dao.entity.MessageVideoInfo;
import com.syvero.toon.common.dao.entity.MessageVoiceInfo;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.dao.ChatMsgDBMgr;
import com.syvero.toon.message.chat.dao.ChatResourceDBMgr;
import com.syvero.toon.message.utils.MsgUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The chat messages kept locally, whatever the chat: each chat type has its table (single chats
 * 52, group chats and group dynamics 53 and 50, auto-reply sessions 51), and a message's media
 * (picture, recording, video, file) is kept apart and found by its relationSourcesId. Messages of
 * a group chat are found by the group alone, those of the other chats also by the user's card.
 */
public class ChatBaseModel {

    /**
     * @return the table of the chat type's messages, null for a type that has none
     */
    public String getTableNameByChatType(int chatType) {
        switch (chatType) {
            case 52:
            case 62:
                return ChatMessageDao.TABLE_SINGLE;
            case 50:
            case 53:
            case 63:
                return ChatMessageDao.TABLE_GROUP;
            case 51:
                return ChatMessageDao.TABLE_REBOT;
            default:
                return null;
        }
    }

    private static boolean isGroup(int chatType) {
        return chatType == 50 || chatType == 53 || chatType == 63;
    }

    /**
     * The card counts only outside group chats, whose received messages carry no card.
     */
    private static String cardOf(int chatType, String myFeedId) {
        return isGroup(chatType) ? null : myFeedId;
    }

    /**
     * A page of the single chat of talker with the card myFeedId, oldest first: the count
     * newest before msgSeq (the newest when msgSeq is 0); null for no talker.
     */
    public List<ChatMessageBean> getChatMsgList(String talker, String myFeedId, long msgSeq, int pageOfCount) {
        if (TextUtils.isEmpty(talker)) {
            return null;
        }
        List<ChatMessageBean> list = ChatMsgDBMgr.getmInstance().getChatMsgList(talker, myFeedId, msgSeq,
                getTableNameByChatType(52), pageOfCount <= 0 ? 15 : pageOfCount);
        fillResources(list);
        return list;
    }

    /**
     * Stores the messages in the table of their chat type, each with its media.
     */
    public void addChatMessageList(List<ChatMessageBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (ChatMessageBean msg : list) {
            msg.setRelationSourcesId(addRelationResource(msg));
        }
        ChatMsgDBMgr.getmInstance().addChatMessageList(list, getTableNameByChatType(list.get(0).getChatType()));
    }

    /**
     * Stores the message with its media in the table of its chat type.
     *
     * @return the row id, -1 when it was not stored
     */
    public long addChatMsg(ChatMessageBean msg) {
        if (msg == null || TextUtils.isEmpty(msg.getTalker()) || getTableNameByChatType(msg.getChatType()) == null) {
            return -1;
        }
        msg.setRelationSourcesId(addRelationResource(msg));
        return ChatMsgDBMgr.getmInstance().addChatMessage(null, null, getTableNameByChatType(msg.getChatType()), msg);
    }

    /**
     * Puts the media kept apart back on the messages that have some.
     */
    protected void fillResources(List<ChatMessageBean> list) {
        if (list == null) {
            return;
        }
        for (ChatMessageBean msg : list) {
            long id = msg.getRelationSourcesId();
            if (id <= 0) {
                continue;
            }
            if (msg.getImage() != null) {
                MessageImgInfo image = ChatResourceDBMgr.getInstance().getResource(id, MessageImgInfo.class);
                if (image != null) {
                    msg.setImage(image);
                }
            } else if (msg.getVoice() != null) {
                MessageVoiceInfo voice = ChatResourceDBMgr.getInstance().getResource(id, MessageVoiceInfo.class);
                if (voice != null) {
                    msg.setVoice(voice);
                }
            } else if (msg.getVideo() != null) {
                MessageVideoInfo video = ChatResourceDBMgr.getInstance().getResource(id, MessageVideoInfo.class);
                if (video != null) {
                    msg.setVideo(video);
                }
            } else if (msg.getFile() != null) {
                MessageFileInfo file = ChatResourceDBMgr.getInstance().getResource(id, MessageFileInfo.class);
                if (file != null) {
                    msg.setFile(file);
                }
            }
        }
    }

    /**
     * @param msgIds the ids as quoted SQL literals joined by commas
     * @return those of the ids stored already, each mapped to itself; empty for none
     */
    public ArrayMap<String, String> getRepeatMsgIds(int chatType, String msgIds) {
        ArrayMap<String, String> repeat = new ArrayMap<>();
        String tableName = getTableNameByChatType(chatType);
        if (tableName != null) {
            for (String msgId : ChatMsgDBMgr.getmInstance().getRepeatMsgIds(tableName, msgIds)) {
                repeat.put(msgId, msgId);
            }
        }
        return repeat;
    }

    public List<ChatMessageBean> getChatMsgByIds(int chatType, String... msgIds) {
        String tableName = getTableNameByChatType(chatType);
        if (tableName == null || msgIds == null || msgIds.length == 0) {
            return new ArrayList<>();
        }
        List<ChatMessageBean> list = ChatMsgDBMgr.getmInstance().queryChatMsg(tableName,
                ChatMessageDao.Properties.MsgId.columnName + " IN (" + DBUtils.buildStringWithList(Arrays.asList(msgIds)) + ")",
                null, " ORDER BY " + ChatMessageDao.Properties.Id.columnName);
        fillResources(list);
        return list;
    }

    /**
     * Messages still being sent (3) are marked failed (2), as when the app starts again.
     */
    public void updateSendingMsgSendStatus() {
        ContentValues values = new ContentValues();
        values.put(ChatMessageDao.Properties.Status.columnName, 2);
        for (String tableName : new String[]{ChatMessageDao.TABLE_SINGLE, ChatMessageDao.TABLE_GROUP, ChatMessageDao.TABLE_REBOT}) {
            ChatMsgDBMgr.getmInstance().updateColumns(tableName, values, ChatMessageDao.Properties.Status.columnName + " = 3", null);
        }
    }

    public void updateMessageSendStatusByMsgId(String msgId, int status, int chatType) {
        updateColumn(msgId, chatType, ChatMessageDao.Properties.Status.columnName, status);
    }

    public void updateMessageSeqIdByMsgId(String msgId, long seqId, int chatType) {
        updateColumn(msgId, chatType, ChatMessageDao.Properties.SeqId.columnName, seqId);
    }

    private void updateColumn(String msgId, int chatType, String column, long value) {
        String tableName = getTableNameByChatType(chatType);
        if (tableName == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(column, value);
        ChatMsgDBMgr.getmInstance().updateColumns(tableName, values, ChatMessageDao.Properties.MsgId.columnName + " = ?",
                new String[]{msgId});
    }

    /**
     * Replaces the message's content (the body JSON sent).
     */
    public void updateMessageContentByMsgId(String msgId, String content, int chatType) {
        String tableName = getTableNameByChatType(chatType);
        if (tableName == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        for (ChatMessageBean msg : getChatMsgByIds(chatType, msgId)) {
            msg.setContent(content);
            ChatMsgDBMgr.getmInstance().updateChatMessage(tableName, msg);
        }
    }

    public MessageImgInfo getImgInfoById(long resourceId) {
        return ChatResourceDBMgr.getInstance().getResource(resourceId, MessageImgInfo.class);
    }

    public void updateImgMessage(MessageImgInfo imgMessageInfo) {
        if (imgMessageInfo != null && imgMessageInfo.getId() != null) {
            ChatResourceDBMgr.getInstance().updateResource(imgMessageInfo.getId(), imgMessageInfo);
        }
    }

    public void updateVoiceMessage(MessageVoiceInfo voiceMessageInfo) {
        if (voiceMessageInfo != null && voiceMessageInfo.getId() != null) {
            ChatResourceDBMgr.getInstance().updateResource(voiceMessageInfo.getId(), voiceMessageInfo);
        }
    }

    public void updateVideoMessage(MessageVideoInfo videoMessageInfo) {
        if (videoMessageInfo != null && videoMessageInfo.getId() != null) {
            ChatResourceDBMgr.getInstance().updateResource(videoMessageInfo.getId(), videoMessageInfo);
        }
    }

    public void updateFileMessage(MessageFileInfo messageFileInfo) {
        if (messageFileInfo != null && messageFileInfo.getId() != null) {
            ChatResourceDBMgr.getInstance().updateResource(messageFileInfo.getId(), messageFileInfo);
        }
    }

    /**
     * Keeps the message's media apart (its picture for a picture or location, its recording,
     * video or file) and gives the media the row's id.
     *
     * @return the row id, -1 for a message without media
     */
    public long addRelationResource(ChatMessageBean chatMessageBean) {
        if (chatMessageBean == null) {
            return -1;
        }
        Object resource = null;
        switch (chatMessageBean.getMsgType()) {
            case 3:
            case 5:
                resource = chatMessageBean.getImage();
                break;
            case 2:
                resource = chatMessageBean.getVoice();
                break;
            case 10:
                resource = chatMessageBean.getVideo();
                break;
            case 14:
                resource = chatMessageBean.getFile();
                break;
            default:
                break;
        }
        if (resource == null) {
            return -1;
        }
        long id = ChatResourceDBMgr.getInstance().addResource(chatMessageBean.getMsgType(), resource);
        if (id > 0) {
            if (resource instanceof MessageImgInfo) {
                ((MessageImgInfo) resource).setId(id);
            } else if (resource instanceof MessageVoiceInfo) {
                ((MessageVoiceInfo) resource).setId(id);
            } else if (resource instanceof MessageVideoInfo) {
                ((MessageVideoInfo) resource).setId(id);
            } else {
                ((MessageFileInfo) resource).setId(id);
            }
        }
        return id;
    }

    /**
     * Deletes the messages of the conversation (of every talker of the card when talker is
     * empty); a group chat's talker may be given with or without its "gc_" prefix.
     */
    public void clearChatMessage(String talker, String myFeedId, int chatType) {
        String tableName = getTableNameByChatType(chatType);
        if (tableName == null) {
            return;
        }
        ChatMsgDBMgr.getmInstance().deleteChatMessages(tableName, talker, cardOf(chatType, myFeedId));
        if (isGroup(chatType) && !TextUtils.isEmpty(talker)) {
            ChatMsgDBMgr.getmInstance().deleteChatMessages(tableName, MsgUtils.rebuildId(chatType, talker), null);
        }
    }

    /**
     * @return the message of the conversation stored last, or null
     */
    public ChatMessageBean getLastMsg(String talker, String myFeedId, int chatType) {
        String tableName = getTableNameByChatType(chatType);
        if (tableName == null || TextUtils.isEmpty(talker)) {
            return null;
        }
        return ChatMsgDBMgr.getmInstance().getLastMsg(tableName, talker, cardOf(chatType, myFeedId), false);
    }

    /**
     * @return the message of the conversation with the highest sequence id, or null
     */
    public ChatMessageBean getLastMsgBySeqId(String talker, String myFeedId, int chatType) {
        String tableName = getTableNameByChatType(chatType);
        if (tableName == null || TextUtils.isEmpty(talker)) {
            return null;
        }
        return ChatMsgDBMgr.getmInstance().getLastMsg(tableName, talker, cardOf(chatType, myFeedId), true);
    }

    /**
     * Where the messages older than seqId are to be read from: 1 the local store, which holds
     * those of the count before it (count -1 for the page of 15); 2 the server's history, as the
     * local store lacks some of them; 3 nowhere, seqId being the first of the conversation.
     */
    public int getPullMsgMode(int chatType, String talker, String myFeedId, long seqId, int count) {
        String tableName = getTableNameByChatType(chatType);
        if (tableName == null || seqId <= 1) {
            return 3;
        }
        int page = count <= 0 ? 15 : count;
        long from = Math.max(1, seqId - page);
        long stored = ChatMsgDBMgr.getmInstance().countBySeqId(tableName, talker, cardOf(chatType, myFeedId), from, seqId - 1);
        return stored >= seqId - from ? 1 : 2;
    }

    /**
     * Sets the operation status of the message (1 revoked).
     *
     * @return the number of messages changed
     */
    public long updateMessageOperateStatus(int chatType, String msgId, int status) {
        return updateOperateStatus(chatType, Collections.singletonList(msgId), status);
    }

    public void updateMessageOperateStatus(int chatType, List<String> msgIds, int status) {
        updateOperateStatus(chatType, msgIds, status);
    }

    private long updateOperateStatus(int chatType, List<String> msgIds, int status) {
        String tableName = getTableNameByChatType(chatType);
        if (tableName == null || msgIds == null || msgIds.isEmpty()) {
            return 0;
        }
        long changed = 0;
        for (ChatMessageBean msg : getChatMsgByIds(chatType, msgIds.toArray(new String[0]))) {
            msg.setOperateStatus(status);
            changed += ChatMsgDBMgr.getmInstance().updateChatMessage(tableName, msg);
        }
        return changed;
    }
}
