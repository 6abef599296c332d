/*
 * Network calls for friend tags, friend relations, VIP marks, remark names, user switches and
 * friend requests. Most operations come in two overloads: one returns an rx.Observable of the
 * result and the other takes the same input plus a ToonModelListener typed to that result.
 * addContactFriend, addFriend, querySwitchInfo, switchOn, switchOff, acceptContactFriendRequest
 * and askForFriend have only the Observable form. Calls that return no data are typed Object.
 */
package com.syvero.toon.business.contact.contract;

import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAddContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAddFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAskForFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPDeleteFeedIdInput;
import com.syvero.toon.common.toontnp.contact.TNPFriendTag;
import com.syvero.toon.common.toontnp.contact.TNPFriendTagInputForm;
import com.syvero.toon.common.toontnp.contact.TNPFriendTagList;
import com.syvero.toon.common.toontnp.contact.TNPSetSwitchInput;
import com.syvero.toon.common.toontnp.contact.TNPUserSwitchList;

import java.util.List;

import rx.Observable;

public interface IContactNetworkModel {
    /**
     * Callback form of the tag-list query; the overload below returns the same TNPFriendTagList as
     * an Observable.
     */
    void getListFriendTag(TNPFriendTagInputForm form, ToonModelListener<TNPFriendTagList> listener);

    Observable<TNPFriendTagList> getListFriendTag(TNPFriendTagInputForm tnpFriendTagInputForm);

    /**
     * Available only as an Observable.
     */
    Observable<Object> addContactFriend(TNPAddContactFriendInput tnpAddContactFriendInput);

    Observable<Object> deleteFeedIdContactRelation(TNPDeleteFeedIdInput tnpDeleteFeedIdInput);

    void deleteFeedIdContactRelation(TNPDeleteFeedIdInput tnpDeleteFeedIdInput, ToonModelListener<Object> listener);

    /**
     * The single-group call yields one TNPFriendTag and the multi-group call a List of them.
     */
    void addFriendToOneGroup(TNPFriendTagInputForm form, ToonModelListener<TNPFriendTag> listener);

    void addFriendToMultiGroup(TNPFriendTagInputForm form, ToonModelListener<List<TNPFriendTag>> listener);

    void deleteFriend(TNPContactFriendInput input, ToonModelListener<Object> listener);

    /**
     * Refusing takes the same TNPAcceptContactFriendInput type as accepting.
     */
    void refuseFriendRequest(TNPAcceptContactFriendInput input, ToonModelListener<Object> listener);


    /**
     * Takes TNPAddFriendInput, not the TNPAddContactFriendInput used by addContactFriend.
     */
    Observable<Object> addFriend(TNPAddFriendInput tnpAddFriendInput);

    Observable<Object> deleteFriendTag(TNPFriendTagInputForm tnpFriendTagInputForm);

    void deleteFriendTag(TNPFriendTagInputForm form, ToonModelListener<Object> listener);

    /**
     * Creating a tag yields the new TNPFriendTag, while updating and deleting yield Object.
     */
    Observable<TNPFriendTag> createFriendTag(TNPFriendTagInputForm tnpFriendTagInputForm);

    Observable<Object> updateFriendTag(TNPFriendTagInputForm tnpFriendTagInputForm);

    Observable<TNPFriendTag> addFriendToOneGroup(TNPFriendTagInputForm tnpFriendTagInputForm);

    Observable<List<TNPFriendTag>> addFriendToMultiGroup(TNPFriendTagInputForm tnpFriendTagInputForm);

    Observable<Object> removeFriendFromGroup(TNPFriendTagInputForm tnpFriendTagInputForm);

    /**
     * Remark and VIP calls all take a TNPContactFriendInput.
     */
    Observable<Object> updateRemarkName(TNPContactFriendInput input);

    Observable<Object> addFriendToVIP(TNPContactFriendInput input);

    Observable<Object> removeFriendFromVIP(TNPContactFriendInput input);

    void addFriendToVIP(TNPContactFriendInput input, ToonModelListener<Object> listener);

    void removeFriendFromVIP(TNPContactFriendInput input,ToonModelListener<Object> listener);

    void updateFriendTag(TNPFriendTagInputForm form, ToonModelListener<Object> listener);

    void updateRemarkName(TNPContactFriendInput input, ToonModelListener<Object> listener);

    void removeFriendFromGroup(TNPFriendTagInputForm input, ToonModelListener<Object> listener);

    void createFriendTag(TNPFriendTagInputForm form, ToonModelListener<TNPFriendTag> listener);


    /**
     * The query returns a TNPUserSwitchList, and switchOn and switchOff take the same
     * TNPSetSwitchInput.
     */
    Observable<TNPUserSwitchList> querySwitchInfo(TNPSetSwitchInput input);

    Observable<Object> switchOn(TNPSetSwitchInput input);

    Observable<Object> switchOff(TNPSetSwitchInput input);

    /**
     * acceptContactFriendRequest and acceptFriendRequest take the same input type but are separate
     * calls, and only the latter has a listener form.
     */
    Observable<Object> acceptContactFriendRequest(TNPAcceptContactFriendInput input);

    Observable<Object> refuseFriendRequest(TNPAcceptContactFriendInput input);

    Observable<Object> deleteFriend(TNPContactFriendInput input);

    Observable<Object> acceptFriendRequest(TNPAcceptContactFriendInput input);

    void acceptFriendRequest(TNPAcceptContactFriendInput input, ToonModelListener<Object> listener);

    /**
     * Available only as an Observable.
     */
    Observable<Object> askForFriend(TNPAskForFriendInput input);

}
