package com.syvero.toon.message.chat.model;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.common.dao.entity.Feed;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatMember;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.dao.GroupChatMemberRelationDBMgr;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;
import com.syvero.toon.message.chat.utils.TNPChatService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The members of a group chat: those kept locally, and their removal by the group chat's owner.
 */
public class ChatGroupMemberModel {

    /**
     * Asks the server to take the members out of the group chat, the user's card feedId doing
     * it; once it agrees they are taken out locally too. A meta code other than 0 ends the
     * Observable with an RxError.
     */
    public Observable<Pair<MetaBean, Object>> removeChatGroupMembers(final List<TNPFeed> members, String feedId, final String groupId) {
        ArrayList<Feed> feeds = new ArrayList<>();
        if (members != null) {
            for (TNPFeed member : members) {
                Feed feed = new Feed();
                feed.setFeedId(member.getFeedId());
                feeds.add(feed);
            }
        }
        String title = null;
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        TNPFeed myFeed = feedProvider == null ? null : feedProvider.getFeedById(feedId);
        if (myFeed != null) {
            title = myFeed.getTitle();
        }
        return TNPChatService.removeGroupChatMembers(feedId, title, Long.parseLong(groupId), feeds)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> pair) {
                        if (pair.first != null && pair.first.getCode() != 0) {
                            throw RxError.create(1, pair.first.getCode(), pair.first.getMessage());
                        }
                        IGroupMemberProvider provider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
                        if (provider != null && members != null) {
                            for (TNPFeed member : members) {
                                provider.removeGroupChatMember(member.getFeedId(), groupId);
                            }
                        }
                        return pair;
                    }
                });
    }

    /**
     * @return how many cards the group chat has locally
     */
    public long getGroupChatMemberCount(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return 0;
        }
        List<String> feedIds = GroupChatMemberRelationDBMgr.getmInstance().getFeedIdsById(groupId);
        return feedIds == null ? 0 : feedIds.size();
    }

    /**
     * @return the group chat's members kept locally, with their names and head images
     */
    public List<TNPFeedGroupChatMember> getGroupMembers(String groupId) {
        List<TNPFeedGroupChatMember> members = new ArrayList<>();
        if (TextUtils.isEmpty(groupId)) {
            return members;
        }
        List<String> feedIds = GroupChatMemberRelationDBMgr.getmInstance().getFeedIdsById(groupId);
        if (feedIds == null) {
            return members;
        }
        for (String feedId : feedIds) {
            TNPFeedGroupChatMember member = GroupChatMemberRelationDBMgr.getmInstance().getGroupChatMemberById(feedId);
            if (member == null) {
                member = new TNPFeedGroupChatMember();
                member.setFeedId(feedId);
            }
            members.add(member);
        }
        return members;
    }
}
