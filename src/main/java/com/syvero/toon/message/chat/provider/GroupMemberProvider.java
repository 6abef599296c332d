/*
 * Provides group-chat operations, combining server calls through TNPChatService with a local store
 * of group descriptions, members and member relations in GroupChatMemberRelationDBMgr. Callback
 * methods pass server replies through netBeanResolve, and Observable methods pass them through
 * toObservable; both treat a MetaBean code of 0 as success and any other code as failure. Fetch
 * methods write what they receive into the local store through addOrUpdateGroup or
 * addOrUpdateGroups. The two bulk syncs do their storage work on ThreadPool and then report
 * completion to the background-task tracking. Deleting a group removes its description and version
 * entry, then its members and relations, then its messages and recent conversation through other
 * registered providers.
 */
package com.syvero.toon.message.chat.provider;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.syvero.toon.business.basicmodule.BasicProvider;
import com.syvero.toon.business.basicmodule.IBasicProvider;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.toon.business.basicmodule.feed.VersionDBManager;
import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.GroupChatMember;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.message.chat.utils.TNPChatService;
import com.syvero.toon.common.toontnp.chat.TNPCreateGroupChatInput;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatList;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatMember;
import com.syvero.toon.common.toontnp.chat.TNPGroupChatInput;
import com.syvero.toon.common.toontnp.chat.TNPObtainGroupByFeedIdsInput;
import com.syvero.toon.common.toontnp.chat.TNPRemoveGroupChatsByFeedIdInput;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.ThreadPool;
import com.syvero.toon.message.chat.dao.GroupChatMemberRelationDBMgr;
import com.syvero.toon.message.chat.model.ChatGroupJoinByQrCodeModel;
import com.syvero.toon.message.chat.model.ChatGroupMemberModel;
import com.syvero.toon.message.chat.model.ChatGroupModel;
import com.syvero.toon.message.chat.model.ChatTotalGroupModel;
import com.syvero.toon.message.chat.view.ChatTotalGroupActivity;
import com.syvero.toon.message.notification.bean.NoticeCommonSearchBean;
import com.syvero.toon.message.notification.provider.IRecentConversationProvider;
import com.syvero.toon.user.login.util.BackgroundTaskManager;
import com.syvero.toon.user.login.util.BackgroundTasks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class GroupMemberProvider implements IGroupMemberProvider {

    /**
     * Turns a (meta, payload) pair into a one-item Observable, so subscribers get either the
     * payload or an RxError. The pair itself is dereferenced, so it must not be null. Only the
     * meta is checked, so a payload of null is emitted as is when the code is 0.
     */
    private <T> Observable<T> toObservable(Pair<MetaBean, T> result) {
        if (result.first == null) {
            // No metadata means the outcome is unknown, so a fixed error is emitted instead of a
            // server code.
            return Observable.error(RxError.create(-1, -1));
        }

        if (result.first.getCode() == 0) {
            return Observable.just(result.second);
        } else {
            // For a non-zero server code, the error carries that code and the server message so
            // subscribers can show the reason.
            return Observable.error(RxError.create(1, result.first.getCode(),
                    result.first.getMessage()));
        }
    }

    @Override
    public void createChatGroup(TNPCreateGroupChatInput inputForm, final ModelListener<TNPFeedGroupChat> callback) {
        TNPChatService.createGroupChat(inputForm, new ToonCallback<TNPFeedGroupChat>() {
            @Override
            public void onSuccess(MetaBean metaBean, TNPFeedGroupChat result) {
                // A null result skips both the local write and the callback. Otherwise the group
                // is stored before the caller is told, and it is stored whatever the meta code is.
                if (null != result) {
                    addOrUpdateGroup(result);
                    netBeanResolve(callback, metaBean, result);
                }
            }

            @Override
            public void onFail(int httpCode) {
                if (callback != null) {
                    // A transport failure has no MetaBean, so only the HTTP code is passed on,
                    // with an empty message.
                    callback.onFail(httpCode, "");
                }
            }
        });
    }

    @Override
    public void obtainGroupChatInfoById(TNPGroupChatInput inputForm, final ModelListener<TNPFeedGroupChat> callback) {
        TNPChatService.obtainGroupChatInfoByIdForFeed(inputForm, new ToonCallback<TNPFeedGroupChat>() {
            @Override
            public void onSuccess(MetaBean metaBean, TNPFeedGroupChat result) {
                if (callback != null) {
                    // The caller is notified first and the group is stored afterwards.
                    // addOrUpdateGroup ignores a null result through its own guard.
                    netBeanResolve(callback, metaBean, result);
                }
                addOrUpdateGroup(result);
            }

            @Override
            public void onFail(int httpCode) {
                if (callback != null) {
                    callback.onFail(httpCode, "");
                }
            }
        });
    }

    @Override
    public Observable<List<TNPFeedGroupChatMember>> obtainChatGroupMemberByGroupId(String groupId, String authFeedId) {
        // Each call uses a new model instance, so no member state is shared between calls.
        return new ChatGroupModel().updateGroupMembers(groupId, authFeedId);
    }

    @Override
    public Observable<Pair<MetaBean, Object>> joinChatGroup(String groupId, String myFeedId, String myFeedTitle) {
        // The joining feed id is passed both as the feed doing the action and as the member being
        // added.
        return new ChatGroupJoinByQrCodeModel().addMembersToChatGroup(myFeedId, groupId, myFeedId, myFeedTitle, 1);
    }

    @Override
    public void removeAllChatGroupByFeedId(TNPRemoveGroupChatsByFeedIdInput inputForm, final ModelListener<Object> callback) {
        // This callback form only reports the server result. Like the Observable overload below,
        // it does no local cleanup.
        TNPChatService.removeGroupChatMembersByFeedId(inputForm, new ToonCallback<Object>() {
            @Override
            public void onSuccess(MetaBean metaBean, Object result) {
                if (callback != null) {
                    netBeanResolve(callback, metaBean, result);
                }
            }

            @Override
            public void onFail(int httpCode) {
                if (callback != null) {
                    callback.onFail(httpCode, "");
                }
            }
        });
    }

    @Override
    public Observable<Object> removeAllChatGroupByFeedId(TNPRemoveGroupChatsByFeedIdInput inputForm) {
        // flatMap removes the Pair wrapper, so subscribers see only the payload or the RxError
        // made by toObservable.
        return TNPChatService.removeGroupChatMembersByFeedId(inputForm).flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(Pair<MetaBean, Object> result) {
                return toObservable(result);
            }
        });
    }

    @Override
    public Observable<Pair<MetaBean, Object>> removeChatGroupMembers(List<TNPFeed> members, String feedId, String groupId) {
        return new ChatGroupMemberModel().removeChatGroupMembers(members, feedId, groupId);
    }

    @Override
    public void obtainFeedGroupChatsByUserId(final ToonCallback<TNPFeedGroupChatList> callback) {
        final TNPGroupChatInput formGroup = new TNPGroupChatInput();
        // The request carries the current user id and the stored "chat_group_info" version number.
        formGroup.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        formGroup.setVersion(VersionDBManager.getInstance().getVersion("chat_group_info"));
        final ToonCallback<TNPFeedGroupChatList> chatListToonCallback = new ToonCallback<TNPFeedGroupChatList>() {
            @Override
            public void onSuccess(final MetaBean metaBean, final TNPFeedGroupChatList data) {
                // Storage runs on a pool thread, so the caller's onSuccess also runs on that
                // thread, after the groups have been written.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            // The stored version is replaced only when the server returns a
                            // non-empty one, and this happens before the groups are written.
                            if (!TextUtils.isEmpty(data.getVersion())) {
                                VersionDBManager.getInstance().replace("chat_group_info", data.getVersion());
                            }
                            addOrUpdateGroups(data);
                        }


                        if (callback != null) {
                            callback.onSuccess(metaBean, data);
                        }else {
                            // A null callback means this call was started as a background task, so
                            // its completion is reported to BackgroundTaskManager under this
                            // method's name.
                            BackgroundTaskManager.getInstance().notification("obtainFeedGroupChatsByUserId",true);
                        }

                    }
                });
            }

            @Override
            public void onFail(int httpCode) {
                if (callback != null) {
                    callback.onFail(httpCode);
                }else {
                    // On failure without a callback, the task is reported with the same true flag
                    // that the success path uses.
                    BackgroundTaskManager.getInstance().notification("obtainFeedGroupChatsByUserId",true);
                }

            }
        };
        TNPChatService.obtainFeedGroupChatsByUserId(formGroup,chatListToonCallback);
    }

    @Override
    public void obtainGroupChatsByFeedIds() {

        final TNPObtainGroupByFeedIdsInput inputForm = new TNPObtainGroupByFeedIdsInput();
        //获取用户加入的群信息
        final List<String> joinFeedList = FeedCardProvider.getInstance().getMyCardFeedIdsByType("");
        if (null != joinFeedList) {
            inputForm.setFeedIdList(joinFeedList);
        }
        inputForm.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        TNPChatService.obtainGroupChatsByFeedIds(inputForm, new ToonCallback<Object>() {
            @Override
            public void onSuccess(MetaBean metaBean, final Object result) {

                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The reply's "map" object is keyed by feed id, and each value is a
                        // bracketed list of group ids. For example, "[g1,g2]" becomes "g1,g2", and
                        // addMyFeedToGroupMember adds this feed to g1 and to g2. "[]" becomes an
                        // empty string and is skipped.
                        if (null != result && null!= joinFeedList) {
                            for (String feedId : joinFeedList) {
                                if (!TextUtils.isEmpty(feedId)) {
                                    String group_str = null;
                                    try {
                                        // The whole reply is parsed again for each feed id, so a
                                        // parse error affects each id on its own.
                                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result.toString()).getJSONObject("map");
                                        if (jsonObject.has(feedId)) {
                                            group_str = jsonObject.getString(feedId);


                                            if (!TextUtils.isEmpty(group_str)) {
                                                // strip the enclosing brackets
                                                if (group_str.length() > 1) {
                                                    group_str = group_str.substring(1, group_str.length() - 1);
                                                } else {
                                                    // A one-character value has no content inside
                                                    // brackets, so it is dropped.
                                                    group_str = null;
                                                }

                                               if(!TextUtils.isEmpty(group_str)) {
                                                   addMyFeedToGroupMember(feedId, group_str);
                                               }
                                            }

                                        }
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                        // A parse error reports false for this task, and the loop
                                        // goes on to the next feed id.
                                        BackgroundTasks.notification("getMyGroupChatsByFeedIds",false);
                                    }
                                }
                            }
                        }
                        // Reached after the loop whatever each id's outcome was, and also when the
                        // result or the feed list is null.
                        BackgroundTasks.notification("getMyGroupChatsByFeedIds",true);
                    }
                });


            }

            @Override
            public void onFail(int httpCode) {

                BackgroundTasks.notification("getMyGroupChatsByFeedIds",false);
            }
        });
    }

    /**
     * 判断某个id是否在群中
     */
    @Override
    public boolean isExistInGroup(String chatId, String feedId) {
        // Empty ids return false without a database query.
        if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(chatId)) {
            return false;
        }
        return GroupChatMemberRelationDBMgr.getmInstance().isExistInGroup(chatId, feedId);
    }

    @Override
    public boolean isGroupExist(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return false;
        }
        return GroupChatMemberRelationDBMgr.getmInstance().isGroupExist(groupId);
    }

    @Override
    public void updateGroupCurrNum(String groupId, int currNum) {
        // Non-positive counts are ignored. For example, currNum 0 leaves the stored count as it
        // was.
        if (TextUtils.isEmpty(groupId) || currNum <= 0) {
            return;
        }
        GroupChatMemberRelationDBMgr.getmInstance().updateGroupCurrNum(groupId, currNum);
    }

    /**
     * 更新或者添加一个群信息
     *
     * @param groupChat 群信息
     */
    @Override
    public void addOrUpdateGroup(TNPFeedGroupChat groupChat) {
        if (groupChat == null || TextUtils.isEmpty(groupChat.getGroupId())) {
            return;
        }
        // Chooses update or insert by checking whether the group is already stored. isGroupExist
        // repeats the empty-id check done above.
        if (isGroupExist(groupChat.getGroupId())) {
            updateGroupChatDes(groupChat);
        } else {
            addGroupChatDes(groupChat);
        }
    }

    /**
     * 获取到群列表之后经过群的状态添加和删除群信息
     *
     * @param groupList 群列表对象
     */
    @Override
    public void addOrUpdateGroups(TNPFeedGroupChatList groupList) {
        if (groupList != null) {
            List<TNPFeedGroupChat> groupChats = groupList.getGroupChatList();
            if (groupChats != null && groupChats.size() > 0) {

                //status 群状态0-解散 1-正常
                List<TNPFeedGroupChat> groupChatList = new ArrayList<TNPFeedGroupChat>();
                // Status 1 groups are kept for the batch write below, and status 0 groups are
                // fully deleted. Groups with any other status are left untouched.
                for (TNPFeedGroupChat groupChat : groupChats) {
                    if (groupChat.getStatus() == 1) {
                        groupChatList.add(groupChat);
                        //在group列表中添加自己
                        if (!TextUtils.isEmpty(groupChat.getMyFeedId())) {
                            // The user's own feed is added as a member only when its feed record
                            // is found locally. The title and avatar are copied only when they are
                            // non-empty.
                            TNPFeed myFeed = FeedProvider.getInstance().getFeedById(groupChat.getMyFeedId());
                            TNPFeedGroupChatMember feedGroupChatMember = new TNPFeedGroupChatMember();
                            feedGroupChatMember.setFeedId(groupChat.getMyFeedId());
                            if (null != myFeed) {
                                if(!TextUtils.isEmpty(myFeed.getTitle())) {
                                    feedGroupChatMember.setNickname(myFeed.getTitle());
                                }
                                if(!TextUtils.isEmpty(myFeed.getAvatarId())) {
                                    feedGroupChatMember.setHeadImage(myFeed.getAvatarId());
                                }
                                addGroupChatMember(feedGroupChatMember, groupChat.getGroupId());
                            }
                        }

                        IRecentConversationProvider event = PublicProviderUtils.getProvider(IRecentConversationProvider.class);
                        if (event != null) {
                            // Refreshes the recent-conversation entry with the group's name, head
                            // image and pinyin title. 0x35 is the same type value passed when the
                            // group's conversation is removed.
                            event.updateFeedInfoForChatGroup(0x35, groupChat.getGroupId(), null, groupChat.getGroupName(), groupChat.getGroupHeadImage(), groupChat.getTitlePinyin());
                        }
                    } else if (groupChat.getStatus() == 0) {
                        this.deleteGroupByTalker(groupChat.getGroupId(), null);
                    }
                }

                // Kept groups are written in one batch after all per-group member inserts and
                // deletions have run.
                GroupChatMemberRelationDBMgr.getmInstance().addOrUpdateChatDes(groupChatList);
            }
        }
    }

    private void updateGroupChatDes(TNPFeedGroupChat groupChat) {
        if (groupChat == null || TextUtils.isEmpty(groupChat.getGroupId())) {
            return;
        }
        GroupChatMemberRelationDBMgr.getmInstance().updateGroupChatDes(null, groupChat);
    }

    private void addGroupChatDes(TNPFeedGroupChat groupChat) {
        if (groupChat != null) {
            GroupChatMemberRelationDBMgr.getmInstance().addGroupChatDes(null, null, groupChat);
        }
    }

    /**
     * 通过groupId移除群里的某个人
     *
     * @param feedId   ID
     * @param groupId 群ID
     */
    @Override
    public void removeGroupChatMember(String feedId, String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            // The member row is deleted by feed id alone, whatever the group. The relation row is
            // deleted for this group only.
            GroupChatMemberRelationDBMgr.getmInstance().deleteGroupMemberById(feedId);
            GroupChatMemberRelationDBMgr.getmInstance().removeGroupChatMember(feedId, groupId);
            // When the removed feed is one of the current user's own cards, the local group
            // description is dropped as well.
            if (BasicProvider.getInstance().isMyCard(feedId)) {
                GroupChatMemberRelationDBMgr.getmInstance().deleteGroupChatDes(null, null, groupId);
            }


        }
    }

    @Override
    public void deleteGroupByTalker(String talker, String ownerId) {
        if (TextUtils.isEmpty(talker)) {
            return;
        }
        // Order of steps: the description and its version entry, then the member rows, then the
        // relations. After that come messages and the recent conversation, each done only if its
        // provider is registered.
        deleteGroupChatDes(talker);
        deleteMembersByChatId(talker);
        deleteMembersRelationByChatId(talker);
        IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
        if (chatProvider != null) {
            chatProvider.clearChatMessages(talker, null, 0x35);
        }

        IRecentConversationProvider event = PublicProviderUtils.getProvider(IRecentConversationProvider.class);
        if (event != null) {
            event.removeConversation(talker, null, 0x35);
        }

    }

    /**
     * 通过群ID获取群信息
     *
     * @param groupId 群ID
     */
    @Override
    public TNPFeedGroupChat getGroupChatDesById(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        return GroupChatMemberRelationDBMgr.getmInstance().getGroupChatById(groupId);
    }

    @Override
    public List<TNPFeedGroupChat> getGroupDesByFeedId(String feedId, int... groupType) {
        ChatTotalGroupModel chatTotalGroupModel = new ChatTotalGroupModel();
        return chatTotalGroupModel.getChatGroupByFeedId(feedId, groupType);
    }

    @Override
    public long getGroupDesCountByFeedId(String feedId, int... groupType) {

        // The variable group types are joined into a string by DBUtils for the database query.
        return GroupChatMemberRelationDBMgr.getmInstance().getGroupDesCountByFeedId(feedId, DBUtils.buildStringWithArray(groupType));
    }

    /**
     * 获取某个群成员数
     *
     * @param groupId 群ID
     */
    @Override
    public long getGroupChatMemberCount(String groupId) {
        ChatGroupMemberModel chatGroupMemberModel = new ChatGroupMemberModel();
        return chatGroupMemberModel.getGroupChatMemberCount(groupId);
    }

    @Override
    public List<TNPFeedGroupChatMember> getGroupChatMemberList(String groupId) {
        ChatGroupMemberModel chatGroupMemberModel = new ChatGroupMemberModel();
        return chatGroupMemberModel.getGroupMembers(groupId);
    }

    @Override
    public TNPFeedGroupChatMember getGroupChatMemberById(String feedId) {
        if (TextUtils.isEmpty(feedId)) {
            return null;
        }
        return GroupChatMemberRelationDBMgr.getmInstance().getGroupChatMemberById(feedId);
    }

    /**
     * 更新某个群成员数据
     */
    @Override
    public void updateGroupChatMember(TNPFeedGroupChatMember member) {
        if (member != null) {
            GroupChatMemberRelationDBMgr.getmInstance().updateGroupChatMember(member);
        }
    }

    @Override
    public void updateGroupMyFeedId(String myFeedId, String chatId) {
        if (TextUtils.isEmpty(myFeedId) || TextUtils.isEmpty(chatId)) {
            return;
        }
        GroupChatMemberRelationDBMgr.getmInstance().updateGroupMyFeedId(myFeedId, chatId);
    }

    /**
     * 添加新的群成员
     */
    @Override
    public void addGroupChatMember(TNPFeedGroupChatMember groupChatMember, String groupChatId) {
        if (groupChatMember == null || TextUtils.isEmpty(groupChatId)) {
            return;
        }
        // Converts the network member into a database entity, mapping head image to avatarId and
        // nickname to remark.
        GroupChatMember member = new GroupChatMember();
        member.setAvatarId(groupChatMember.getHeadImage());
        member.setRemark(groupChatMember.getNickname());
        member.setFeedId(groupChatMember.getFeedId());
        GroupChatMemberRelationDBMgr.getmInstance().addGroupChatMember(member, groupChatId);
    }

    /**
     * 添加群Member
     */
    @Override
    public void addGroupChatMembers(List<TNPFeedGroupChatMember> groupChatMember, String groupChatId) {
        // A null or empty list, or an empty group id, makes this a no-op.
        if (groupChatMember == null || groupChatMember.size() == 0 || TextUtils.isEmpty(groupChatId)) {
            return;
        }
        GroupChatMemberRelationDBMgr.getmInstance().addGroupChatMembers(groupChatMember, groupChatId);
    }

    /**
     * 删除DES
     */
    @Override
    public void deleteGroupChatDes(String groupChatId) {
        if (!TextUtils.isEmpty(groupChatId)) {
            // The version entry keyed by the group id is removed together with the description.
            VersionDBManager.getInstance().deleteVersion(groupChatId);
            GroupChatMemberRelationDBMgr.getmInstance().deleteGroupChatDes(null, null, groupChatId);
        }
    }

    @Override
    public void deleteMembersByChatId(String groupChatId) {
        if (!TextUtils.isEmpty(groupChatId)) {
            GroupChatMemberRelationDBMgr.getmInstance().deleteMembersByChatId(groupChatId);
        }
    }

    @Override
    public void deleteMembersRelationByChatId(String groupChatId) {
        if (!TextUtils.isEmpty(groupChatId)) {
            GroupChatMemberRelationDBMgr.getmInstance().removeGroupChatMember(null, groupChatId);
        }
    }

    @Override
    public List<String> getFeedIdsByChatId(String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            return null;
        }
        return GroupChatMemberRelationDBMgr.getmInstance().getFeedIdsById(chatId);
    }

    @Override
    public String getMyFeedIdById(String chatId) {
        String myFeedId = null;
        if (!TextUtils.isEmpty(chatId)) {
            IBasicProvider iBasicProvider = PublicProviderUtils.getProvider(IBasicProvider.class);
            if (iBasicProvider != null) {
                // Gets the member feed ids of the chat and asks the basic provider which of them
                // belong to the current user. The first match is returned. The result is null when
                // the chat id is empty, the provider is missing or nothing matches.
                List<String> feedids = iBasicProvider.getMyFeedId(getFeedIdsByChatId(chatId));
                if (feedids != null && feedids.size() > 0) {
                    myFeedId = feedids.get(0);
                }
            }
        }
        return myFeedId;
    }

    @Override
    public List<TNPFeedGroupChat> getGroupChatsByOwnerAndType(String ownerFeedId, int groupType) {
        if (TextUtils.isEmpty(ownerFeedId)) {
            return null;
        }
        return GroupChatMemberRelationDBMgr.getmInstance().getGroupChatsByOwnerAndType(ownerFeedId, groupType);
    }

    @Override
    public List<NoticeCommonSearchBean> searchChatGroupByKeyword(String feedId, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }

        // Doubles single quotes so the keyword can sit inside a SQL string literal. For example,
        // "it's" becomes "it''s".
        keyword = keyword.replaceAll("'", "''");
        return GroupChatMemberRelationDBMgr.getmInstance().searchChatGroupByKeyword(feedId, keyword);
    }

    @Override
    public void openTotalChatGroup(Activity activity) {
        Intent intent = new Intent();
        // Starts ChatTotalGroupActivity with an explicit intent, so activity must not be null.
        intent.setClass(activity, ChatTotalGroupActivity.class);
        activity.startActivity(intent);
    }

    private void addMyFeedToGroupMember(String feedId, String groupChatIds) {
        if (TextUtils.isEmpty(feedId) || TextUtils.isEmpty(groupChatIds)) {
            return;
        }
        // Splits the comma list and skips empty parts. For example, "g1,,g2" adds the member to g1
        // and g2 only. The feed is looked up once and reused for each group.
        String[] group_str = groupChatIds.split(",");
        TNPFeed myFeed = FeedProvider.getInstance().getFeedById(feedId);
        for (String group : group_str) {
            if (!TextUtils.isEmpty(group)) {
                TNPFeedGroupChatMember feedGroupChatMember = new TNPFeedGroupChatMember();
                feedGroupChatMember.setFeedId(feedId);
                if (null != myFeed) {
                    if(!TextUtils.isEmpty(myFeed.getTitle())) {
                        feedGroupChatMember.setNickname(myFeed.getTitle());
                    }
                    if(!TextUtils.isEmpty(myFeed.getAvatarId())) {
                        feedGroupChatMember.setHeadImage(myFeed.getAvatarId());
                    }
                    // The member is added only when the feed is found locally. The insert goes
                    // through the registered IGroupMemberProvider rather than this instance.
                    IGroupMemberProvider groupMemberProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
                    if (null != groupMemberProvider)
                        groupMemberProvider.addGroupChatMember(feedGroupChatMember, group);
                }
            }
        }
    }

    private <T> void netBeanResolve(ModelListener<T> callback, MetaBean metaBean, T result) {
        // Nothing is called when either the meta or the callback is null. Code 0 passes result to
        // onSuccess even when result is null, and any other code passes the server code and
        // message to onFail.
        if (null != metaBean && null != callback) {
            int code = metaBean.getCode();
            if (code == 0) {
                callback.onSuccess(result);
            } else {
                callback.onFail(metaBean.getCode(), metaBean.getMessage());
            }
        }
    }

}
