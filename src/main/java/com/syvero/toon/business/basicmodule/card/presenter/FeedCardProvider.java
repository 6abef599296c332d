/*
 * Keeps the signed-in user's own cards in the my_card table, all through the database handed out
 * by getDatabase. Every read goes through queryCards, which selects the CARD_COLUMNS with a where
 * clause that queryByTypeAndStatus or the callers build, and maps each row to a TNPCardFeed by
 * column index. Every write goes through write, either upserting or only updating a row matched by
 * feed id; list writes share one transaction in writeAll. Database errors are logged and
 * swallowed, so reads then return what was read so far, often an empty list, and writes leave the
 * table as it was.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvero.toon.business.basicmodule.card.contract.IFeedCardProvider;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.MyCardDao;
import com.syvero.toon.common.toontnp.feed.TNPCardFeed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.core.utils.log.ToonLog;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Local store of the signed-in user's own cards (table my_card), filled when a card is created
 * and by the card, staff and organisation syncs. A card's type is "0" for a personal card (as
 * CreateCardPresenter stores it and the callers of getMyCardsByType("0") read it), "3"
 * for a staff card and "2" for an organisation card; a type or status given as null or empty
 * matches every card. Its use status is "1" while the card is in use.
 */
public class FeedCardProvider extends BaseDao implements IFeedCardProvider {

    public static final String TYPE_PERSONAL = "0";
    public static final String TYPE_STAFF = "3";
    public static final String TYPE_ORG = "2";

    public static final String STATUS_IN_USE = "1";

    private static final String TABLE_NAME = MyCardDao.TABLENAME;

    /** the columns read into a card, in cursor order */
    private static final String[] CARD_COLUMNS = {
            MyCardDao.Properties.FeedId.columnName,
            MyCardDao.Properties.UserId.columnName,
            MyCardDao.Properties.Title.columnName,
            MyCardDao.Properties.Subtitle.columnName,
            MyCardDao.Properties.AvatarId.columnName,
            MyCardDao.Properties.Tag.columnName,
            MyCardDao.Properties.Version.columnName,
            MyCardDao.Properties.UseStatus.columnName,
            MyCardDao.Properties.LbsStatus.columnName,
            MyCardDao.Properties.Type.columnName};

    private static FeedCardProvider mInstance;

    /**
     * The shared instance, connected to the signed-in user's database.
     */
    public static FeedCardProvider getInstance() {
        if (mInstance == null) {
            synchronized (FeedCardProvider.class) {
                if (mInstance == null) {
                    mInstance = new FeedCardProvider();
                }
            }
        }
        // Runs on every call, not only when the instance is first made, so each caller gets the
        // instance connected again before use.
        mInstance.connectionToonDB();
        return mInstance;
    }

    @Override
    public void initAccess() {

    }

    @Override
    public void insertOrUpdateMyCards(List<TNPCardFeed> list) {
        writeAll(list, true, "insertOrUpdateMyCards");
    }

    @Override
    public void insertOrUpdateMyCard(TNPCardFeed tnpCardFeed) {
        if (tnpCardFeed == null) {
            return;
        }
        try {
            // A single card is written without an explicit transaction, unlike the list writes in
            // writeAll.
            write(getDatabase(MyCardDao.class), tnpCardFeed, true);
        } catch (Exception e) {
            ToonLog.log_e("database", "insertOrUpdateMyCard is failed:" + e.getMessage());
        }
    }

    @Override
    public TNPCardFeed getMyCardByFeedId(String myFeedId) {
        // String.valueOf turns a null id into the text "null", so a null id matches no real feed
        // id rather than failing.
        List<TNPCardFeed> cards = queryCards(" where " + MyCardDao.Properties.FeedId.columnName + "=?",
                new String[]{String.valueOf(myFeedId)});
        // When a feed id is stored more than once, only the first row read is returned; a failed
        // query also gives null here.
        return cards.isEmpty() ? null : cards.get(0);
    }

    @Override
    public List<String> getAllMyCardFeedIds() {
        // A null where clause selects every row of the table.
        return feedIds(queryCards(null, null));
    }

    @Override
    public String getCardStatusByFeedId(String myFeedId) {
        TNPCardFeed card = getMyCardByFeedId(myFeedId);
        // Null both when the card is not stored and when its stored status is null.
        return card == null ? null : card.getUseStatus();
    }

    @Override
    public int getCardCount(String type, String status) {
        // Counts by loading the matching rows; a limit of -1 leaves the query unbounded.
        return queryByTypeAndStatus(type, status, -1, -1).size();
    }

    @Override
    public List<String> getMyCardFeedIdsByType(String type) {
        return feedIds(queryByTypeAndStatus(type, null, -1, -1));
    }

    /**
     * Updates the stored cards among the given ones; cards not stored are not added.
     */
    @Override
    public void updateToonCardFeeds(List<TNPCardFeed> list) {
        writeAll(list, false, "updateToonCardFeeds");
    }

    @Override
    public void deleteCard(String feedId) {
        deleteCardByFeedIds(Arrays.asList(feedId));
    }

    @Override
    public List<TNPFeed> getMyCardsByType(String type) {
        // The rows are copied into a new list because a List of TNPCardFeed cannot be returned as
        // a List of TNPFeed directly.
        return new ArrayList<TNPFeed>(queryByTypeAndStatus(type, null, -1, -1));
    }

    @Override
    public List<TNPFeed> getMyCardsByType(String type, String status, int offset, int limit) {
        // A negative limit returns all matches; a negative offset is treated as 0 when a limit is
        // given.
        return new ArrayList<TNPFeed>(queryByTypeAndStatus(type, status, offset, limit));
    }

    /**
     * @return the feed ids of the cards of the type that are in use
     */
    @Override
    public List<String> getMyExchangeableCards(String cardType) {
        return feedIds(queryByTypeAndStatus(cardType, STATUS_IN_USE, -1, -1));
    }

    /**
     * @return the cards of the type that are in use
     */
    @Override
    public List<TNPFeed> getCanSwapCards(String type) {
        return new ArrayList<TNPFeed>(queryByTypeAndStatus(type, STATUS_IN_USE, -1, -1));
    }

    @Override
    public boolean isCardExist(String feedId) {
        return getMyCardByFeedId(feedId) != null;
    }

    @Override
    public void deleteCardByFeedIds(List<String> feedIdList) {
        // Without this guard the IN list would be empty and the statement invalid.
        if (feedIdList == null || feedIdList.isEmpty()) {
            return;
        }
        try {
            // All the given ids are removed in one statement; ids that are not stored are simply
            // not matched.
            getDatabase(MyCardDao.class).execSQL("DELETE FROM " + TABLE_NAME + " WHERE "
                    + MyCardDao.Properties.FeedId.columnName + " IN (" + DBUtils.buildStringWithList(feedIdList) + ")");
        } catch (Exception e) {
            ToonLog.log_e("database", "deleteCardByFeedIds is failed:" + e.getMessage());
        }
    }

    /**
     * Whether the user has a card in use, personal, staff or organisation, to enter the app with
     * (toon://feedCardProvider/isCardExistByTypes).
     */
    public boolean isCardExistByTypes() {
        StringBuilder where = new StringBuilder(" where ");
        where.append(MyCardDao.Properties.Type.columnName).append(" IN (")
                .append(DBUtils.buildStringWithList(Arrays.asList(TYPE_PERSONAL, TYPE_STAFF, TYPE_ORG)))
                .append(") AND ").append(MyCardDao.Properties.UseStatus.columnName).append("=?");
        // Only the status is bound as an argument; the three type values are written into the IN
        // list itself.
        return !queryCards(where.toString(), new String[]{STATUS_IN_USE}).isEmpty();
    }

    /**
     * Writes the cards' rows (see write) in one transaction; on failure none is written and the
     * failure is logged under the caller's name.
     */
    private void writeAll(List<TNPCardFeed> list, boolean insert, String caller) {
        if (list == null || list.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getDatabase(MyCardDao.class);
        // Writing the whole list in one transaction also avoids a separate commit for each row.
        db.beginTransaction();
        try {
            for (TNPCardFeed card : list) {
                write(db, card, insert);
            }
            // Only reached when every card was written; an exception skips it, so endTransaction
            // rolls back all rows of the list.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ToonLog.log_e("database", caller + " is failed:" + e.getMessage());
        } finally {
            // Runs on success and on failure, so the database is never left inside an open
            // transaction.
            db.endTransaction();
        }
    }

    /**
     * Writes the card's row: updates it by feed id, and inserts it when there is none and insert
     * is true.
     */
    private void write(SQLiteDatabase db, TNPCardFeed card, boolean insert) {
        ContentValues cv = new ContentValues();
        cv.put(MyCardDao.Properties.FeedId.columnName, card.getFeedId());
        cv.put(MyCardDao.Properties.UserId.columnName, card.getUserId());
        cv.put(MyCardDao.Properties.Title.columnName, card.getTitle());
        cv.put(MyCardDao.Properties.Subtitle.columnName, card.getSubtitle());
        cv.put(MyCardDao.Properties.AvatarId.columnName, card.getAvatarId());
        cv.put(MyCardDao.Properties.Tag.columnName, card.getTag());
        cv.put(MyCardDao.Properties.Version.columnName, card.getVersion());
        cv.put(MyCardDao.Properties.UseStatus.columnName, card.getUseStatus());
        cv.put(MyCardDao.Properties.LbsStatus.columnName, card.getLbsStatus());
        // The row's id column is not set, so a newly inserted row gets its id from the table; that
        // id gives the order used by queryByTypeAndStatus.
        cv.put(MyCardDao.Properties.Type.columnName, card.getType());
        String where = MyCardDao.Properties.FeedId.columnName + "=?";
        String[] args = new String[]{String.valueOf(card.getFeedId())};
        if (insert) {
            upsert(db, TABLE_NAME, cv, where, args);
        } else {
            // Affects no row when the card's feed id is not stored, which is how
            // updateToonCardFeeds skips unknown cards.
            db.update(TABLE_NAME, cv, where, args);
        }
    }

    private List<TNPCardFeed> queryByTypeAndStatus(String type, String status, int offset, int limit) {
        List<String> conditions = new ArrayList<>();
        List<String> args = new ArrayList<>();
        // TextUtils.isEmpty is true for both null and "", so either one drops the type filter.
        if (!TextUtils.isEmpty(type)) {
            conditions.add(MyCardDao.Properties.Type.columnName + "=?");
            args.add(type);
        }
        if (!TextUtils.isEmpty(status)) {
            conditions.add(MyCardDao.Properties.UseStatus.columnName + "=?");
            args.add(status);
        }
        // With no filters the clause holds only ORDER BY, so every card is returned in id order.
        StringBuilder where = new StringBuilder();
        if (!conditions.isEmpty()) {
            where.append(" where ").append(TextUtils.join(" AND ", conditions));
        }
        where.append(" ORDER BY ").append(MyCardDao.Properties.Id.columnName);
        // For example offset 20 and limit 10 give LIMIT 10 OFFSET 20, and offset -1 with limit 10
        // gives LIMIT 10 OFFSET 0.
        if (limit >= 0) {
            where.append(" LIMIT ").append(limit).append(" OFFSET ").append(Math.max(offset, 0));
        }
        // The argument array has one entry per condition added above, in the same order as its
        // placeholder.
        return queryCards(where.toString(), args.toArray(new String[0]));
    }

    private List<TNPCardFeed> queryCards(String where, String[] args) {
        List<TNPCardFeed> cards = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(MyCardDao.class);
            // Columns are selected in CARD_COLUMNS order, which is what makes the indexes 0 to 9
            // below line up with the setters.
            String sql = DBUtils.buildSelectSql(TABLE_NAME, where, CARD_COLUMNS).toString();
            cursor = db.rawQuery(sql, args);
            // If rawQuery returns null the loop is skipped and an empty list is returned.
            while (cursor != null && cursor.moveToNext()) {
                TNPCardFeed card = new TNPCardFeed();
                card.setFeedId(cursor.getString(0));
                card.setUserId(cursor.getString(1));
                card.setTitle(cursor.getString(2));
                card.setSubtitle(cursor.getString(3));
                card.setAvatarId(cursor.getString(4));
                card.setTag(cursor.getString(5));
                card.setVersion(cursor.getString(6));
                card.setUseStatus(cursor.getString(7));
                card.setLbsStatus(cursor.getString(8));
                card.setType(cursor.getString(9));
                cards.add(card);
            }
        } catch (Exception e) {
            // Cards read before the failure stay in the list and are still returned.
            ToonLog.log_e("database", "FeedCardProvider query is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                // Closed in finally so the cursor is released whether the read ended normally or
                // by an exception.
                cursor.close();
            }
        }
        return cards;
    }

    private static List<String> feedIds(List<TNPCardFeed> cards) {
        List<String> ids = new ArrayList<>();
        for (TNPCardFeed card : cards) {
            // Ids keep the order of the given cards, which is id order for lists from
            // queryByTypeAndStatus.
            ids.add(card.getFeedId());
        }
        return ids;
    }
}
