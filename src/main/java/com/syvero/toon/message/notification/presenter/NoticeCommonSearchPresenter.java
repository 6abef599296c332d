/*
 * Runs a local keyword search across recent single and group chats, network groups, notice
 * accounts, friends and joined group chats, then gives the merged, sorted results to the view.
 * setCurFeedId fills mTotalFeedMap with one card or all of the user's cards, so it must run before
 * start for results to get a card title. start resets the shared set and list. loadData then
 * passes each model query through rebuildSearchResultList into mDataSet, and sortByTime copies
 * that set into mDataList. handleQuitChatGroup and gotoNextPage work on mDataList, the same list
 * the view was given.
 */
package com.syvero.toon.message.notification.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.IBasicProvider;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatMember;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;
import com.syvero.toon.message.notification.bean.NoticeCommonSearchBean;
import com.syvero.toon.message.notification.contract.NoticeCommonSearchContract;
import com.syvero.toon.message.notification.model.NoticeCommonSearchModel;
import com.syvero.toon.message.notification.provider.INotificationProvider;
import com.syvero.toon.message.utils.NoticeToolUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NoticeCommonSearchPresenter implements NoticeCommonSearchContract.Presenter {
    private NoticeCommonSearchContract.View mView;
    private NoticeCommonSearchContract.Model mModel;
    /**
     * "-1" selects every card: getAllMyCardsMap then loads all of the user's cards, and the same
     * value is passed to each model query.
     */
    private String mCurFeedId = "-1" ;
    /**
     * Keyed by feed id. Entries are only added, never removed, until onDestroyPresenter, so cards
     * from earlier setCurFeedId calls stay available for title lookup.
     */
    private ArrayMap<String, TNPFeed> mTotalFeedMap = new ArrayMap<>() ;//总的名片列表
    private String mKeyword;
    /**
     * A HashSet, so a result returned by more than one query is kept once, as far as the bean's
     * equals and hashCode decide.
     */
    private Set<NoticeCommonSearchBean> mDataSet;//用于去重，排序
    private List<NoticeCommonSearchBean> mDataList;

    public NoticeCommonSearchPresenter(NoticeCommonSearchContract.View view) {
        this.mView = view;
        this.mModel = new NoticeCommonSearchModel();
    }

    @Override
    public void onDestroyPresenter() {
        mModel = null;
        mCurFeedId = null;
        mKeyword = null;
        if (mTotalFeedMap != null){
            mTotalFeedMap.clear();
            mTotalFeedMap = null;
        }
        if (mDataList != null){
            mDataList.clear();
            mDataList = null;
        }
        if (mDataSet != null){
            mDataSet.clear();
            mDataSet = null;
        }
    }

    @Override
    public void start(String keyword) {
        if (mView == null){
            return;
        }

        //空字符串或者null值
        if (TextUtils.isEmpty(keyword)){
            mView.showEmptyView(false, true);
            return;
        }

        //非空字符串但和上一次相同
        if (!TextUtils.isEmpty(keyword) && TextUtils.equals(keyword, mKeyword)){
            mView.showEmptyView(true, false);
            return;
        }

        //非空字符串且与上一次不同
        if (mDataSet == null){
            mDataSet = new HashSet<>();
        }
        mDataSet.clear();
        if (mDataList == null){
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        // The keyword is recorded only after both early returns, so an empty keyword never
        // replaces the previous one.
        mKeyword = keyword;

        // Order matters: loadData fills mDataSet, and only sortByTime moves it into mDataList. If
        // the set is empty, sortByTime returns early, the list cleared above stays empty, and the
        // empty view is shown.
        loadData();
        sortByTime();

        if (mDataList == null || mDataList.size() == 0) {
            mView.showEmptyView(false, true);
        } else {
            mView.updateUI(mDataList);
        }
    }

    @Override
    public void setCurFeedId(String feedId) {
        if (!TextUtils.isEmpty(feedId)) {
            mCurFeedId = feedId;
        }
        getAllMyCardsMap();
    }

    @Override
    public void handleQuitChatGroup(String chatId) {
        if(mView == null || mDataList == null || TextUtils.isEmpty(chatId))
        {
            return;
        }

        // Normalises the id to the "gc_" form stored in the beans, e.g. "123" becomes "gc_123",
        // while "gc_123" is left as is.
        if (!chatId.startsWith("gc_")){
            chatId = "gc_" + chatId;
        }

        // Only group-chat beans (chat type 53) are compared, and only the first match is removed.
        for (NoticeCommonSearchBean bean: mDataList){
            if (bean == null || bean.getChatType() != 53){
                continue;
            }
            if (TextUtils.isEmpty(bean.getChatId())){
                continue;
            }
            if (TextUtils.equals(chatId, bean.getChatId())){
                // Breaking right after the removal stops the for-each iterator from continuing
                // over the list it just changed.
                mDataList.remove(bean);
                break;
            }
        }

        if (mDataList.size() == 0){
            mView.showEmptyView(false, true);
            return;
        }

        mView.updateUI(mDataList);
    }

    @Override
    public void gotoNextPage(int position) {
        if (mView == null || mDataList == null || mDataList.size() <= position){
            return;
        }

        NoticeCommonSearchBean bean = mDataList.get(position);
        if (bean == null){
            return;
        }

        // A non-empty session id marks a notice-account result and takes priority over the chat
        // type; all other results are routed by chat type.
        if (!TextUtils.isEmpty(bean.getSessionId())){
            //通知公众号
            INotificationProvider noticeProvider = PublicProviderUtils.getProvider(INotificationProvider.class);
            if (noticeProvider == null){
                return;
            }
            mView.openCatalogShellDetail(noticeProvider, bean.getSessionId(), bean.getTitle(), bean.getMyFeedId());
        } else {
            //单聊 群聊
            IChatProvider provider = PublicProviderUtils.getProvider(IChatProvider.class);
            if (provider == null){
                return;
            }
            // 52 opens a single chat, 50 a network group's dynamics and 53 a group chat without
            // the card id; any other type does nothing.
            switch (bean.getChatType()){
                case 52:
                    //进入到单聊详情页
                    mView.openChatSingleDetail(provider, bean.getChatId(), bean.getMyFeedId());
                    break;
                case 50://网群
                    //进入到网群动态的详情页
                    mView.openGroupDynamicsDetail(provider, bean.getChatId(), bean.getMyFeedId());
                    break;
                case 53://群聊详情页
                    mView.openChatGroupDetail(provider, bean.getChatId());
                    break;
            }
        }
    }

    //获取总的名片列表，用于给搜索结果的名片名称赋值
    private void getAllMyCardsMap(){
        if (!TextUtils.equals(mCurFeedId, "-1")){
            IFeedProvider provider = PublicProviderUtils.getProvider(IFeedProvider.class);
            if (provider != null){
                TNPFeed feed = provider.getFeedById(mCurFeedId);
                if (feed != null){
                    mTotalFeedMap.put(mCurFeedId, feed);
                }
            }
        } else {
            IBasicProvider basicProvider = PublicProviderUtils.getProvider(IBasicProvider.class);
            if (basicProvider == null){
                return;
            }
            List<TNPFeed> feedList = basicProvider.getAllMyCards();
            if (feedList != null){
                for (TNPFeed feed: feedList){
                    if (feed == null){
                        continue;
                    }
                    mTotalFeedMap.put(feed.getFeedId(), feed);
                }
            }
        }
    }

    //加载数据库的数据，给mDataSet赋值
    private void loadData(){
        if (mTotalFeedMap == null){
            return;
        }

        //最近会话 单聊+群聊 52 53
        List<NoticeCommonSearchBean> conversationList = mModel.getRecentConversationList(mCurFeedId, mKeyword, 52, 53);
        rebuildSearchResultList(conversationList);

        //网群
        List<NoticeCommonSearchBean> groupList = mModel.getGroupList(mCurFeedId, mKeyword);
        rebuildSearchResultList(groupList);

        //公众号
        List<NoticeCommonSearchBean> noticeList = mModel.getRNoticeList(mCurFeedId, mKeyword);
        rebuildSearchResultList(noticeList);

        //好友列表
        List<NoticeCommonSearchBean> cardList = mModel.getFriendList(mCurFeedId, mKeyword);
        rebuildSearchResultList(cardList);

        //我的群聊列表
        List<NoticeCommonSearchBean> chatGroupList = mModel.getChatGroupList(mCurFeedId, mKeyword);
        rebuildSearchResultList(chatGroupList);
    }

    private void rebuildSearchResultList(List<NoticeCommonSearchBean> dataList){
        if (dataList == null || mTotalFeedMap == null){
            return;
        }
        for (NoticeCommonSearchBean bean: dataList){
            if (bean == null){
                continue;
            }
            //为每一条记录设置名字旁关键字
            bean.setKeyword(NoticeToolUtil.getKeywordByPinyin(bean.getTitle() , mKeyword));

            //更新群聊成员数量
            if (bean.getChatType() == 53 && bean.getCurNum() == 0) {
                updateCurNumForChatGroup(bean);
            }

            //为每一条记录设置名片名称 并去重
            addFeedInfoForSearchResult(bean);
            mDataSet.add(bean);
        }
    }

    /**
     * Looks up members by the id without its "gc_" prefix, e.g. "gc_123" becomes "123". It then
     * writes the count both to the provider and onto the bean; a null member list changes neither.
     */
    private void updateCurNumForChatGroup(NoticeCommonSearchBean bean){
        IGroupMemberProvider provider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
        if (provider == null || TextUtils.isEmpty(bean.getChatId())){
            return;
        }
        String _id = bean.getChatId();
        if (_id.contains("gc_")){
            _id = _id.substring(3);
        }

        List<TNPFeedGroupChatMember> memberList = provider.getGroupChatMemberList(_id);

        if (memberList != null){
            provider.updateGroupCurrNum(_id, memberList.size());
            bean.setCurNum(memberList.size());
        }
    }

    /**
     * Sets the card title only when the bean's owning card id is in mTotalFeedMap; beans for cards
     * that setCurFeedId did not load keep their title.
     */
    private void addFeedInfoForSearchResult(NoticeCommonSearchBean bean){
        if(bean == null || TextUtils.isEmpty(bean.getMyFeedId())){
            return;
        }

        TNPFeed feed = mTotalFeedMap.get(bean.getMyFeedId());
        if(feed != null){
            bean.setMyTitle(feed.getTitle());
        }
    }

    /**
     * Rebuilds mDataList from mDataSet using the bean's natural ordering. A null or empty set
     * leaves the list as start cleared it.
     */
    private void sortByTime(){
        if (mDataSet == null || mDataSet.size() == 0){
            return;
        }

        mDataList.clear();
        mDataList.addAll(mDataSet);
        Collections.sort(mDataList);
    }
}
