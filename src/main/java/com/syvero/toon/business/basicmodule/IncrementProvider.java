package com.syvero.toon.business.basicmodule;

import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.user.login.util.BackgroundTasks;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Runs the incremental syncs of the locally stored feeds and tells the listeners, on the main
 * thread, how each ended, with the sync's name and type. The syncs of the user's own cards (personal, staff,
 * organisation) fetch what changed and store it in FeedCardProvider. The contact, group, relation
 * and colleague syncs fetch everything from their services (version "0") and report the outcome;
 * their answers are kept by the stores of those areas, which this class does not reach.
 */
public class IncrementProvider implements IIncrementProvider {

    public static final int TYPE_CONTACT = 1;
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_CARD = 3;
    public static final int TYPE_ORG_CARD = 4;
    public static final int TYPE_STAFF = 5;
    /** the colleague sync, as the contact screens expect it */
    public static final int TYPE_COLLEAGUE = 6;
    public static final int TYPE_RELATION = 7;

    static final String CONTACT_DOMAIN = "contact.app.example";
    static final String GROUP_DOMAIN = "group.app.example";

    private final List<IncrementSyncListener> listeners = new CopyOnWriteArrayList<>();

    private final CardModel cardModel = new CardModel();

    @Override
    public void incrementUpdateContactFeed() {
        run("incrementUpdateContactFeed", TYPE_CONTACT, fetch(CONTACT_DOMAIN, "/contact/incrementContactFeeds"));
    }

    @Override
    public void incrementUpdateGroupFeeds() {
        run(BackgroundTasks.TaskNames.GET_MY_GROUP_FEEDS_BY_USER_ID, TYPE_GROUP, fetch(GROUP_DOMAIN, "/group/incrementGroupFeeds"));
    }

    @Override
    public void incrementUpdateCardFeeds() {
        run("incrementUpdateCardFeeds", TYPE_CARD, cardModel.incrementUpdateCardFeeds());
    }

    @Override
    public void incrementUpdateOrgCardFeeds() {
        run("incrementUpdateOrgCardFeeds", TYPE_ORG_CARD, cardModel.incrementUpdateOrgCardFeeds());
    }

    @Override
    public void incrementUpdateStaffFeeds() {
        run("incrementUpdateStaffFeeds", TYPE_STAFF, cardModel.incrementUpdateStaffFeeds());
    }

    @Override
    public void incrementUpdateFeedRelationList() {
        run(BackgroundTasks.TaskNames.GET_BLACK_LIST, TYPE_RELATION,
                fetch(CONTACT_DOMAIN, "/contact/incrementFeedRelationList"));
    }

    @Override
    public void incrementUpdateColleagueFeeds() {
        run("incrementUpdateColleagueFeeds", TYPE_COLLEAGUE,
                fetch(CONTACT_DOMAIN, "/contact/incrementColleagueFeeds"));
    }

    @Override
    public void addFeedListener(IncrementSyncListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeFeedListener(IncrementSyncListener listener) {
        listeners.remove(listener);
    }

    /**
     * Fetches a feed list from version "0"; an answer whose meta code is not 0 fails.
     */
    private static Observable<Boolean> fetch(String domain, String path) {
        return ToonServiceRxWrapper.getInstance()
                .postJson(domain, path, Collections.singletonMap("version", "0"), Object.class)
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object data) {
                        return Boolean.TRUE;
                    }
                });
    }

    private void run(final String taskName, final int type, Observable<Boolean> sync) {
        sync.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                for (IncrementSyncListener listener : listeners) {
                    listener.syncFailed(type);
                }
                BackgroundTasks.notification(taskName, false);
            }

            @Override
            public void onNext(Boolean done) {
                for (IncrementSyncListener listener : listeners) {
                    listener.syncSuccess(taskName, type);
                }
                BackgroundTasks.notification(taskName, true);
            }
        });
    }
}
