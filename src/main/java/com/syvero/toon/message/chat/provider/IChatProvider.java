/*
 * Declares the chat operations other modules call through this interface: storing chat messages
 * one at a time or as lists, paging and looking up stored messages, and updating a message's
 * seqId, status, content or attached file, image, video and voice info. It also opens chat-related
 * screens from an Activity or a Context. The single-message add calls (addSingleMsg, addGroupMsg,
 * addRebotMsg, addRelationResource) return a long, while their list counterparts return nothing.
 * Many calls take an int chatType next to feed or chat ids, so one method covers several kinds of
 * conversation. No call order is declared, and each method stands on its own.
 */
package com.syvero.toon.message.chat.provider;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.syvero.toon.common.dao.entity.MessageFileInfo;
import com.syvero.toon.common.dao.entity.MessageImgInfo;
import com.syvero.toon.common.dao.entity.MessageVideoInfo;
import com.syvero.toon.common.dao.entity.MessageVoiceInfo;
import com.syvero.toon.message.chat.bean.ChatBackgroundBean;
import com.syvero.toon.message.chat.bean.ChatCreateGroupMemberBean;
import com.syvero.toon.message.chat.bean.ChatMessageBean;

import java.util.List;

public interface IChatProvider {

    //加入群聊代理接口
    void joinChatGroupAndOpen(Activity activity, String feedId, String ownerId);

    /**
     * 更新消息seqId
     */
    void updateMessageSeqId(String feedId, long seqId, int chatType);

    /**
     * Sets the int status of the message msgId; chatType is passed along with it, as in
     * updateMessageSeqId.
     */
    void updateMessageStatus(String msgId, int status, int chatType);

    /**
     * 增加一条单聊
     *
     * @param msgInfo
     * @return
     */
    long addSingleMsg(ChatMessageBean msgInfo);

    /**
     * List form of addSingleMsg; unlike the single call it gives back no long, so a caller that
     * needs that value must add the messages one by one.
     */
    void addSingleChatMessageList(List<ChatMessageBean> talkMessageList);

    /**
     * 增加一条群聊
     *
     * @param msgInfo
     * @return
     */
    long addGroupMsg(ChatMessageBean msgInfo);

    /**
     * List form of addGroupMsg, with the same difference: nothing is returned for the messages
     * added.
     */
    void addGroupChatMessageList(List<ChatMessageBean> talkMessageList);

    /**
     * 增加图文混合类型的img type
     *
     * @param msgInfo
     * @return
     */
    long addRebotMsg(ChatMessageBean msgInfo);

    /**
     * List form of addRebotMsg; like the other list adds it returns nothing.
     */
    void addRebotChatMessageList(List<ChatMessageBean> talkMessageList);

    /**
     * Pages the single-chat history between myFeedId and chatterFeedId; lastSeqId and count select
     * the page that comes back as a list of beans.
     */
    List<ChatMessageBean> getSingleChatMessageList(String myFeedId, String chatterFeedId, long lastSeqId, int count);

    /**
     * Returns a single bean for the feed pair and chatType; getLastMsgBySeqId below takes the same
     * kind of arguments.
     */
    ChatMessageBean getLastChatMessage(String myFeedId, String feedId, int chatType);

    /**
     * 返回记录中的最后一条
     */
    ChatMessageBean getLastMsgBySeqId(String myFeedId, String chatterFeedId, int chatType);

    /**
     * Group counterpart of getSingleChatMessageList, keyed by myFeedId alone and paged by the same
     * lastSeqId and count arguments.
     */
    List<ChatMessageBean> getGroupChatMessageList(String myFeedId, long lastSeqId, int count);

    /**
     * 根据消息id查询记录信息
     *
     * @param chatType
     * @param msgIds
     * @return
     */
    List<ChatMessageBean> getSingleChatMessageListByIds(int chatType, String... msgIds);

    /**
     * 创建群聊
     */
    void activityCreateChatGroup(Activity activity, String myFeedId, int chatType, String myFeedName, String myFeedAvatar, List<ChatCreateGroupMemberBean> chatItemList);

    /**
     * 加入群聊
     */
    void activityJoinChatGroup(Activity activity, String myFeedId, int chatType, String myFeedName, String myFeedAvatar, String chatId, String chatName, String chatAvatar);

    /**
     * 查看单聊资料
     */
    void openChatSingle(Activity activity, String myFeedId, String toFeedId);

    /**
     * 群聊资料
     */
    void openChatGroup(Activity activity, String feedId, String chatId);

    /**
     * 机器人资料
     */
    void openChatRebot(Activity activity, String toChatId, String myFeedId);

    /**
     * 聊天举报
     */
    void openChatReport(Activity activity, String toFeedId, String socialId, int socialType, int chatType);

    /**
     * 清空聊天记录
     */
    void clearChatMessages(String socialId, String chatId, int chatType);

    /**
     * 添加聊天背景
     */
    void addOrUpdateChatBackground(ChatBackgroundBean bean);

    /**
     * 获取聊天背景
     */
    ChatBackgroundBean getChatBackground(String socialId, String chatId, int chatType);

    /**
     * Takes a Context rather than an Activity, unlike the other open calls here, so a caller
     * without an Activity can use it.
     */
    void openMyCardPreviewActivity(Context context, String toChatId);

    /**
     * chatOperateType is passed together with chatType, chatId and socialId to open the operation
     * screen for that conversation.
     */
    void openChatOperate(Activity activity, int chatType, String chatId, String socialId, int chatOperateType);

    /**
     * 更新聊天处理状态
     */
    long updateChatOperateStatus(int socialType, String socialId, final int handleStatus);

    /**
     * 批量修改已读未读状态
     */
    void updateChatOperateStatus(int socialType, List<String> socialIds, final int handleStatus);

    /**
     * 打开文件消息
     */
    void openFilePreview(Activity activity, MessageFileInfo fileInfo);

    /**
     * 获取聊天消息的消息模式 （漫游 和 聊天记录）
     */
    int getChatMessageMode(ChatMessageBean bean, String myFeedId, String chatterFeedId, int chatType);

    /**
     * 更新发送失败的消息
     */
    void updateMsgFailStatus();

    /**
     * 从单聊创建群聊
     *
     * @param inviterId
     * @param feedId
     */
    void openSingleToCreateChatGroup(Activity activity, String inviterId, String feedId);

    /**
     * 删除聊天记录和聊天信息
     *
     * @param feedId
     */
    void deleteChatInfo(String myFeedId, String feedId);

    /**
     * 更新文件消息
     */
    void updateFileMessage(MessageFileInfo fileInfo);

    /**
     * 图片侧边栏根据消息id查询图片信息
     */
    MessageImgInfo getImgInfoById(long id);


    /**
     * 更新消息内容
     */
    void updateMessageContent(String messageId, String content, int messageType);

    /**
     * 更新图片
     */
    void updateImgMessage(MessageImgInfo fileInfo);

    /**
     * 更新视屏
     */
    void updateVideoMessage(MessageVideoInfo fileInfo);

    /**
     * 更新音频
     */
    void updateVoiceMessage(MessageVoiceInfo fileInfo);

    /**
     * 更新机器人消息
     *
     * @param fileInfo
     * @return
     */
    long updateRebotMsg(ChatMessageBean fileInfo);

    /**
     * 获取重复的消息id
     */
    ArrayMap<String,String> getRepeatMsgIds(int socialType, String socialId);

    /**
     * Opens the group dynamics for chatId, with myFeedId as the viewing feed.
     */
    void openGroupDynamics(Activity activity, String myFeedId, String chatId);

    /**
     * 添加关系信息消息
     */
    long addRelationResource(ChatMessageBean msg);
}
