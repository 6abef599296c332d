/*
 * Declares the group-chat operations other modules use. These are server calls that answer through
 * a ToonCallback, a ModelListener or an rx Observable, plus synchronous reads and writes of groups
 * and their members keyed by chatId, feedId or owner. The asynchronous calls deliver their results
 * later, so callers must act on them inside the callback or subscription and not on return.
 * removeAllChatGroupByFeedId comes in both a listener form and an Observable form for the same
 * input type.
 */
package com.syvero.toon.message.chat.provider;

import android.app.Activity;
import android.support.v4.util.Pair;

import com.syvero.toon.common.toontnp.chat.TNPCreateGroupChatInput;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatList;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatMember;
import com.syvero.toon.common.toontnp.chat.TNPGroupChatInput;
import com.syvero.toon.common.toontnp.chat.TNPRemoveGroupChatsByFeedIdInput;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.message.notification.bean.NoticeCommonSearchBean;

import java.util.List;

import rx.Observable;

public interface IGroupMemberProvider {

    /**
     * 用户自己feeds里
     * 所有用户的存在的群组都在这里
     *
     * @param callback
     */
    void obtainFeedGroupChatsByUserId(final ToonCallback<TNPFeedGroupChatList> callback);

    void updateGroupMyFeedId(String myFeedId, String chatId);

    /**
     * 通过群id拉取群成员
     *
     * @param chatId
     * @param myFeedId
     */
    Observable<List<TNPFeedGroupChatMember>> obtainChatGroupMemberByGroupId(String chatId, String myFeedId);

    /**
     * Takes no arguments and returns nothing, so whatever it fetches is not handed back to the
     * caller.
     */
    void obtainGroupChatsByFeedIds();

    /**
     * 移除一组群成员
     */
    Observable<Pair<MetaBean, Object>> removeChatGroupMembers(final List<TNPFeed> mFeeds, final String chatId, final String myFeedId);

    /**
     * update or insert group
     */
    void addOrUpdateGroup(final TNPFeedGroupChat feedGroupChat);

    /**
     * 通过群主和群类型查找出群列表
     */
    List<TNPFeedGroupChat> getGroupChatsByOwnerAndType(String ownerId, int chatType);

    /**
     * Batch form of addOrUpdateGroup that takes a whole TNPFeedGroupChatList.
     */
    void addOrUpdateGroups(final TNPFeedGroupChatList feedGroupChatList);

    /**
     * 获取群列表
     */
    List<TNPFeedGroupChat> getGroupDesByFeedId(String ownerFeedId, int... chatTypes);

    /**
     * 获取群数量
     */
    long getGroupDesCountByFeedId(String feedId, int... industryTypes);

    /**
     * Synchronous removal of the single member feedId from chatId, unlike the Observable-returning
     * removeChatGroupMembers above.
     */
    void removeGroupChatMember(String chatId, String feedId);

    /**
     * Returns only the member feed ids of chatId as strings, not the member beans that
     * getGroupChatMemberList returns.
     */
    List<String> getFeedIdsByChatId(String chatId);

    /**
     * get group info by chat id
     */
    void obtainGroupChatInfoById(final TNPGroupChatInput input, final ModelListener<TNPFeedGroupChat> listener);

    /**
     * 搜索群
     *
     * @param keyWord
     * @return
     */
    List<NoticeCommonSearchBean> searchChatGroupByKeyword(String keyWord,String ownerId);

    /**
     * 通过群id获取群成员信息
     */
    List<TNPFeedGroupChatMember> getGroupChatMemberList(String chatId);

    /**
     * 通过feedId获取群成员信息
     */
    TNPFeedGroupChatMember getGroupChatMemberById(String memberFeedId);

    /**
     * 判断群信息存不存在
     */
    boolean isGroupExist(String chatId);

    /**
     * 删除群
     */
    void deleteGroupByTalker(String myFeedId, String chatId);

    /**
     * 创建群操作
     *
     * @param input
     * @param listener
     */
    void createChatGroup(final TNPCreateGroupChatInput input, final ModelListener<TNPFeedGroupChat> listener);

    /**
     * add一个群员
     */
    void addGroupChatMember(TNPFeedGroupChatMember feedGroupChatMember, String ownerFeedId);

    /**
     * List form of addGroupChatMember; the one ownerFeedId given applies to every member in the
     * list.
     */
    void addGroupChatMembers(List<TNPFeedGroupChatMember> feedGroupChatMember, String ownerFeedId);

    void updateGroupChatMember(TNPFeedGroupChatMember feedGroupChatMember);

    /**
     * 获取群成员数量
     */
    long getGroupChatMemberCount(String myFeedId);

    void deleteMembersByChatId(String myFeedId);

    /**
     * 更新群成员人数
     */
    void updateGroupCurrNum(String myFeedId, int currNum);

    void deleteMembersRelationByChatId(String myFeedId);

    /**
     * feedGroupChat做单条删除
     */
    void deleteGroupChatDes(String myFeedId);

    /**
     * 移除feed下的所有群
     */
    void removeAllChatGroupByFeedId(final TNPRemoveGroupChatsByFeedIdInput input, final ModelListener<Object> listener);

    /**
     * Observable form of the listener overload above; the Object result arrives on subscription.
     */
    Observable<Object> removeAllChatGroupByFeedId(final TNPRemoveGroupChatsByFeedIdInput input);

    /**
     * 通过群Id获取我的身份
     *
     * @param chatId
     */
    String getMyFeedIdById(String chatId);

    /**
     * Answers directly whether feedId is in chatId, with no callback involved.
     */
    boolean isExistInGroup(String feedId, String chatId);

    /**
     * Opens the screen of all groups and needs nothing but the Activity.
     */
    void openTotalChatGroup(Activity activity);

    /**
     * Looks a single group up by memberToonId.
     */
    TNPFeedGroupChat getGroupChatDesById(String memberToonId);

    /**
     * The Observable emits a MetaBean paired with an Object payload; senderId is sent along with
     * the joining myFeedId and chatId.
     */
    Observable<Pair<MetaBean, Object>> joinChatGroup(String myFeedId, String chatId, String senderId);
}
