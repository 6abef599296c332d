package com.syvero.toon.message.chat.model;

import android.support.v4.util.Pair;

import com.syvero.toon.common.dao.entity.Feed;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.message.chat.utils.TNPChatService;
import com.syvero.toon.message.utils.MsgUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * Joining a group chat by its id (from a QR code, a link or an invitation).
 */
public class ChatGroupJoinByQrCodeModel {

    /**
     * Asks the server to put the card feedId in the group chat, the user's card myFeedId asking
     * (the same card when joining oneself).
     *
     * @param groupId      the group chat's id, with or without its "gc_" prefix
     * @param inviteSource how the card came to join (1 by itself)
     * @return the server's answer; a meta code other than 0 ends it with an RxError
     */
    public Observable<Pair<MetaBean, Object>> addMembersToChatGroup(String myFeedId, String groupId, String feedId,
                                                                   String title, int inviteSource) {
        ArrayList<Feed> members = new ArrayList<>();
        if (feedId != null && !feedId.equals(myFeedId)) {
            Feed member = new Feed();
            member.setFeedId(feedId);
            members.add(member);
        }
        return TNPChatService.addGroupChatMembers(Long.parseLong(MsgUtils.rebuildChatId(groupId)), myFeedId, title,
                inviteSource, members)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, Object>>() {
                    @Override
                    public Pair<MetaBean, Object> call(Pair<MetaBean, Object> pair) {
                        if (pair.first != null && pair.first.getCode() != 0) {
                            throw RxError.create(1, pair.first.getCode(), pair.first.getMessage());
                        }
                        return pair;
                    }
                });
    }
}
