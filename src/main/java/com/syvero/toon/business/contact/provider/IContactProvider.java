package com.syvero.toon.business.contact.provider;

import android.app.Activity;
import android.content.Context;

import com.syvero.toon.common.dao.entity.ColleagueGroupRelation;
import com.syvero.toon.common.dao.plugin.TNPPluginBubble;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.company.OrgGroupEntity;
import com.syvero.toon.common.toontnp.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAddContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAddFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAskForFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPFriendTagInputForm;
import com.syvero.toon.common.toontnp.contact.TNPSetSwitchInput;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.feed.TNPStaffCardItem;
import com.syvero.toon.common.toontnp.relation.TNPSearchInputForm;
import com.syvero.toon.common.toontnp.relation.TNPSearchResult;
import com.syvero.toon.message.notification.bean.NoticeCommonSearchBean;
import com.syvero.toon.taf.pluginmall.model.bean.ShowCardBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Contact对外提供功能的接口
 */

public interface IContactProvider {

    /**
     * Paired methods offer two forms of one operation. The first returns an rx Observable for the
     * caller to subscribe to. The second reports its outcome through the ToonModelListener
     * callback instead.
     */
    Observable<Object> deleteFeedIdContactRelation(String myFeedId);
    void deleteFeedIdContactRelation(String myFeedId , ToonModelListener<Object> listener);

    /**
     * Only an Observable form exists. It takes the same TNPAcceptContactFriendInput type as
     * acceptFriendRequest and refuseFriendRequest.
     */
    Observable<Object> acceptContactFriendRequest(TNPAcceptContactFriendInput input);

    Observable<Object> acceptFriendRequest(TNPAcceptContactFriendInput input);
    void acceptFriendRequest(TNPAcceptContactFriendInput input,ToonModelListener<Object> listener) ;

    /**
     * Refusing takes the same input type as accepting, so one TNPAcceptContactFriendInput type
     * serves both answers to a request.
     */
    Observable<Object> refuseFriendRequest(TNPAcceptContactFriendInput input);
    void refuseFriendRequest(TNPAcceptContactFriendInput input,ToonModelListener<Object> listener);

    Observable<Object> removeFriendFromGroup(TNPFriendTagInputForm input);
    void removeFriendFromGroup(TNPFriendTagInputForm input,ToonModelListener<Object> listener);

    /**
     * Adding to VIP, removing from VIP and deleteFriend all take TNPContactFriendInput.
     */
    Observable<Object> addFriendToVIP(TNPContactFriendInput input);
    void addFriendToVIP(TNPContactFriendInput input,ToonModelListener<Object> listener);

    Observable<Object> removeFriendFromVIP(TNPContactFriendInput input);
    void removeFriendFromVIP(TNPContactFriendInput input,ToonModelListener<Object> listener);

    /**
     * switchOff and switchOn take the same TNPSetSwitchInput type, and each has only an Observable
     * form.
     */
    Observable<Object> switchOff(TNPSetSwitchInput tnpSetSwitchInput);

    Observable<Object> switchOn(TNPSetSwitchInput tnpSetSwitchInput);

    /**
     * addFriend, askForFriend and addContactFriend each take their own input type, and none has a
     * listener form.
     */
    Observable<Object> addFriend(TNPAddFriendInput input);

    Observable<Object> askForFriend(TNPAskForFriendInput input);

    Observable<Object> addContactFriend(TNPAddContactFriendInput input);

    Observable<Object> deleteFriend(TNPContactFriendInput input);
    void deleteFriend(TNPContactFriendInput input,ToonModelListener<Object> listener);
    /**
     * SurroundSearch and findSurround take the same form. They deliver a TNPSearchResult through
     * ModelListener, not the ToonModelListener used above, and have no Observable form.
     */
    void SurroundSearch(TNPSearchInputForm form,ModelListener<TNPSearchResult> listener);

    void findSurround(TNPSearchInputForm form,ModelListener<TNPSearchResult> listener);

    //查询人脉数据

    /**
     * 根据联系人关键字查询
     * @param keywords
     * @return    搜索结果集合
     */
    public List<ContactFeed> getContactsByKeyWords(String keywords);

    /**
     * 根据卡片类型 获取好友
     * @param cardType 卡片类型
     * @return  好友FeedId集合
     */
    public List<String> getCardFriendFeedIds(int cardType);


    //判断联系人关系
    /**
     * 是否是联系人
     * @param myFeedId
     * @param friendFeedId
     * @return
     */
    public boolean isFriend(String myFeedId, String friendFeedId);

    /**
     * 是否是同事
     * @param myFeedId
     * @param friendFeedId
     * @return
     */
    public boolean isColleague(String myFeedId, String friendFeedId);


    /**
     * 获取联系人数量
     * @param myFeedId
     * @return
     */
    public long getFriendCountsByFeedId(String myFeedId);

    /**
     * 获取客户数量
     * @param myFeedId
     * @return
     */
    public long getCustomerCountsByFeedId(String myFeedId);

    /**
     * 获取厂商数量
     * @param myFeedId
     * @return
     */
    public long getServiceCountsByFeedId(String myFeedId);


    /**
     * 查询好友Feed列表
     * @param myFeedId
     * @return
     */
    public List<TNPFeed> getFriendsByFeedId(String myFeedId);

    /**
     * 查询客户Feed列表
     * @param myFeedId
     * @return
     */
    public List<TNPFeed> getCustomersByFeedId(String myFeedId);
    /**
     * 查询厂商Feed列表
     * @param myFeedId
     * @return
     */
    public List<TNPFeed> getServicesByFeedId(String myFeedId);
    /**
     * 查询同事Feed列表
     * @param myFeedId
     * @return
     */
    public List<TNPFeed> getColleaguesByFeedId(String myFeedId);

    /**
     * 是否有数据
     * @param myFeedId
     * @return
     */
    public boolean hasFriend(String myFeedId);

    /**
     * 获取好友关系
     * @param myFeedId
     * @param friendFeedId
     * @return
     */
    public ContactFeed getContactFeed(String myFeedId,String friendFeedId);

    /**
     * 更新最近时间访问接口
     * @param friendFeedId
     * @param myFeedId
     * @param lastVisitTime
     */
    public void addAccessTimes(String friendFeedId, String myFeedId, int lastVisitTime);

    /***
     * 获取VIP好友
     * @param myFeedId
     * @param friendFeedId
     * @return
     */
    public ContactFeed getVip(String myFeedId ,String friendFeedId);

    /**
     * 查询和好友关系proId
     * @param myFeedId
     * @param friendFeedId
     * @return
     */
    public List<String> getTagRelations(final String myFeedId, final String friendFeedId);

    /**
     * 获取好友列表
     * @param cardFeedId
     * @return
     */
    public List<ContactFeed> getContactsByCardFeedId(String cardFeedId);

    /**
     * 我和好友是好友关系，二度好友列表
     * @param toFeedId
     * @return
     */
    public List<ContactFeed> getContactsByFriendFeedId(String toFeedId);

    /**
     * 删除好友，客户，同事
     * @param myFeedId
     * @param friendFeedId
     */
    public void deleteContacts(String myFeedId,String friendFeedId);
    /**
     * 根据好友feedid获取所有联系人关系对应的myFeedId
     */
    public void deleteContacts(String friendFeedId);
    /**
     * 删除最近记录
     * @param myFeedId
     * @param friendFeedId
     */
    public void deleteRecent(String myFeedId,String friendFeedId);

    /**
     * 删除同事in myFeedId
     * @param myFeedId
     * @return
     */
    public int deleteColleagueByMyFeedId(String myFeedId);

    /**
     * For a single friendFeedId this returns a list of ids, whereas getMyFeedIdByFeedId returns
     * one String for the same key.
     */
    public List<String> getMyFeedIds(String friendFeedId);

    /**
     * Takes a list of myFeedIds, such as the one getMyFeedIds returns, rather than a single id
     * like the deletions above.
     */
    public void deleteContactByMyFeedIdList(List<String> myFeedIdList);

    /**
     * 通过feedId 获取与我的关系卡片ID
     * @param friendFeedId
     * @return
     */
    public String getMyFeedIdByFeedId(String friendFeedId);

    //气泡

    public List<TNPPluginBubble> getContactsToFeed();

    /**
     * Restricts the lookup to the given friend ids. getContactsToFeed takes no such filter.
     */
    public List<TNPPluginBubble> getContactBubble(List<String> friendIds);

    //跳转

    /**
     * 添加关注
     * @param context
     * @param feedId 要关注的好友feedId
     */
    public void recommendFriend(Context context, String feedId);

    // 分组标签
    public void openFriendMark(Activity context, String paramString1, String paramString2, String paramString3, int paramInt);

    /**
     * openContactCatalog and openContactCatalogWorkBench share one parameter list. The caller
     * picks the page variant by which method it calls.
     */
    public void openContactCatalog(Activity paramActivity, String paramString1, int paramInt1, int paramInt2, String paramString2, int paramInt3);

    public void openContactCatalogWorkBench(Activity paramActivity, String paramString1, int paramInt1, int paramInt2, String paramString2, int paramInt3);


    /**
     * 群聊 群成员 搜索好友或同事
     * @param paramActivity
     * @param paramInt1
     * @param paramString
     * @param paramInt2
     */
    public void openContactChoosePeople(Activity paramActivity, int paramInt1, String paramString, int paramInt2);

    /**
     * 查看标签下的成员 增加成员页面
     * @param paramActivity
     * @param paramInt1
     * @param paramString1
     * @param paramString2
     * @param paramArrayList
     * @param paramInt2
     */
    public void openContactChoosePeople(Activity paramActivity
            , int paramInt1
            , String paramString1
            , String paramString2
            , ArrayList<String> paramArrayList
            , int paramInt2);

    public void openInviteNewMember(Activity paramActivity, int paramInt1, String paramString1, String paramString2, int paramInt2);

    /**
     * 群聊 创建群组添加成员页面
     * @param paramActivity
     * @param paramInt1     跳转时回传方式
     * @param paramString1  当前群成员
     * @param paramInt2     extra
     */
    public void openContactCreateGroupChoosePeople(Activity paramActivity, int paramInt1, String paramString1, String paramString2, int paramInt2, int paramInt3);

    /**
     * 个人选择同事页面
     * @param paramActivity
     * @param currentFeedId
     */
    public void openContactSelectColleague(Activity paramActivity, String currentFeedId);

    /**
     * 选择多个好友
     * @param activity Activity
     * @param currentFeedId 初始选择的feedId
     * @param disableFeedIds 禁用的feedId
     * @param isReturnContactFeedId 是否返回选择好友的id
     * @param title 标题
     * @param requestCode
     */
    public void openContactSelectFriend(Activity activity, String currentFeedId, String disableFeedIds, boolean isReturnContactFeedId, String title, int requestCode);


    /**
     * 个人选择和 PC 同事
     * @param paramActivity
     * @param paramInt1     跳转时回传方式
     * @param paramString2  禁用的同事
     * @param maxSelectCount 最大选择条数
     */
    public void openContactSingleChoosePeople(Activity paramActivity, int paramInt1, String paramString1,String paramString2, TNPFeed paramTNPFeed, String paramString3, int maxSelectCount);

    /**
     * 分组标签界面
     * @param context
     * @param paramString1
     * @param paramString2
     * @param paramInt
     */
    public void openGroupLabel(Activity context, String paramString1, String paramString2, int paramInt);

    /**
     * 打开唠一唠信息
     * @param activity
     * @param paramString1
     */
    public void openBackListActivity(Activity activity, String paramString1);

    /**
     * 选择我的名片
     * @param activity　要返回的Activity
     * @param type　类型
     * @param requestCode　请求码
     */
    public void openChooseCard(Activity activity, String type, int requestCode);

    /**
     * Takes a Context, unlike most open methods here, which take an Activity.
     */
    public void openContact(Context paramContext);

    void CreateGroupAddMember(Activity paramActivity, String friendId, ArrayList<String> paramArrayList, int paramInt1, int paramInt2);

    /**
     * Colleague data is written through three separate calls: groups, staff cards, and group
     * relations.
     */
    void addOrUpdateColleagueGroup(List<OrgGroupEntity> groups);

    void insertColleagueInfo(List<TNPStaffCardItem> staffCards);

    void addOrUpdateColleagueGroupRelation(List<ColleagueGroupRelation> tnpGroupRelationList);

    List<NoticeCommonSearchBean> getSearchResultByKeyword(String paramString, String fromFeedId);

    /**
     * Updates one bubble, selected by the friendFeedId and myFeedId pair, to the given status. The
     * overload below updates a whole list of TNPPluginBubble.
     */
    void updateContactBubble(String friendFeedId, String myFeedId, int status);

    void updateContactBubble(List<TNPPluginBubble> paramList);

    void addOrUpdateContactBubble(List<TNPPluginBubble> paramList1, List<TNPPluginBubble> paramList2, Map<String, TNPPluginBubble> paramMap, boolean paramBoolean);

    void openContactCardHolderGroupWorkBench(Activity pActivity, String title, int GroupType, int paramInt1, String paramString, int paramInt2);

    void openContactGroupWorkBench(Activity activity, String cardId, int groupType, int GroupId, String title, boolean isKeepAlive, String paramString2, int groupIndex);

    void openContactGroupActivity(Activity activity, String title, int GroupId, int highLightIndex, String paramString2, int paramInt2);

    /**
     * Overload that takes a ShowCardBean instead of a type string. CommonChooseCardFragment reads
     * such a bean from its arguments under the key "chooseCard".
     */
    void openChooseCard(Activity activity, ShowCardBean bean, int requestCode);

    void openChooseMyCardActivity(Activity paramActivity, String myFeedId, int maxSize);

    /**
     * Searches colleagues only and returns TNPFeed. getContactsByKeyWords returns ContactFeed
     * results.
     */
    List<TNPFeed> searchColleagues(String keyword);
}
