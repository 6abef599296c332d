package com.syvero.toon.business.contact.model;

import android.content.Intent;

import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.common.toontnp.TNPContactService;
import com.syvero.toon.common.toontnp.contact.TNPContactFriend;
import com.syvero.toon.core.utils.AppContextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Brings the stored contacts of my cards in line with the backend's list, then tells the contact
 * screens through the broadcast "broadcast_contact_refresh".
 */
public final class ContactFriendSync {

    public static final String ACTION_CONTACT_REFRESH = "broadcast_contact_refresh";

    private ContactFriendSync() {
    }

    /**
     * @return the contacts of all my cards as the backend lists them, after they were stored
     */
    public static Observable<List<TNPContactFriend>> syncFriends() {
        final List<String> myFeedIds = FeedCardProvider.getInstance().getAllMyCardFeedIds();
        return TNPContactService.getListFriend(myFeedIds).doOnNext(new Action1<List<TNPContactFriend>>() {
            @Override
            public void call(List<TNPContactFriend> contacts) {
                Set<String> cards = new LinkedHashSet<>(myFeedIds);
                if (contacts != null) {
                    for (TNPContactFriend contact : contacts) {
                        cards.add(contact.getMyFeedId());
                    }
                }
                new ContactFriendDBModel().replaceContacts(new ArrayList<>(cards), contacts);
                AppContextUtils.getAppContext().sendBroadcast(new Intent(ACTION_CONTACT_REFRESH));
            }
        });
    }

    /**
     * @return the call followed by a sync of the stored contacts; it answers the call's data, also
     * when the sync fails (the next sync catches up)
     */
    public static Observable<Object> thenSync(Observable<Object> call) {
        return call.flatMap(new Func1<Object, Observable<Object>>() {
            @Override
            public Observable<Object> call(final Object data) {
                return syncFriends().map(new Func1<List<TNPContactFriend>, Object>() {
                    @Override
                    public Object call(List<TNPContactFriend> contacts) {
                        return data;
                    }
                }).onErrorReturn(new Func1<Throwable, Object>() {
                    @Override
                    public Object call(Throwable throwable) {
                        return data;
                    }
                });
            }
        });
    }
}
