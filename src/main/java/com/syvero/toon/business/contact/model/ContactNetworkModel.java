/*
 * Passes each contact request straight to TNPContactService. For many requests it also offers a
 * second form that takes a ToonModelListener instead of returning the Observable. The listener
 * forms all go through listen, which subscribes once, moves the callbacks to the main thread and
 * turns the outcome into onSuccess or onFail calls. No state is held between calls.
 */
package com.syvero.toon.business.contact.model;

import com.syvero.toon.business.contact.contract.IContactNetworkModel;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.TNPContactService;
import com.syvero.toon.common.toontnp.common.MetaBean;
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
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The network calls for friends, tags, VIP state and switches, through the backend's contact
 * service. The listener forms answer on the main thread; a failure gives the backend's code, or
 * -1 when no answer came.
 */
public class ContactNetworkModel implements IContactNetworkModel {

    /**
     * Subscribes to the call and hands its outcome to the listener on the main thread.
     */
    public static <T> void listen(Observable<T> call, final ToonModelListener<T> listener) {
        // observeOn moves only the callbacks to the main thread; the request itself runs on
        // whatever scheduler the Observable already uses. The subscription is not returned, so it
        // cannot be cancelled from here.
        call.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
            // Completion needs no callback, because success is already reported for each item in
            // onNext.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An RxError carries the backend's code; any other throwable gives -1. A null
                // listener simply drops the outcome.
                if (listener != null) {
                    listener.onFail(e instanceof RxError ? ((RxError) e).errorCode : -1);
                }
            }

            @Override
            public void onNext(T data) {
                // Each emitted item triggers its own onSuccess with a fixed meta of code 0 and
                // "success", so an Observable that emits two items calls the listener twice.
                if (listener != null) {
                    listener.onSuccess(new MetaBean(0, "success"), data);
                }
            }
        });
    }

    @Override
    public Observable<TNPFriendTagList> getListFriendTag(TNPFriendTagInputForm input) {
        // Returns the service call unchanged; subscribing is left to the caller.
        return TNPContactService.getListFriendTag(input);
    }
    @Override
    public void getListFriendTag(TNPFriendTagInputForm input, ToonModelListener<TNPFriendTagList> listener) {
        // The listener form of the same call: the data is the same, only delivered through the
        // listener on the main thread.
        listen(getListFriendTag(input), listener);
    }
    /**
     * Offered only as an Observable; a caller that wants a listener can pass the result to the
     * public listen itself.
     */
    @Override
    public Observable<Object> addContactFriend(TNPAddContactFriendInput input) {
        return TNPContactService.addContactFriend(input);
    }
    @Override
    public Observable<Object> deleteFeedIdContactRelation(TNPDeleteFeedIdInput input) {
        return TNPContactService.deleteFeedIdContactRelation(input);
    }
    @Override
    public void deleteFeedIdContactRelation(TNPDeleteFeedIdInput input, ToonModelListener<Object> listener) {
        listen(deleteFeedIdContactRelation(input), listener);
    }
    @Override
    public Observable<TNPFriendTag> addFriendToOneGroup(TNPFriendTagInputForm input) {
        return TNPContactService.addFriendToOneGroup(input);
    }
    @Override
    public void addFriendToOneGroup(TNPFriendTagInputForm input, ToonModelListener<TNPFriendTag> listener) {
        listen(addFriendToOneGroup(input), listener);
    }
    /**
     * Answers with a list of tags, whereas addFriendToOneGroup answers with a single tag for the
     * same input type.
     */
    @Override
    public Observable<List<TNPFriendTag>> addFriendToMultiGroup(TNPFriendTagInputForm input) {
        return TNPContactService.addFriendToMultiGroup(input);
    }
    @Override
    public void addFriendToMultiGroup(TNPFriendTagInputForm input, ToonModelListener<List<TNPFriendTag>> listener) {
        listen(addFriendToMultiGroup(input), listener);
    }
    @Override
    public Observable<Object> deleteFriend(TNPContactFriendInput input) {
        return TNPContactService.deleteFriend(input);
    }
    @Override
    public void deleteFriend(TNPContactFriendInput input, ToonModelListener<Object> listener) {
        listen(deleteFriend(input), listener);
    }
    @Override
    public Observable<Object> refuseFriendRequest(TNPAcceptContactFriendInput input) {
        return TNPContactService.refuseFriendRequest(input);
    }
    @Override
    public void refuseFriendRequest(TNPAcceptContactFriendInput input, ToonModelListener<Object> listener) {
        listen(refuseFriendRequest(input), listener);
    }
    /**
     * Like addContactFriend, this has no listener form.
     */
    @Override
    public Observable<Object> addFriend(TNPAddFriendInput input) {
        return TNPContactService.addFriend(input);
    }
    @Override
    public Observable<Object> deleteFriendTag(TNPFriendTagInputForm input) {
        return TNPContactService.deleteFriendTag(input);
    }
    @Override
    public void deleteFriendTag(TNPFriendTagInputForm input, ToonModelListener<Object> listener) {
        listen(deleteFriendTag(input), listener);
    }
    /**
     * The created TNPFriendTag is what the listener form hands to onSuccess, while updateFriendTag
     * and deleteFriendTag answer with a plain Object.
     */
    @Override
    public Observable<TNPFriendTag> createFriendTag(TNPFriendTagInputForm input) {
        return TNPContactService.createFriendTag(input);
    }
    @Override
    public void createFriendTag(TNPFriendTagInputForm input, ToonModelListener<TNPFriendTag> listener) {
        listen(createFriendTag(input), listener);
    }
    @Override
    public Observable<Object> updateFriendTag(TNPFriendTagInputForm input) {
        return TNPContactService.updateFriendTag(input);
    }
    @Override
    public void updateFriendTag(TNPFriendTagInputForm input, ToonModelListener<Object> listener) {
        listen(updateFriendTag(input), listener);
    }
    @Override
    public Observable<Object> removeFriendFromGroup(TNPFriendTagInputForm input) {
        return TNPContactService.removeFriendFromGroup(input);
    }
    @Override
    public void removeFriendFromGroup(TNPFriendTagInputForm input, ToonModelListener<Object> listener) {
        listen(removeFriendFromGroup(input), listener);
    }
    @Override
    public Observable<Object> updateRemarkName(TNPContactFriendInput input) {
        return TNPContactService.updateRemarkName(input);
    }
    @Override
    public void updateRemarkName(TNPContactFriendInput input, ToonModelListener<Object> listener) {
        listen(updateRemarkName(input), listener);
    }
    @Override
    public Observable<Object> addFriendToVIP(TNPContactFriendInput input) {
        return TNPContactService.addFriendToVIP(input);
    }
    @Override
    public void addFriendToVIP(TNPContactFriendInput input, ToonModelListener<Object> listener) {
        listen(addFriendToVIP(input), listener);
    }
    @Override
    public Observable<Object> removeFriendFromVIP(TNPContactFriendInput input) {
        return TNPContactService.removeFriendFromVIP(input);
    }
    @Override
    public void removeFriendFromVIP(TNPContactFriendInput input, ToonModelListener<Object> listener) {
        listen(removeFriendFromVIP(input), listener);
    }
    /**
     * querySwitchInfo, switchOn and switchOff exist only as Observables.
     */
    @Override
    public Observable<TNPUserSwitchList> querySwitchInfo(TNPSetSwitchInput input) {
        return TNPContactService.querySwitchInfo(input);
    }
    @Override
    public Observable<Object> switchOn(TNPSetSwitchInput input) {
        return TNPContactService.switchOn(input);
    }
    @Override
    public Observable<Object> switchOff(TNPSetSwitchInput input) {
        return TNPContactService.switchOff(input);
    }
    /**
     * acceptContactFriendRequest and acceptFriendRequest call two different service methods with
     * the same input type; only acceptFriendRequest has a listener form.
     */
    @Override
    public Observable<Object> acceptContactFriendRequest(TNPAcceptContactFriendInput input) {
        return TNPContactService.acceptContactFriendRequest(input);
    }
    @Override
    public Observable<Object> acceptFriendRequest(TNPAcceptContactFriendInput input) {
        return TNPContactService.acceptFriendRequest(input);
    }
    @Override
    public void acceptFriendRequest(TNPAcceptContactFriendInput input, ToonModelListener<Object> listener) {
        listen(acceptFriendRequest(input), listener);
    }
    /**
     * Observable only; its outcome reaches no listener unless the caller passes it to listen.
     */
    @Override
    public Observable<Object> askForFriend(TNPAskForFriendInput input) {
        return TNPContactService.askForFriend(input);
    }
}
