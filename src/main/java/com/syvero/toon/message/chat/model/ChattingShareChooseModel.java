/*
 * Keeps two cached lists, filled by initContacts and initGroupChats and then filtered in memory by
 * the two keyword methods. The getters return the cached lists themselves, so a caller holding one
 * sees later reloads. When several cards are gathered, their contacts are appended one card after
 * another and their group chats come from ChatTotalGroupModel with its default type. Searching
 * before the init methods finds nothing, since both lists start empty.
 */
package com.syvero.toon.message.chat.model;

import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.IBasicProvider;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.contract.ChattingShareChooseContract;
import com.syvero.toon.message.utils.NoticeToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a share can go: the contacts and the group chats of the user's card (all cards for
 * empty or "-1"), loaded once by the init methods and then searched by name.
 */
public class ChattingShareChooseModel implements ChattingShareChooseContract.Model {

    /**
     * Filled only by initContacts, which clears and refills it in place and never replaces it, so
     * a list handed out earlier stays the live one.
     */
    private final List<ContactFeed> mContacts = new ArrayList<>();

    private final List<TNPFeedGroupChat> mGroupChats = new ArrayList<>();

    @Override
    public List<TNPFeedGroupChat> getGroupsByKeyWords(String keyWord) {
        List<TNPFeedGroupChat> found = new ArrayList<>();
        for (TNPFeedGroupChat group : mGroupChats) {
            // An empty or null keyword keeps every group; otherwise the match on the group name is
            // left to NoticeToolUtil.matches.
            if (TextUtils.isEmpty(keyWord) || NoticeToolUtil.matches(group.getGroupName(), keyWord)) {
                found.add(group);
            }
        }
        return found;
    }

    @Override
    public List<ContactFeed> getContactsByKeyWords(String keyWord) {
        List<ContactFeed> found = new ArrayList<>();
        for (ContactFeed contact : mContacts) {
            // Same rule as the group search: an empty keyword keeps every contact, otherwise the
            // contact's title is matched.
            if (TextUtils.isEmpty(keyWord) || NoticeToolUtil.matches(contact.getTitle(), keyWord)) {
                found.add(contact);
            }
        }
        return found;
    }

    @Override
    public List<TNPFeedGroupChat> getGroupChats() {
        // Returns the cached list itself, not a copy.
        return mGroupChats;
    }

    @Override
    public List<ContactFeed> getContacts() {
        return mContacts;
    }

    @Override
    public List<TNPFeedGroupChat> initGroupChats(String myFeedId) {
        mGroupChats.clear();
        // No group types are passed, so ChatTotalGroupModel falls back to type 1, plain group
        // chats; an empty or "-1" card gathers the group chats of every card.
        mGroupChats.addAll(new ChatTotalGroupModel().getChatGroupByFeedId(myFeedId));
        return mGroupChats;
    }

    @Override
    public List<ContactFeed> initContacts(String myFeedId) {
        mContacts.clear();
        IContactProvider contactProvider = PublicProviderUtils.getProvider(IContactProvider.class);
        // Without the contact provider the list stays empty after the clear above.
        if (contactProvider == null) {
            return mContacts;
        }
        List<String> cards = new ArrayList<>();
        // Same card rule as ChatTotalGroupModel: a real card id narrows to that card, while empty
        // or "-1" means each card from getAllMyCards; without the basic provider no card is
        // gathered and so no contact either.
        if (!TextUtils.isEmpty(myFeedId) && !TextUtils.equals("-1", myFeedId)) {
            cards.add(myFeedId);
        } else {
            IBasicProvider basicProvider = PublicProviderUtils.getProvider(IBasicProvider.class);
            List<TNPFeed> myCards = basicProvider == null ? null : basicProvider.getAllMyCards();
            if (myCards != null) {
                for (TNPFeed card : myCards) {
                    cards.add(card.getFeedId());
                }
            }
        }
        for (String card : cards) {
            List<ContactFeed> contacts = contactProvider.getContactsByCardFeedId(card);
            if (contacts != null) {
                // A null answer for one card is skipped, and the other cards are still read.
                mContacts.addAll(contacts);
            }
        }
        return mContacts;
    }
}
