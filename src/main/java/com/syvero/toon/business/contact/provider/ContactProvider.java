/*
 * Serves the contact module to other modules: backend friend operations go through one shared
 * ContactNetworkModel, local reads and writes go through DB models created fresh on each call, and
 * screen launches go through OpenContactAssist. Operations that change who is whose contact are
 * wrapped in ContactFriendSync.thenSync. Refusals, friend asks, group removals and switch changes
 * return the backend result unchanged. Deleting a card's relations removes that card's stored
 * contacts instead of syncing. Every listener overload subscribes its Observable counterpart
 * through ContactNetworkModel.listen. All choose-people screens go through openChoosePeople with
 * list type 1 (friends) or 4 (colleagues), and any disabled ids are split from comma-separated
 * strings.
 */
package com.syvero.toon.business.contact.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.business.contact.contract.IContactColleagueDBModel;
import com.syvero.toon.business.contact.contract.IContactFriendDBModel;
import com.syvero.toon.business.contact.contract.IContactNetworkModel;
import com.syvero.toon.business.contact.contract.IContactRecentDBModel;
import com.syvero.toon.business.contact.model.ContactBubbleDBModel;
import com.syvero.toon.business.contact.model.ContactColleagueDBModel;
import com.syvero.toon.business.contact.model.ContactFriendDBModel;
import com.syvero.toon.business.contact.model.ContactFriendSync;
import com.syvero.toon.business.contact.model.ContactNetworkModel;
import com.syvero.toon.business.contact.model.ContactRecentDBModel;
import com.syvero.toon.business.contact.mutual.OpenContactAssist;
import com.syvero.toon.business.contact.view.ContactMainActivity;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.common.dao.entity.ColleagueGroupRelation;
import com.syvero.toon.common.dao.plugin.TNPPluginBubble;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.TNPContactService;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.company.OrgGroupEntity;
import com.syvero.toon.common.toontnp.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAddContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAddFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAskForFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPContactFriend;
import com.syvero.toon.common.toontnp.contact.TNPContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPDeleteFeedIdInput;
import com.syvero.toon.common.toontnp.contact.TNPFriendTag;
import com.syvero.toon.common.toontnp.contact.TNPFriendTagInputForm;
import com.syvero.toon.common.toontnp.contact.TNPFriendTagList;
import com.syvero.toon.common.toontnp.contact.TNPSetSwitchInput;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.feed.TNPStaffCardItem;
import com.syvero.toon.common.toontnp.relation.TNPSearchInputForm;
import com.syvero.toon.common.toontnp.relation.TNPSearchResult;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.notification.bean.NoticeCommonSearchBean;
import com.syvero.toon.taf.pluginmall.model.bean.ShowCardBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * The contact module's offer to the others: friend requests and the other friend changes on the
 * backend (each change that alters who is whose contact syncs the stored contacts afterwards),
 * the stored contacts, colleagues and bubbles, and the contact screens.
 */
public class ContactProvider implements IContactProvider {

    /**
     * The one network model shared by every backend call of this provider.
     */
    private final IContactNetworkModel mNetworkModel = new ContactNetworkModel();

    /**
     * A new model on every call, so this provider keeps no database state of its own.
     */
    private IContactFriendDBModel friends() {
        return new ContactFriendDBModel();
    }

    private IContactColleagueDBModel colleagues() {
        return new ContactColleagueDBModel();
    }

    private IContactRecentDBModel recents() {
        return new ContactRecentDBModel();
    }

    // ---- friend changes on the backend

    @Override
    public Observable<Object> deleteFeedIdContactRelation(final String myFeedId) {
        TNPDeleteFeedIdInput input = new TNPDeleteFeedIdInput();
        input.setFeedId(myFeedId);
        // The local delete runs inside map, so it happens only after the backend emits. An error
        // skips it and is passed on to the subscriber.
        return mNetworkModel.deleteFeedIdContactRelation(input).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object data) {
                friends().deleteContactsOfMyFeedIds(Collections.singletonList(myFeedId));
                return data;
            }
        });
    }

    @Override
    public void deleteFeedIdContactRelation(String myFeedId, ToonModelListener<Object> listener) {
        // Subscribes the Observable version and reports to the listener through
        // ContactNetworkModel.listen, as every listener overload here does.
        ContactNetworkModel.listen(deleteFeedIdContactRelation(myFeedId), listener);
    }

    @Override
    public Observable<Object> acceptContactFriendRequest(TNPAcceptContactFriendInput input) {
        // The stored contacts are synced after the backend accepts the request, and subscribers
        // see completion only after that.
        return ContactFriendSync.thenSync(mNetworkModel.acceptContactFriendRequest(input));
    }

    @Override
    public Observable<Object> acceptFriendRequest(TNPAcceptContactFriendInput input) {
        return ContactFriendSync.thenSync(mNetworkModel.acceptFriendRequest(input));
    }

    @Override
    public void acceptFriendRequest(TNPAcceptContactFriendInput input, ToonModelListener<Object> listener) {
        ContactNetworkModel.listen(acceptFriendRequest(input), listener);
    }

    @Override
    public Observable<Object> refuseFriendRequest(TNPAcceptContactFriendInput input) {
        // Passed straight through: the stored contacts are not synced afterwards.
        return mNetworkModel.refuseFriendRequest(input);
    }

    @Override
    public void refuseFriendRequest(TNPAcceptContactFriendInput input, ToonModelListener<Object> listener) {
        ContactNetworkModel.listen(refuseFriendRequest(input), listener);
    }

    @Override
    public Observable<Object> removeFriendFromGroup(TNPFriendTagInputForm input) {
        // Passed straight through without a contact sync.
        return mNetworkModel.removeFriendFromGroup(input);
    }

    @Override
    public void removeFriendFromGroup(TNPFriendTagInputForm input, ToonModelListener<Object> listener) {
        ContactNetworkModel.listen(removeFriendFromGroup(input), listener);
    }

    @Override
    public Observable<Object> addFriendToVIP(TNPContactFriendInput input) {
        return ContactFriendSync.thenSync(mNetworkModel.addFriendToVIP(input));
    }

    @Override
    public void addFriendToVIP(TNPContactFriendInput input, ToonModelListener<Object> listener) {
        ContactNetworkModel.listen(addFriendToVIP(input), listener);
    }

    @Override
    public Observable<Object> removeFriendFromVIP(TNPContactFriendInput input) {
        return ContactFriendSync.thenSync(mNetworkModel.removeFriendFromVIP(input));
    }

    @Override
    public void removeFriendFromVIP(TNPContactFriendInput input, ToonModelListener<Object> listener) {
        ContactNetworkModel.listen(removeFriendFromVIP(input), listener);
    }

    @Override
    public Observable<Object> switchOff(TNPSetSwitchInput tnpSetSwitchInput) {
        // The switch calls go straight to the backend, with no local change.
        return mNetworkModel.switchOff(tnpSetSwitchInput);
    }

    @Override
    public Observable<Object> switchOn(TNPSetSwitchInput tnpSetSwitchInput) {
        return mNetworkModel.switchOn(tnpSetSwitchInput);
    }

    @Override
    public Observable<Object> addFriend(TNPAddFriendInput input) {
        return ContactFriendSync.thenSync(mNetworkModel.addFriend(input));
    }

    @Override
    public Observable<Object> askForFriend(TNPAskForFriendInput input) {
        // Asking only sends a request, so no sync follows. addFriend and addContactFriend below do
        // sync.
        return mNetworkModel.askForFriend(input);
    }

    @Override
    public Observable<Object> addContactFriend(TNPAddContactFriendInput input) {
        return ContactFriendSync.thenSync(mNetworkModel.addContactFriend(input));
    }

    @Override
    public Observable<Object> deleteFriend(TNPContactFriendInput input) {
        // After the backend delete, the sync brings the stored contacts into line.
        return ContactFriendSync.thenSync(mNetworkModel.deleteFriend(input));
    }

    @Override
    public void deleteFriend(TNPContactFriendInput input, ToonModelListener<Object> listener) {
        ContactNetworkModel.listen(deleteFriend(input), listener);
    }

    @Override
    public void SurroundSearch(TNPSearchInputForm form, ModelListener<TNPSearchResult> listener) {
        // Both search entry points run the same private search.
        search(form, listener);
    }

    @Override
    public void findSurround(TNPSearchInputForm form, ModelListener<TNPSearchResult> listener) {
        search(form, listener);
    }

    private void search(TNPSearchInputForm form, final ModelListener<TNPSearchResult> listener) {
        // Results and errors reach the listener on the main thread. A null listener receives
        // nothing.
        TNPContactService.searchSurround(form).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPSearchResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            // An error that is not an RxError reaches the listener as code -1 with
                            // a null message.
                            RxError error = e instanceof RxError ? (RxError) e : null;
                            listener.onFail(error != null ? error.errorCode : -1, error != null ? error.errorMessage : null);
                        }
                    }

                    @Override
                    public void onNext(TNPSearchResult result) {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
    }

    // ---- stored contacts

    @Override
    public List<ContactFeed> getContactsByKeyWords(String keywords) {
        return friends().getContactsByKeyWords(keywords);
    }

    /**
     * @return the contacts of all my cards whose own card type (FeedUtils) is the given one
     */
    @Override
    public List<String> getCardFriendFeedIds(int cardType) {
        List<String> feedIds = new ArrayList<>();
        // The empty card id reads the contacts of all cards. The cardType is compared as text; for
        // example, cardType 2 keeps the contacts whose FeedUtils card type is "2".
        for (ContactFeed contact : friends().getContactsByCardFeedId("")) {
            if (String.valueOf(cardType).equals(FeedUtils.getCardType(contact.getFeedId()))) {
                feedIds.add(contact.getFeedId());
            }
        }
        return feedIds;
    }

    @Override
    public boolean isFriend(String myFeedId, String friendFeedId) {
        // True exactly when a stored contact exists for this card and friend pair.
        return friends().getContactFeed(myFeedId, friendFeedId) != null;
    }

    @Override
    public boolean isColleague(String myFeedId, String friendFeedId) {
        return colleagues().isColleague(myFeedId, friendFeedId);
    }

    @Override
    public long getFriendCountsByFeedId(String myFeedId) {
        return friends().getFriendCountsByFeedId(myFeedId);
    }

    @Override
    public long getCustomerCountsByFeedId(String myFeedId) {
        return friends().getCustomerCountsByFeedId(myFeedId);
    }

    @Override
    public long getServiceCountsByFeedId(String myFeedId) {
        return friends().getServiceCountsByFeedId(myFeedId);
    }

    @Override
    public List<TNPFeed> getFriendsByFeedId(String myFeedId) {
        return friends().getFriendsByFeedId(myFeedId);
    }

    @Override
    public List<TNPFeed> getCustomersByFeedId(String myFeedId) {
        return friends().getCustomersByFeedId(myFeedId);
    }

    @Override
    public List<TNPFeed> getServicesByFeedId(String myFeedId) {
        return friends().getServicesByFeedId(myFeedId);
    }

    @Override
    public List<TNPFeed> getColleaguesByFeedId(String myFeedId) {
        return colleagues().getColleaguesByFeedId(myFeedId);
    }

    @Override
    public boolean hasFriend(String myFeedId) {
        return !friends().getContactsByCardFeedId(myFeedId).isEmpty();
    }

    @Override
    public ContactFeed getContactFeed(String myFeedId, String friendFeedId) {
        return friends().getContactFeed(myFeedId, friendFeedId);
    }

    @Override
    public void addAccessTimes(String friendFeedId, String myFeedId, int lastVisitTime) {
        // The recent model takes my card first, then the friend, then the time: the reverse of
        // this method's first two parameters.
        recents().addAccessTime(myFeedId, friendFeedId, lastVisitTime);
    }

    /**
     * @return the friend when my card keeps it as a VIP friend, else null
     */
    @Override
    public ContactFeed getVip(String myFeedId, String friendFeedId) {
        ContactFeed contact = friends().getContactFeed(myFeedId, friendFeedId);
        // Only TNPContactFriend rows whose getIsVip equals ContactConfig.OPEN_VIP_STATE count.
        // Other contact types give null.
        if (contact instanceof TNPContactFriend && ContactConfig.OPEN_VIP_STATE.equals(((TNPContactFriend) contact).getIsVip())) {
            return contact;
        }
        return null;
    }

    /**
     * Asks the backend, on the calling thread, for my card's friend groups that hold the friend.
     *
     * @return their ids; empty when none or when the backend cannot be reached
     */
    @Override
    public List<String> getTagRelations(String myFeedId, String friendFeedId) {
        List<String> tagIds = new ArrayList<>();
        TNPFriendTagInputForm input = new TNPFriendTagInputForm();
        input.setFeedId(myFeedId);
        try {
            // toBlocking makes the caller wait for the network reply. A friend group matches when
            // its friend id list contains the friend.
            TNPFriendTagList tags = mNetworkModel.getListFriendTag(input).toBlocking().first();
            if (tags != null && tags.getTagList() != null) {
                for (TNPFriendTag tag : tags.getTagList()) {
                    if (tag.getFriendFeedIds() != null && tag.getFriendFeedIds().contains(friendFeedId)) {
                        tagIds.add(tag.getTagId());
                    }
                }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException, including first() finding no item, drops the ids gathered so
            // far, so the caller gets an empty list rather than part of one.
            tagIds.clear();
        }
        return tagIds;
    }

    @Override
    public List<ContactFeed> getContactsByCardFeedId(String cardFeedId) {
        return friends().getContactsByCardFeedId(cardFeedId);
    }

    /**
     * @return the friend as kept under each of my cards that has it
     */
    @Override
    public List<ContactFeed> getContactsByFriendFeedId(String toFeedId) {
        return friends().getContactsByFriendFeedId(toFeedId);
    }

    /**
     * Drops the friend, customer or colleague from my card, with its last-visit record.
     */
    @Override
    public void deleteContacts(String myFeedId, String friendFeedId) {
        // Both deletes are local; nothing is sent to the backend.
        friends().deleteContact(myFeedId, friendFeedId);
        recents().deleteRecent(myFeedId, friendFeedId);
    }

    @Override
    public void deleteContacts(String friendFeedId) {
        // Removes the friend under every card. The recent records are not touched here.
        friends().deleteContactsOfFriend(friendFeedId);
    }

    @Override
    public void deleteRecent(String myFeedId, String friendFeedId) {
        recents().deleteRecent(myFeedId, friendFeedId);
    }

    @Override
    public int deleteColleagueByMyFeedId(String myFeedId) {
        return colleagues().deleteColleagueByMyFeedId(myFeedId);
    }

    @Override
    public List<String> getMyFeedIds(String friendFeedId) {
        return friends().getMyFeedIds(friendFeedId);
    }

    @Override
    public void deleteContactByMyFeedIdList(List<String> myFeedIdList) {
        friends().deleteContactsOfMyFeedIds(myFeedIdList);
    }

    /**
     * @return the first of my cards that keeps the friend, or null
     */
    @Override
    public String getMyFeedIdByFeedId(String friendFeedId) {
        List<String> myFeedIds = friends().getMyFeedIds(friendFeedId);
        // The first card in the order the friend model returns them.
        return myFeedIds.isEmpty() ? null : myFeedIds.get(0);
    }

    // ---- bubbles

    @Override
    public List<TNPPluginBubble> getContactsToFeed() {
        // Passes null as the filter, unlike getContactBubble, which always passes a list.
        return new ContactBubbleDBModel().getBubbles(null);
    }

    @Override
    public List<TNPPluginBubble> getContactBubble(List<String> friendIds) {
        // A null id list becomes an empty list before the model is asked.
        return new ContactBubbleDBModel().getBubbles(friendIds != null ? friendIds : new ArrayList<String>());
    }

    @Override
    public void updateContactBubble(String friendFeedId, String myFeedId, int status) {
        new ContactBubbleDBModel().updateStatus(friendFeedId, myFeedId, status);
    }

    @Override
    public void updateContactBubble(List<TNPPluginBubble> paramList) {
        if (paramList != null) {
            // false: the stored bubbles are kept and these are added or updated. A null list does
            // nothing.
            new ContactBubbleDBModel().addOrUpdate(paramList, false);
        }
    }

    /**
     * Stores the bubbles of both lists and of the map, after dropping all stored ones when
     * clearFirst is true.
     */
    @Override
    public void addOrUpdateContactBubble(List<TNPPluginBubble> addList, List<TNPPluginBubble> updateList,
                                         Map<String, TNPPluginBubble> bubbleMap, boolean clearFirst) {
        // All three sources are merged into one list, duplicates included, and stored in a single
        // call. clearFirst applies to that one call.
        List<TNPPluginBubble> bubbles = new ArrayList<>();
        if (addList != null) {
            bubbles.addAll(addList);
        }
        if (updateList != null) {
            bubbles.addAll(updateList);
        }
        if (bubbleMap != null) {
            bubbles.addAll(bubbleMap.values());
        }
        new ContactBubbleDBModel().addOrUpdate(bubbles, clearFirst);
    }

    // ---- colleagues

    @Override
    public void addOrUpdateColleagueGroup(List<OrgGroupEntity> groups) {
        colleagues().addOrUpdateColleagueGroups(groups);
    }

    @Override
    public void insertColleagueInfo(List<TNPStaffCardItem> staffCards) {
        colleagues().insertColleagues(staffCards);
    }

    @Override
    public void addOrUpdateColleagueGroupRelation(List<ColleagueGroupRelation> tnpGroupRelationList) {
        colleagues().addOrUpdateColleagueGroupRelations(tnpGroupRelationList);
    }

    @Override
    public List<TNPFeed> searchColleagues(String keyword) {
        return colleagues().searchColleagues(keyword);
    }

    /**
     * @return single-chat results (chat type 52) for the contacts whose name holds the keyword,
     * of my card fromFeedId (of all my cards when it is empty or "-1")
     */
    @Override
    public List<NoticeCommonSearchBean> getSearchResultByKeyword(String keyword, String fromFeedId) {
        List<NoticeCommonSearchBean> results = new ArrayList<>();
        for (ContactFeed contact : friends().getContactsByKeyWords(keyword)) {
            // An empty or "-1" fromFeedId keeps the matches of every card. Otherwise only the
            // contacts held by that card are kept.
            if (!TextUtils.isEmpty(fromFeedId) && !"-1".equals(fromFeedId) && !fromFeedId.equals(contact.getMyFeedId())) {
                continue;
            }
            NoticeCommonSearchBean bean = new NoticeCommonSearchBean();
            bean.setChatId(contact.getFeedId());
            bean.setChatType(52);
            bean.setMyFeedId(contact.getMyFeedId());
            bean.setTitle(contact.getTitle());
            bean.setKeyword(keyword);
            // My card's title comes from the locally held cards, or null when the card is not
            // held.
            TNPFeed myCard = FeedCardProvider.getInstance().getMyCardByFeedId(contact.getMyFeedId());
            bean.setMyTitle(myCard != null ? myCard.getTitle() : null);
            results.add(bean);
        }
        return results;
    }

    // ---- screens

    /**
     * Opens the card's page, where it can be added.
     */
    @Override
    public void recommendFriend(Context context, String feedId) {
        IFrameProvider frameProvider = PublicProviderUtils.getProvider(IFrameProvider.class);
        // The frame opens only with an Activity context and the frame provider present. Otherwise
        // the call does nothing.
        if (frameProvider != null && context instanceof Activity) {
            frameProvider.openFrame((Activity) context, null, feedId, null);
        }
    }

    /**
     * Opens my card's friend groups to put the friend into one.
     */
    @Override
    public void openFriendMark(Activity context, String myFeedId, String friendFeedId, String title, int requestCode) {
        // Delegates to openGroupLabel with the same card, friend and request code.
        openGroupLabel(context, myFeedId, friendFeedId, requestCode);
    }

    @Override
    public void openContactCatalog(Activity paramActivity, String feedId, int source, int enterType, String title, int requestCode) {
        new OpenContactAssist().openContactCatalog(paramActivity, feedId, source, enterType, title, requestCode);
    }

    @Override
    public void openContactCatalogWorkBench(Activity paramActivity, String feedId, int source, int enterType, String title, int requestCode) {
        new OpenContactAssist().openContactCatalogWorkBench(paramActivity, feedId, source, enterType, title, requestCode);
    }

    /**
     * Chooses friends of my card.
     */
    @Override
    public void openContactChoosePeople(Activity paramActivity, int operateType, String myFeedId, int requestCode) {
        // Arguments to openChoosePeople: the card, list type 1, title, ids chosen at the start,
        // ids that cannot be chosen, a maximum count (0 here) and the request code.
        new OpenContactAssist().openChoosePeople(paramActivity, myFeedId, 1, null, null, null, 0, requestCode);
    }

    /**
     * Chooses friends of my card, the given ones chosen at the start.
     */
    @Override
    public void openContactChoosePeople(Activity paramActivity, int operateType, String myFeedId, String title,
                                        ArrayList<String> chosenFeedIds, int requestCode) {
        new OpenContactAssist().openChoosePeople(paramActivity, myFeedId, 1, title, chosenFeedIds, null, 0, requestCode);
    }

    /**
     * Chooses friends of my card to invite into a group.
     */
    @Override
    public void openInviteNewMember(Activity paramActivity, int operateType, String myFeedId, String groupFeedId, int requestCode) {
        new OpenContactAssist().openChoosePeople(paramActivity, myFeedId, 1, null, null, null, 0, requestCode);
    }

    /**
     * Chooses friends of my card for a new group chat; the current members (comma-separated)
     * cannot be chosen.
     */
    @Override
    public void openContactCreateGroupChoosePeople(Activity paramActivity, int operateType, String members, String myFeedId,
                                                   int extra, int requestCode) {
        // The comma-separated member ids become the disabled list through split.
        new OpenContactAssist().openChoosePeople(paramActivity, myFeedId, 1, null, null, split(members), 0, requestCode);
    }

    @Override
    public void openContactSelectColleague(Activity paramActivity, String currentFeedId) {
        // Colleague list (type 4) with the fixed request code ContactConfig.SELECT_COLLEAGUE.
        new OpenContactAssist().openChoosePeople(paramActivity, currentFeedId, 4, null, null, null, 0,
                ContactConfig.SELECT_COLLEAGUE);
    }

    @Override
    public void openContactSelectFriend(Activity activity, String currentFeedId, String disableFeedIds,
                                        boolean isReturnContactFeedId, String title, int requestCode) {
        // The ids in disableFeedIds cannot be chosen. isReturnContactFeedId is not passed to the
        // screen.
        new OpenContactAssist().openChoosePeople(activity, currentFeedId, 1, title, null, split(disableFeedIds), 0, requestCode);
    }

    /**
     * Chooses friends of my card (myFeedId) to add to a chat with the given card, which is shown
     * chosen and cannot be taken out; operateType is the request code.
     */
    @Override
    public void openContactSingleChoosePeople(Activity paramActivity, int operateType, String myFeedId, String disableFeedIds,
                                              TNPFeed chatFeed, String title, int maxSelectCount) {
        // The chat card, when given, is the only id chosen at the start. maxSelectCount and the
        // request code (operateType) are passed through.
        ArrayList<String> chosen = new ArrayList<>();
        if (chatFeed != null) {
            chosen.add(chatFeed.getFeedId());
        }
        new OpenContactAssist().openChoosePeople(paramActivity, myFeedId, 1, title, chosen, split(disableFeedIds),
                maxSelectCount, operateType);
    }

    @Override
    public void openGroupLabel(Activity context, String myFeedId, String friendFeedId, int requestCode) {
        new OpenContactAssist().openFriendLabel(context, myFeedId, friendFeedId, requestCode);
    }

    @Override
    public void openBackListActivity(Activity activity, String myFeedId) {
        new OpenContactAssist().openBlackList(activity, myFeedId);
    }

    @Override
    public void openChooseCard(Activity activity, String type, int requestCode) {
        ShowCardBean bean = new ShowCardBean();
        bean.setJumpType(type);
        openChooseCard(activity, bean, requestCode);
    }

    @Override
    public void openContact(Context paramContext) {
        Intent intent = new Intent(paramContext, ContactMainActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(paramContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        paramContext.startActivity(intent);
    }

    /**
     * Chooses friends of my card to add to a group; its current members cannot be chosen.
     */
    @Override
    public void CreateGroupAddMember(Activity paramActivity, String myFeedId, ArrayList<String> members, int operateType, int requestCode) {
        new OpenContactAssist().openChoosePeople(paramActivity, myFeedId, 1, null, null, members, 0, requestCode);
    }

    @Override
    public void openContactCardHolderGroupWorkBench(Activity pActivity, String title, int groupType, int enterType, String feedId, int requestCode) {
        // Opened with false and no school card, using the caller's request code.
        new OpenContactAssist().openCardHolderGroupWorkBench(pActivity, feedId, groupType, false, null, requestCode);
    }

    /**
     * Opens the groups of the card from the workbench; schoolCardId names the school the groups
     * are created for, if any.
     */
    @Override
    public void openContactGroupWorkBench(Activity activity, String cardId, int groupType, int groupId, String title,
                                          boolean isKeepAlive, String schoolCardId, int groupIndex) {
        // Opened with request code 0, passing schoolCardId through.
        new OpenContactAssist().openCardHolderGroupWorkBench(activity, cardId, groupType, false, schoolCardId, 0);
    }

    @Override
    public void openContactGroupActivity(Activity activity, String title, int groupId, int highLightIndex, String feedId, int requestCode) {
        // Always opened in ContactConfig.CONTACT_CHECK_GROUP mode, with index 0.
        new OpenContactAssist().openCardHolderGroup(activity, feedId, ContactConfig.CONTACT_CHECK_GROUP, 0, title, requestCode);
    }

    @Override
    public void openChooseCard(Activity activity, ShowCardBean bean, int requestCode) {
        new OpenContactAssist().openChooseCard(activity, bean, requestCode);
    }

    /**
     * Chooses one of my cards, myFeedId chosen at the start; the choice comes back under
     * "feedId" with request code ContactConfig.REQUEST_CODE_CONTACT_RIGHT.
     */
    @Override
    public void openChooseMyCardActivity(Activity paramActivity, String myFeedId, int maxSize) {
        ShowCardBean bean = new ShowCardBean();
        // "-1" (all cards) gives no default choice. maxSize is not passed on.
        bean.setDefaultId("-1".equals(myFeedId) ? null : myFeedId);
        new OpenContactAssist().openChooseCard(paramActivity, bean, ContactConfig.REQUEST_CODE_CONTACT_RIGHT);
    }

    /**
     * Returns an empty list for null or empty input, never null. For example, "a, ,b," splits into
     * "a", " " and "b" (split drops the trailing empty piece); the blank one is skipped, giving
     * [a, b].
     */
    private static ArrayList<String> split(String feedIds) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(feedIds)) {
            for (String feedId : Arrays.asList(feedIds.split(","))) {
                if (!TextUtils.isEmpty(feedId.trim())) {
                    list.add(feedId.trim());
                }
            }
        }
        return list;
    }
}
