/*
 * Looks up feeds by id network-first: obtainFeedList posts the ids to the feed service, writes the
 * answer into the feed table through saveFeeds and emits it, and on most errors emits what
 * queryFeeds finds in that table instead. getFeedById never calls the network; it reads the table
 * and then the card store. The listener overloads wrap the Observable forms with deliver, which
 * moves results to the main thread. getInstance calls connectionToonDB on every call, not only
 * when the singleton is made.
 */
package com.syvero.toon.business.basicmodule.feed;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.FeedDao;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.core.utils.log.ToonLog;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Looks up feeds (cards, groups, organisations) by feed id: from the feed service of the backend,
 * keeping what it answers in the user's database (table "feed"), and from that store when the
 * backend cannot be reached. The user's own cards are also found in the card store.
 */
public class FeedProvider extends BaseDao implements IFeedProvider {

    /**
     * Host part of the request; postJson combines it with PATH_OBTAIN_FEED_LIST.
     */
    static final String DOMAIN = "feed.app.example";

    static final String PATH_OBTAIN_FEED_LIST = "/feed/obtainFeedList";

    private static final String TABLE_NAME = FeedDao.TABLENAME;

    /**
     * The order here fixes the cursor indices read in queryFeeds: 0 feed id, 1 title, 2 subtitle,
     * 3 avatar, 4 tag, 5 social level, 6 service level.
     */
    private static final String[] FEED_COLUMNS = {
            FeedDao.Properties.FeedId.columnName,
            FeedDao.Properties.Title.columnName,
            FeedDao.Properties.Subtitle.columnName,
            FeedDao.Properties.AvatarId.columnName,
            FeedDao.Properties.Tag.columnName,
            FeedDao.Properties.SocialLevel.columnName,
            FeedDao.Properties.ServiceLevel.columnName};

    /**
     * Made lazily in getInstance with double-checked locking.
     */
    private static FeedProvider mInstance;

    /**
     * The shared instance, connected to the signed-in user's database.
     */
    public static FeedProvider getInstance() {
        if (mInstance == null) {
            synchronized (FeedProvider.class) {
                if (mInstance == null) {
                    mInstance = new FeedProvider();
                }
            }
        }
        mInstance.connectionToonDB();
        return mInstance;
    }

    @Override
    public void initAccess() {

    }

    @Override
    public TNPFeed getFeedById(String feedId) {
        // Local only; a feed not stored is looked up among the user's own cards, and that answer
        // is returned as it is.
        List<TNPFeed> feeds = queryFeeds(Collections.singletonList(feedId));
        if (!feeds.isEmpty()) {
            return feeds.get(0);
        }
        return FeedCardProvider.getInstance().getMyCardByFeedId(feedId);
    }

    public void deleteFeedById(String feedId) {
        try {
            // Errors are logged and not thrown, so the caller cannot tell whether a row was
            // removed.
            getDatabase(FeedDao.class).delete(TABLE_NAME, FeedDao.Properties.FeedId.columnName + "=?",
                    new String[]{String.valueOf(feedId)});
        } catch (Exception e) {
            ToonLog.log_e("database", "deleteFeedById is failed:" + e.getMessage());
        }
    }

    /**
     * Emits the feed as the backend has it now, or null when it knows none of that id.
     */
    @Override
    public Observable<TNPFeed> obtainFeed(String feedId) {
        return obtainFeedList(Collections.singletonList(feedId)).map(new Func1<List<TNPFeed>, TNPFeed>() {
            @Override
            public TNPFeed call(List<TNPFeed> feeds) {
                // An empty answer emits null rather than an error; if the backend returns several
                // feeds only the first is used.
                return feeds.isEmpty() ? null : feeds.get(0);
            }
        });
    }

    /**
     * The listener hears on the main thread.
     */
    @Override
    public void obtainFeed(String feedId, ModelListener<TNPFeed> listener) {
        deliver(obtainFeed(feedId), listener);
    }

    @Override
    public Observable<List<TNPFeed>> obtainFeedList(List<String> feedIds) {
        // Defaults to asking the backend first.
        return obtainFeedList(feedIds, false);
    }

    /**
     * @param onlyLocal true to read the stored feeds only; false to ask the backend, store its
     *                  answer and fall back to the stored feeds when it cannot be reached
     * @return the feeds found, in no particular order; ids that are not known are left out
     */
    public Observable<List<TNPFeed>> obtainFeedList(final List<String> feedIds, boolean onlyLocal) {
        if (onlyLocal) {
            // fromCallable defers the query until subscription; an empty or null id list emits an
            // empty list.
            return Observable.fromCallable(new Callable<List<TNPFeed>>() {
                @Override
                public List<TNPFeed> call() {
                    return queryFeeds(feedIds);
                }
            });
        }
        Map<String, Object> input = new HashMap<>();
        // The request body is a JSON object with the ids under "feedIdList".
        input.put("feedIdList", feedIds);
        return ToonServiceRxWrapper.getInstance().<List<TNPFeed>>postJson(DOMAIN, PATH_OBTAIN_FEED_LIST, input,
                new TypeToken<List<TNPFeed>>() {
                }.getType())
                .flatMap(new Func1<List<TNPFeed>, Observable<List<TNPFeed>>>() {
                    @Override
                    public Observable<List<TNPFeed>> call(List<TNPFeed> feeds) {
                        // A null answer counts as an empty list, so it is stored (nothing) and
                        // emitted as a success, not sent to the fallback.
                        if (feeds == null) {
                            feeds = new ArrayList<>();
                        }
                        // Stored before emitting so subscribers can then read the feeds locally;
                        // saveFeeds logs its own errors, so a store failure does not fail the
                        // request.
                        saveFeeds(feeds);
                        return Observable.just(feeds);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<List<TNPFeed>>>() {
                    @Override
                    public Observable<List<TNPFeed>> call(Throwable throwable) {
                        // An RxError of errorType 1 is passed on without the local fallback; any
                        // other error, RxError or not, tries the store.
                        if (throwable instanceof RxError && ((RxError) throwable).errorType == 1) {
                            return Observable.error(throwable);
                        }
                        List<TNPFeed> stored = queryFeeds(feedIds);
                        // Example: ids [a, b], request fails, only a stored: emits [a]; neither
                        // stored: the original error is emitted.
                        return stored.isEmpty() ? Observable.<List<TNPFeed>>error(throwable) : Observable.just(stored);
                    }
                });
    }

    /**
     * The listener hears on the main thread.
     */
    @Override
    public void obtainFeedList(List<String> feedIds, ModelListener<List<TNPFeed>> listener) {
        deliver(obtainFeedList(feedIds), listener);
    }

    /**
     * Stores the feeds in place of what was stored for their ids.
     */
    public void saveFeeds(List<TNPFeed> feeds) {
        SQLiteDatabase db = getDatabase(FeedDao.class);
        // One transaction covers the whole list; an exception on any row skips
        // setTransactionSuccessful, so endTransaction rolls back every row of the batch.
        db.beginTransaction();
        try {
            for (TNPFeed feed : feeds) {
                // Null entries and feeds without an id are skipped without ending the loop.
                if (feed == null || feed.getFeedId() == null) {
                    continue;
                }
                ContentValues cv = new ContentValues();
                cv.put(FeedDao.Properties.FeedId.columnName, feed.getFeedId());
                cv.put(FeedDao.Properties.Title.columnName, feed.getTitle());
                cv.put(FeedDao.Properties.Subtitle.columnName, feed.getSubtitle());
                cv.put(FeedDao.Properties.AvatarId.columnName, feed.getAvatarId());
                cv.put(FeedDao.Properties.Tag.columnName, feed.getTag());
                cv.put(FeedDao.Properties.SocialLevel.columnName, feed.getSocialLevel());
                cv.put(FeedDao.Properties.ServiceLevel.columnName, feed.getServiceLevel());
                upsert(db, TABLE_NAME, cv, FeedDao.Properties.FeedId.columnName + "=?", new String[]{feed.getFeedId()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ToonLog.log_e("database", "saveFeeds is failed:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    private List<TNPFeed> queryFeeds(List<String> feedIds) {
        List<TNPFeed> feeds = new ArrayList<>();
        // Returns an empty list without opening the database.
        if (feedIds == null || feedIds.isEmpty()) {
            return feeds;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(FeedDao.class);
            // The ids are written into the SQL text by DBUtils.buildStringWithList, so rawQuery is
            // given no bound arguments.
            String where = " where " + FeedDao.Properties.FeedId.columnName + " IN (" + DBUtils.buildStringWithList(feedIds) + ")";
            cursor = db.rawQuery(DBUtils.buildSelectSql(TABLE_NAME, where, FEED_COLUMNS).toString(), null);
            while (cursor != null && cursor.moveToNext()) {
                TNPFeed feed = new TNPFeed();
                feed.setFeedId(cursor.getString(0));
                feed.setTitle(cursor.getString(1));
                feed.setSubtitle(cursor.getString(2));
                feed.setAvatarId(cursor.getString(3));
                feed.setTag(cursor.getString(4));
                feed.setSocialLevel(cursor.getString(5));
                feed.setServiceLevel(cursor.getString(6));
                feeds.add(feed);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "FeedProvider query is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return feeds;
    }

    /**
     * Hands the Observable's data, or its error (an RxError's code and message, else -1 and the
     * error's message), to the listener on the main thread; a null listener is told nothing.
     */
    public static <T> void deliver(Observable<T> observable, final ModelListener<T> listener) {
        // The subscription is not returned, so the caller cannot cancel delivery.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
            // Completion needs no action; the result was already handed over in onNext.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (listener == null) {
                    return;
                }
                // Non-RxError failures are reported with code -1 and the exception's message.
                if (e instanceof RxError) {
                    listener.onFail(((RxError) e).errorCode, ((RxError) e).errorMessage);
                } else {
                    listener.onFail(-1, e.getMessage());
                }
            }

            @Override
            public void onNext(T data) {
                // Null data reaches onSuccess as well, for example from obtainFeed when the
                // backend knows no feed of that id.
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }
        });
    }
}
