package com.syvero.toon.message.chat.model;

import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.IBasicProvider;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.dao.GroupChatMemberRelationDBMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chats the user's cards are in, as the list of all group chats shows them.
 */
public class ChatTotalGroupModel {

    /**
     * @param feedId    the user's card; empty or "-1" for all of them
     * @param groupType the group types (1 a plain group chat); none for type 1
     * @return the group chats of the card of those types
     */
    public List<TNPFeedGroupChat> getChatGroupByFeedId(String feedId, int... groupType) {
        List<String> feedIds = new ArrayList<>();
        if (!TextUtils.isEmpty(feedId) && !TextUtils.equals("-1", feedId)) {
            feedIds.add(feedId);
        } else {
            IBasicProvider basicProvider = PublicProviderUtils.getProvider(IBasicProvider.class);
            List<TNPFeed> cards = basicProvider == null ? null : basicProvider.getAllMyCards();
            if (cards != null) {
                for (TNPFeed card : cards) {
                    feedIds.add(card.getFeedId());
                }
            }
        }
        int[] types = groupType == null || groupType.length == 0 ? new int[]{1} : groupType;
        List<TNPFeedGroupChat> groups = new ArrayList<>();
        for (String id : feedIds) {
            for (int type : types) {
                List<TNPFeedGroupChat> found = GroupChatMemberRelationDBMgr.getmInstance().getGroupChatsByOwnerAndType(id, type);
                if (found != null) {
                    groups.addAll(found);
                }
            }
        }
        return groups;
    }
}
