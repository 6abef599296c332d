/*
 * Opens the chat module's screens and forwards message, membership and background storage calls to
 * model classes. The screen openers pack a feed id, a target id under the key talker and, for
 * ChatActivity, a chatType number (52, 53, 50 or 51) into an Intent, or pass a Bundle to
 * ICommonProvider to show a fragment. The group-join paths first ask IGroupMemberProvider whether
 * the user already belongs to the rebuilt chat id, and open the chat if so; otherwise they show a
 * join fragment. Data methods build a new model object on each call, so the class keeps no state
 * between calls.
 */
package com.syvero.toon.message.chat.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.common.base.ICommonProvider;
import com.syvero.toon.common.dao.entity.MessageFileInfo;
import com.syvero.toon.common.dao.entity.MessageImgInfo;
import com.syvero.toon.common.dao.entity.MessageVideoInfo;
import com.syvero.toon.common.dao.entity.MessageVoiceInfo;
import com.syvero.toon.common.disposal.utils.jump.TNAAOpenActivity;
import com.syvero.toon.common.jump.ToonModuleAnnotation;
import com.syvero.toon.common.jump.ToonParamsAnnotation;
import com.syvero.toon.common.jump.ToonPathAnnotation;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.message.chat.bean.ChatBackgroundBean;
import com.syvero.toon.message.chat.bean.ChatCreateGroupBean;
import com.syvero.toon.message.chat.bean.ChatCreateGroupMemberBean;
import com.syvero.toon.message.chat.bean.ChatJoinGroupBean;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.dao.GroupChatMemberRelationDBMgr;
import com.syvero.toon.message.chat.model.ChatBaseModel;
import com.syvero.toon.message.chat.model.ChatGroupModel;
import com.syvero.toon.message.chat.model.ChatRebotModel;
import com.syvero.toon.message.chat.model.ChatSetBackgroundModel;
import com.syvero.toon.message.chat.model.ChatSingleModel;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.message.chat.view.ChatActivityJoinGroupChatFragment;
import com.syvero.toon.message.chat.view.ChatGroupJoinByQrCodeFragment;
import com.syvero.toon.message.chat.view.ChatGroupOperateFragment;
import com.syvero.toon.message.chat.view.ChatReportActivity;
import com.syvero.toon.message.chat.view.ChatSingleOperateFragment;
import com.syvero.toon.message.chat.view.FilePreviewActivity;
import com.syvero.toon.message.notification.provider.IRecentConversationProvider;
import com.syvero.toon.message.utils.MsgUtils;

import java.util.List;

/**
 * Declares no fields. Every storage call creates its own ChatBaseModel, ChatSingleModel,
 * ChatGroupModel, ChatRebotModel or ChatSetBackgroundModel, so calls can come in any order.
 */
@ToonModuleAnnotation(module = "chat||groupChat")
public class ChatProvider implements IChatProvider {

    /**
     * The friend's feed id goes under talker, the same key that the group, dynamics and rebot
     * openers use for their own target ids. Only the chatType extra, 52 here, tells ChatActivity
     * launches apart.
     */
    @Override
    @ToonPathAnnotation(code = 1, path = "")
    public void openChatSingle(Activity context, @ToonParamsAnnotation(cardType = -1, paramsName = "myFeedId") String myFeedId,
                               @ToonParamsAnnotation(cardType = -1, paramsName = "friendFeedId") String friendFeedId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", friendFeedId);
        intent.putExtra("chatType", 52);
        context.startActivity(intent);
    }

    /**
     * The values arrive under the parameter names myCardNo and friendCardNo. They reach
     * openChatSingle unchanged and are stored as feed ids, with no conversion.
     */
    @ToonPathAnnotation(code = 2, path = "")
    public void openChatSingleByToon(Activity context, @ToonParamsAnnotation(cardType = -1, paramsName = "myCardNo") String myFeedId,
                                     @ToonParamsAnnotation(cardType = -1, paramsName = "friendCardNo") String friendFeedId) {
        openChatSingle(context, myFeedId, friendFeedId);
    }

    /**
     * Matches openChatSingle except that chatType is 53, the value openChatOperate and
     * getChatMessageMode treat as the group case.
     */
    @Override
    public void openChatGroup(Activity context, String myFeedId, String groupChatId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", groupChatId);
        intent.putExtra("chatType", 53);
        context.startActivity(intent);
    }

    /**
     * Only chatType 52 selects ChatSingleOperateFragment. Every other value, including 50, 51 and
     * 53, opens ChatGroupOperateFragment. The groupFeedId argument is stored under talker in both
     * cases. If no ICommonProvider is registered, nothing opens and the caller is not told.
     */
    @Override
    public void openChatOperate(Activity context, int chatType, String feedId, String groupFeedId, int RequestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("myFeedId", feedId);
        bundle.putString("talker", groupFeedId);
        ICommonProvider provider = PublicProviderUtils.getProvider(ICommonProvider.class);
        if (provider != null) {
            provider.openSingleFragment(context, null, RequestCode, bundle, chatType == 52 ?
                    ChatSingleOperateFragment.class : ChatGroupOperateFragment.class);
        }
    }

    /**
     * Shares ChatActivity and the extra keys with the other openers; the only difference is
     * chatType 50.
     */
    @Override
    public void openGroupDynamics(Activity context, String myFeedId, String groupChatDynamicsId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", groupChatDynamicsId);
        intent.putExtra("chatType", 50);
        context.startActivity(intent);
    }


    /**
     * Same Intent shape as openGroupDynamics, with chatType 51.
     */
    @Override
    public void openChatRebot(Activity context, String myFeedId, String rebotChatDynamicsId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", rebotChatDynamicsId);
        intent.putExtra("chatType", 51);
        context.startActivity(intent);
    }


    /**
     * Uses startActivityForResult, so the caller's onActivityResult gets requestCode back.
     * chatType is passed through as given and not checked against the values the openers use.
     */
    @Override
    public void openChatReport(Activity context, String myFeedId, String talker, int chatType, int requestCode) {
        Intent intent = new Intent(context, ChatReportActivity.class);
        intent.putExtra("myFeedId", myFeedId);
        intent.putExtra("talker", talker);
        intent.putExtra("chatType", chatType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 根据群id加入群聊
     *
     * @param context
     * @param myFeedId 我的TOON号feedId
     * @param groupId  群聊id，非二维码内容
     */
    @ToonPathAnnotation(code = 4, path = "")
    public void joinChatGroupAndOpenByGroupId(Activity context, @ToonParamsAnnotation(cardType = -1, paramsName = "myCardNo") String myFeedId,
                                     @ToonParamsAnnotation(paramsName = "groupChatId") String groupId) {
        // Route code 4 differs from code 3 only in the parameter name that myFeedId arrives under.
        // All checks and screen choices happen in joinChatGroupAndOpen.
        joinChatGroupAndOpen(context, myFeedId, groupId);
    }
    /**
     * 根据群id加入群聊并打开群聊
     *
     * @param context
     * @param myFeedId 我的TOON号feedId
     * @param groupId  群聊id，非二维码内容
     */
    @Override
    @ToonPathAnnotation(code = 3, path = "")
    public void joinChatGroupAndOpen(Activity context, @ToonParamsAnnotation(cardType = -1, paramsName = "myFeedId") String myFeedId,
                                     @ToonParamsAnnotation(paramsName = "groupChatId") String groupId) {
        // An empty or null feed id or group id ends the call with no screen shown.
        if (TextUtils.isEmpty(myFeedId) || TextUtils.isEmpty(groupId))
            return;
        //判断本用户是否已经在该群内
        String chatId = MsgUtils.rebuildChatId(groupId);
        // If IGroupMemberProvider is not registered, the membership check is skipped and the join
        // fragment below is always shown.
        IGroupMemberProvider provider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
        if (provider != null) {
            // The membership test and the chat that opens both use the feed id the provider
            // returns for this chat id, not the caller's myFeedId.
            String tempMyFeedId = provider.getMyFeedIdById(chatId);
            // When already a member, the chat opens with the rebuilt chatId.
            if (provider.isExistInGroup(chatId, tempMyFeedId)) {
                //已经在群内，直接打开群聊
                openChatGroup(context, tempMyFeedId, chatId);
                // Returning here keeps the join fragment from opening on top of the group chat
                // that was just started.
                return;
            }
        }
        //未加入群聊，打开加入群聊界面
        Bundle bundle = new Bundle();
        // The fragment receives the rebuilt chat id, while the caller's own myFeedId is sent as
        // the invite source.
        bundle.putString("group_id", chatId);
        bundle.putString(ChatGroupJoinByQrCodeFragment.INVITE_SOURCE_FEED_ID, myFeedId);
        bundle.putInt(ChatGroupJoinByQrCodeFragment.JOIN_CHAT_GROUP_TYPE, 1);
        ICommonProvider commonProvider = PublicProviderUtils.getProvider(ICommonProvider.class);
        if (commonProvider != null) {
            // This openSingleFragment overload takes no request code, unlike the ones used in
            // openChatOperate and the two activity methods below.
            commonProvider.openSingleFragment(context, "", bundle, ChatGroupJoinByQrCodeFragment.class);
        }
    }

    /**
     * No argument is validated; a null members list or group name goes into the bean as it is. The
     * same fragment class is opened by activityJoinChatGroup. This method stores its bean under
     * toon_create_chat_group, while the join method uses toon_join_chat_group.
     */
    @Override
    @ToonPathAnnotation(code = 5,path = "/create")
    public void activityCreateChatGroup(Activity context,
                                        @ToonParamsAnnotation(paramsName = "title")String title,
                                        @ToonParamsAnnotation(paramsName = "requestCode")int requestCode,
                                        @ToonParamsAnnotation(paramsName = "groupName")String groupName,
                                        @ToonParamsAnnotation(cardType = -1, paramsName = "createFeedId")String createFeedId,
                                        @ToonParamsAnnotation(classType = ChatCreateGroupMemberBean.class, paramsName = "members")List<ChatCreateGroupMemberBean> members) {
        ChatCreateGroupBean chatCreateGroupBean = new ChatCreateGroupBean();
        chatCreateGroupBean.setGroupName(groupName);
        chatCreateGroupBean.setCreateFeedId(createFeedId);
        chatCreateGroupBean.setMembers(members);

        Bundle bundle = new Bundle();
        // putSerializable needs ChatCreateGroupBean to be Serializable. When the Bundle is
        // written, the members list and its beans must serialize too.
        bundle.putSerializable("toon_create_chat_group",chatCreateGroupBean);
        bundle.putString("toon_title", title);
        ICommonProvider commonProvider = PublicProviderUtils.getProvider(ICommonProvider.class);
        if (commonProvider != null) {
            commonProvider.openSingleFragment(context, "", requestCode, bundle, ChatActivityJoinGroupChatFragment.class);
        }
    }

    /**
     * Runs the same membership pre-check as joinChatGroupAndOpen, but when the user is not a
     * member it opens ChatActivityJoinGroupChatFragment with a join bean instead of the QR-code
     * join fragment.
     */
    @Override
    @ToonPathAnnotation(code = 6,path = "/joinMyself")
    public void activityJoinChatGroup(Activity context,
                                      @ToonParamsAnnotation(paramsName = "title")String title,
                                      @ToonParamsAnnotation(paramsName = "requestCode")int requestCode,
                                      @ToonParamsAnnotation(paramsName = "groupId")String groupId,
                                      @ToonParamsAnnotation(cardType = -1, paramsName = "feedId")String feedId,
                                      @ToonParamsAnnotation(paramsName = "userId")String userId,
                                      @ToonParamsAnnotation(paramsName = "name")String name,
                                      @ToonParamsAnnotation(paramsName = "headImage")String headImage) {
        // Only feedId and groupId are required; userId, name and headImage may be null.
        if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(groupId))
            return;
        //判断本用户是否已经在该群内
        String chatId = MsgUtils.rebuildChatId(groupId);
        IGroupMemberProvider provider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
        if (provider != null) {
            String tempMyFeedId = provider.getMyFeedIdById(chatId);
            // Like joinChatGroupAndOpen, this opens the chat with the rebuilt chatId.
            if (provider.isExistInGroup(chatId, tempMyFeedId)) {
                //已经在群内，直接打开群聊
                openChatGroup(context,tempMyFeedId,chatId);
                // An existing member goes straight to the chat, and no join bean is built.
                return;
            }
        }
        // The bean keeps the raw groupId, not the rebuilt chatId that was used for the membership
        // check.
        ChatJoinGroupBean bean = new ChatJoinGroupBean();
        bean.setGroupId(groupId);
        bean.setFeedId(feedId);
        bean.setUserId(userId);
        // Only null is replaced. For example, a null name becomes "...", while an empty string ""
        // is kept.
        bean.setName(name == null ? "..." : name);
        bean.setHeadImage(headImage);
        Bundle bundle = new Bundle();
        bundle.putSerializable("toon_join_chat_group",bean);
        bundle.putString("toon_title", title);
        ICommonProvider commonProvider = PublicProviderUtils.getProvider(ICommonProvider.class);
        if (commonProvider != null) {
            commonProvider.openSingleFragment(context, "",requestCode,bundle, ChatActivityJoinGroupChatFragment.class);
        }
    }

    /**
     * An empty currentFeedId does nothing. The card type string is first mapped to an int, and
     * that int picks the screen.
     */
    @Override
    public void openMyCardPreviewActivity(Context context, String currentFeedId) {
        if (!TextUtils.isEmpty(currentFeedId)) {
            String cardType = FeedUtils.getCardType(currentFeedId);
            //卡片类型"3"打开员工名片，"2"打开公司名片，其余打开名片预览
            int intCardType = 0;
            switch (cardType) {
                case "1":
                    intCardType = 2;
                    break;
                case "2":
                    intCardType = 1;
                    break;
                case "3":
                    break;
                default:
                    intCardType = -1;
                    break;
            }
            switch (intCardType) {
                case 0:
                    // The staff and company branches cast context to Activity, so callers must
                    // pass an Activity whenever the card type is "2" or "3". The preview branch
                    // accepts any Context.
                    TNAAOpenActivity.getInstance().openStaffMoreInfoActivity((Activity) context, currentFeedId,3);
                    break;
                case 1:
                    TNAAOpenActivity.getInstance().openCompanyCardMoreInfoActivity((Activity) context,currentFeedId,3);
                    break;
                default:
                    // If ICardProvider is missing, card types "1" and unknown types show nothing.
                    ICardProvider cardProvider = PublicProviderUtils.getProvider(ICardProvider.class);
                    if (cardProvider != null) {
                        cardProvider.openCardPreviewActivity(context, currentFeedId);
                    }
                    break;
            }
        }
    }

    /**
     * msgIds is one String passed to the model unparsed; how it is split and which pairs fill the
     * map are decided there.
     */
    @Override
    public ArrayMap<String, String> getRepeatMsgIds(int chatType, String msgIds) {
        return new ChatBaseModel().getRepeatMsgIds(chatType, msgIds);
    }

    @Override
    public long addSingleMsg(ChatMessageBean chatMessageBean) {
        // Returns the long produced by ChatSingleModel.addChatMsg unchanged.
        return new ChatSingleModel().addChatMsg(chatMessageBean);
    }

    @Override
    public void addSingleChatMessageList(List<ChatMessageBean> chatMessageBeanList) {
        new ChatSingleModel().addChatMessageList(chatMessageBeanList);
    }

    @Override
    public List<ChatMessageBean> getSingleChatMessageList(String talker, String myFeedId, long seqId, int limit) {
        // Paging is driven by seqId and limit; both go to the model without any bounds check.
        return new ChatSingleModel().getChatMsgList(talker, myFeedId, seqId, limit);
    }

    @Override
    public List<ChatMessageBean> getSingleChatMessageListByIds(int chatType, String... msgIds) {
        // Despite the single-chat name, this goes through ChatBaseModel with the caller's
        // chatType, so it can read any chat type.
        return new ChatBaseModel().getChatMsgByIds(chatType, msgIds);
    }


    @Override
    public long addGroupMsg(ChatMessageBean chatMessageBean) {
        return new ChatGroupModel().addChatMsg(chatMessageBean);
    }

    @Override
    public void addGroupChatMessageList(List<ChatMessageBean> chatMessageBeanList) {
        new ChatGroupModel().addChatMessageList(chatMessageBeanList);
    }

    @Override
    public List<ChatMessageBean> getGroupChatMessageList(String chatGroupId, long seqId, int limit) {
        // Group history passes an empty string in the myFeedId slot, so only chatGroupId, seqId
        // and limit vary between calls.
        return new ChatGroupModel().getChatMsgList(chatGroupId, "", seqId, limit);
    }

    @Override
    public void updateMsgFailStatus() {
        // Takes no arguments; which rows change is decided entirely by
        // ChatBaseModel.updateSendingMsgSendStatus.
        new ChatBaseModel().updateSendingMsgSendStatus();
    }

    @Override
    public void updateMessageStatus(String msgId, int status, int chatype) {
        // Here chat type is the last argument, while getRepeatMsgIds and updateChatOperateStatus
        // take it first, so check argument order when calling through.
        new ChatBaseModel().updateMessageSendStatusByMsgId(msgId, status, chatype);
    }

    @Override
    public void updateMessageContent(String msgId, String content, int chatype) {
        new ChatBaseModel().updateMessageContentByMsgId(msgId, content, chatype);
    }

    @Override
    public void updateMessageSeqId(String msgId, long seqId, int chatype) {
        new ChatBaseModel().updateMessageSeqIdByMsgId(msgId, seqId, chatype);
    }

    @Override
    public MessageImgInfo getImgInfoById(long resourceId) {
        return new ChatBaseModel().getImgInfoById(resourceId);
    }

    @Override
    public void updateImgMessage(MessageImgInfo imgMessageInfo) {
        new ChatBaseModel().updateImgMessage(imgMessageInfo);
    }

    @Override
    public void updateVoiceMessage(MessageVoiceInfo voiceMessageInfo) {
        new ChatBaseModel().updateVoiceMessage(voiceMessageInfo);
    }

    @Override
    public void updateVideoMessage(MessageVideoInfo videoMessageInfo) {
        new ChatBaseModel().updateVideoMessage(videoMessageInfo);
    }

    @Override
    public void updateFileMessage(MessageFileInfo messageFileInfo) {
        new ChatBaseModel().updateFileMessage(messageFileInfo);
    }

    /**
     * Returns the model's long result unchanged.
     */
    @Override
    public long addRelationResource(ChatMessageBean chatMessageBean) {
        return new ChatBaseModel().addRelationResource(chatMessageBean);
    }

    @Override
    public void clearChatMessages(String talker, String myFeedId, int chatType) {
        // clearChatMessages is also called by deleteChatInfo with one of talker or myFeedId set to
        // null and chatType 52.
        new ChatBaseModel().clearChatMessage(talker, myFeedId, chatType);
    }

    @Override
    public ChatMessageBean getLastChatMessage(String talker, String myFeedId, int chatType) {
        return new ChatBaseModel().getLastMsg(talker, myFeedId, chatType);
    }

    @Override
    public ChatMessageBean getLastMsgBySeqId(String talker, String myFeedId, int chatType) {
        return new ChatBaseModel().getLastMsgBySeqId(talker, myFeedId, chatType);
    }

    @Override
    public int getChatMessageMode(ChatMessageBean chatMessageBean, String myFeedId,String talker,int chatType) {
        // Mode 3 is returned without any database query when the message is null or chatType is
        // not 52 or 53. For example, chatType 51 always yields 3.
        int mode = 3;
        if(chatMessageBean != null) {
            switch (chatType) {
                case 52:
                    // The single-chat lookup passes both talker and myFeedId, with the message's
                    // seqId and a fixed -1 as the last argument.
                    mode = new ChatBaseModel().getPullMsgMode(chatType, talker,
                            myFeedId, chatMessageBean.getSeqId(), -1);
                    break;
                case 53:
                    // The group lookup passes null for myFeedId, so only talker and seqId identify
                    // the position.
                    mode = new ChatBaseModel().getPullMsgMode(chatType, talker,
                            null, chatMessageBean.getSeqId(), -1);
                    break;
                default:
                    break;
            }
        }
        return mode;
    }

    @Override
    public void openSingleToCreateChatGroup(Activity activity, String currentFeedId, String singleChatToFeedId) {
        // The operation log entry is submitted first, even if the feed lookup or the contact
        // screen below fails.
        TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), currentFeedId, "1",
                "MP0017", null,  null, "4");
        TNPFeed tnpFeed = null;
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        if (feedProvider != null) {
            tnpFeed = feedProvider.getFeedById(singleChatToFeedId);
        }
        IContactProvider contactProvider = PublicProviderUtils.getProvider(IContactProvider.class);
        // The chooser opens only when both providers exist and the friend's feed was found;
        // otherwise the call ends after logging.
        if (contactProvider != null && tnpFeed != null) {
            contactProvider.openContactSingleChoosePeople(activity, 5, currentFeedId, singleChatToFeedId, tnpFeed, tnpFeed.getTitle(), 199);
        }
    }

    /**
     * The two ids select the mode. If talkerFeedId is set and userFeedId is empty or "-1", data
     * for that one talker is cleared. If talkerFeedId is empty or "-1" and userFeedId is set, all
     * single-chat data of that user is cleared. For example, ("A","B") and ("","") do nothing, and
     * ("-1","-1") takes the first branch with talker "-1".
     */
    @Override
    public void deleteChatInfo(String talkerFeedId, String userFeedId) {
        if (!TextUtils.isEmpty(talkerFeedId) && (TextUtils.isEmpty(userFeedId) || TextUtils.equals("-1", userFeedId))) {
            IGroupMemberProvider groupMemberProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
            // Group ids are read from the database singleton even when IGroupMemberProvider is
            // missing; in that case the loop deletes nothing.
            List<String> groupIds = GroupChatMemberRelationDBMgr.getmInstance().getChatGroupIdsByFeedId(talkerFeedId);
            if (groupIds != null && groupIds.size() > 0) {
                for (String groupId : groupIds) {
                    if (groupMemberProvider != null) {
                        // Each group found for the talker is deleted through the member provider,
                        // with null as the second argument.
                        groupMemberProvider.deleteGroupByTalker(groupId,null);
                    }
                }
            }
            //清空聊天记录
            clearChatMessages(talkerFeedId, null, 52);
            //清空最近会话
            IRecentConversationProvider conversationProvider = PublicProviderUtils.getProvider(IRecentConversationProvider.class);
            if (conversationProvider != null) {
                // Removes only the conversation for this talker, under chat type 52.
                conversationProvider.removeConversation(talkerFeedId, null, 52);
            }
        } else if (TextUtils.equals("-1", talkerFeedId) || TextUtils.isEmpty(talkerFeedId)) {
            // Inside this branch, an empty userFeedId means both ids are blank or "-1", and
            // nothing is deleted.
            if (!TextUtils.isEmpty(userFeedId)) {
                IGroupMemberProvider groupMemberProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
                List<String> groupIds = GroupChatMemberRelationDBMgr.getmInstance().getChatGroupIdsByFeedId(userFeedId);
                if (groupIds != null && groupIds.size() > 0) {
                    for (String groupId : groupIds) {
                        if (groupMemberProvider != null) {
                            groupMemberProvider.deleteGroupByTalker(groupId,null);
                        }
                    }
                }
                //清空聊天记录
                clearChatMessages(null, userFeedId, 52);
                //清空最近会话
                IRecentConversationProvider conversationProvider = PublicProviderUtils.getProvider(IRecentConversationProvider.class);
                if (conversationProvider != null) {
                    // Unlike the first branch, this removes every single-chat conversation of the
                    // user, not one talker's.
                    conversationProvider.removeAllSingleRConversationByFeedId(userFeedId);
                }
            }
        }
    }


    /**
     * Returns 0 without touching the model when msgId is empty; otherwise it returns the model's
     * count.
     */
    @Override
    public long updateChatOperateStatus(int chatType, String msgId, int status) {
        long resultCount = 0;
        if (!TextUtils.isEmpty(msgId)) {
            resultCount = new ChatBaseModel().updateMessageOperateStatus(chatType, msgId, status);
        }
        return resultCount;
    }

    /**
     * A null or empty list skips the model call. Nothing is returned, so callers cannot see how
     * many rows changed.
     */
    @Override
    public void updateChatOperateStatus(int chatType, List<String> idsList, int status) {
        if (idsList != null && idsList.size()>0) {
            new ChatBaseModel().updateMessageOperateStatus(chatType, idsList, status);
        }
    }

    @Override
    public ChatBackgroundBean getChatBackground(String talker, String myFeedId, int chatType) {
       // Reads through a new ChatSetBackgroundModel and returns its result unchanged.
       return new ChatSetBackgroundModel().getChatBackground(talker, myFeedId, chatType);
    }

    @Override
    public void addOrUpdateChatBackground(ChatBackgroundBean chatBackgroundBean) {
        // A null bean is ignored silently rather than passed to the model.
        if (chatBackgroundBean != null) {
            new ChatSetBackgroundModel().addOrUpdateChatBackground(chatBackgroundBean);
        }
    }

    @Override
    public long addRebotMsg(ChatMessageBean chatMessageBean) {
        // Robot messages use ChatRebotModel's own add and update methods rather than the shared
        // ChatBaseModel ones.
        return new ChatRebotModel().addRebotMsg(chatMessageBean);
    }

    @Override
    public void addRebotChatMessageList(List<ChatMessageBean> chatMessageBeanList) {
        new ChatRebotModel().addRebotChatMessageList(chatMessageBeanList);
    }

    @Override
    public long updateRebotMsg(ChatMessageBean chatMessageBean) {
        // Returns the long from ChatRebotModel.updateRebotMsg unchanged.
        return new ChatRebotModel().updateRebotMsg(chatMessageBean);
    }

    @Override
    public void openFilePreview(Activity context, MessageFileInfo fileInfo) {
        Intent it = new Intent(context, FilePreviewActivity.class);
        // The extra key is file_Info, with this exact mixed case. The screen starts with
        // startActivity, so no result comes back.
        it.putExtra("file_Info", fileInfo);
        context.startActivity(it);
    }


}
