package com.syvero.toon.business.basicmodule.group.presenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.toon.business.basicmodule.group.contract.IFeedGroupProvider;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.FeedGroupDao;
import com.syvero.toon.common.dao.entity.MyGroupDao;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.group.TNPGroupOutputForm;
import com.syvero.toon.core.utils.log.ToonLog;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of groups: the groups the app holds with the version they came in (table
 * "feed_group"), and which of the user's cards is in which group and in what role (table
 * "my_group"). A search type "2" means the groups a card leads; any other type ("1", or empty)
 * every group a card is in. An empty card feed id means all of the user's cards.
 */
public class FeedGroupProvider extends BaseDao implements IFeedGroupProvider {

    public static final String PERMISSION_MEMBER = "1";
    public static final String PERMISSION_LEADER = "2";

    private static final String TYPE_LEADER = "2";

    private static final String MY_GROUP = MyGroupDao.TABLENAME;

    private static final String FEED_GROUP = FeedGroupDao.TABLENAME;

    private static final Gson GSON = new Gson();

    private static FeedGroupProvider mInstance;

    /**
     * The shared instance, connected to the signed-in user's database.
     */
    public static FeedGroupProvider getInstance() {
        if (mInstance == null) {
            synchronized (FeedGroupProvider.class) {
                if (mInstance == null) {
                    mInstance = new FeedGroupProvider();
                }
            }
        }
        mInstance.connectionToonDB();
        return mInstance;
    }

    @Override
    public void initAccess() {

    }

    /**
     * @return the tag of a group filed under the given categories ("id@name,id@name"): the names
     * joined by commas
     */
    public static String getGroupTag(String broadcastCategory) {
        if (TextUtils.isEmpty(broadcastCategory)) {
            return "";
        }
        List<String> names = new ArrayList<>();
        for (String category : broadcastCategory.split(",")) {
            if (!TextUtils.isEmpty(category)) {
                names.add(category.substring(category.indexOf('@') + 1));
            }
        }
        return TextUtils.join(",", names);
    }

    /**
     * @return the group as stored, carrying the version it came in, or null
     */
    public TNPGroupOutputForm getGroupOutputFormFeedId(String feedId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(FeedGroupDao.class);
            String sql = DBUtils.buildSelectSql(FEED_GROUP, " where " + FeedGroupDao.Properties.FeedId.columnName + "=?",
                    FeedGroupDao.Properties.Version.columnName, FeedGroupDao.Properties.Data.columnName).toString();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(feedId)});
            if (cursor != null && cursor.moveToFirst()) {
                TNPGroupOutputForm group = GSON.fromJson(cursor.getString(1), TNPGroupOutputForm.class);
                group.setVersion(cursor.getLong(0));
                return group;
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "getGroupOutputFormFeedId is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Stores the group in place of what was stored for it, and refreshes its title, subtitle,
     * avatar and tag in the user's group list.
     */
    public void addOrUpdateGroupInfo(TNPGroupOutputForm group) {
        try {
            SQLiteDatabase db = getDatabase(FeedGroupDao.class);
            ContentValues cv = new ContentValues();
            cv.put(FeedGroupDao.Properties.FeedId.columnName, group.getFeedId());
            cv.put(FeedGroupDao.Properties.Version.columnName, group.getVersion());
            cv.put(FeedGroupDao.Properties.Data.columnName, GSON.toJson(group));
            upsert(db, FEED_GROUP, cv, FeedGroupDao.Properties.FeedId.columnName + "=?", new String[]{group.getFeedId()});
            getDatabase(MyGroupDao.class).update(MY_GROUP, describe(group), MyGroupDao.Properties.FeedId.columnName + "=?",
                    new String[]{group.getFeedId()});
        } catch (Exception e) {
            ToonLog.log_e("database", "addOrUpdateGroupInfo is failed:" + e.getMessage());
        }
    }

    /**
     * Records that the card is in the group, in the given role ("1" member, "2" leader), and
     * stores the group.
     */
    public void addMyGroup(String cardFeedId, TNPGroupOutputForm group, String permissionType) {
        addOrUpdateGroupInfo(group);
        try {
            SQLiteDatabase db = getDatabase(MyGroupDao.class);
            ContentValues cv = describe(group);
            cv.put(MyGroupDao.Properties.FeedId.columnName, group.getFeedId());
            cv.put(MyGroupDao.Properties.CardFeedId.columnName, cardFeedId);
            cv.put(MyGroupDao.Properties.PermissionType.columnName, permissionType);
            upsert(db, MY_GROUP, cv, MyGroupDao.Properties.FeedId.columnName + "=? AND "
                    + MyGroupDao.Properties.CardFeedId.columnName + "=?", new String[]{group.getFeedId(), String.valueOf(cardFeedId)});
        } catch (Exception e) {
            ToonLog.log_e("database", "addMyGroup is failed:" + e.getMessage());
        }
    }

    /**
     * Makes the card's groups exactly the given ones, its role in each read from the group's
     * leader card.
     */
    public void replaceMyGroupsOfCard(String cardFeedId, List<TNPGroupOutputForm> groups) {
        deleteMyGroupByCard(cardFeedId);
        for (TNPGroupOutputForm group : groups) {
            addMyGroup(cardFeedId, group, TextUtils.equals(cardFeedId, group.getCardFeedId()) ? PERMISSION_LEADER : PERMISSION_MEMBER);
        }
    }

    /**
     * Changes the card's role in the group ("1" member, "2" leader), when it is in it.
     */
    public void setPermissionType(String groupFeedId, String cardFeedId, String permissionType) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(MyGroupDao.Properties.PermissionType.columnName, permissionType);
            getDatabase(MyGroupDao.class).update(MY_GROUP, cv, MyGroupDao.Properties.FeedId.columnName + "=? AND "
                    + MyGroupDao.Properties.CardFeedId.columnName + "=?", new String[]{String.valueOf(groupFeedId), String.valueOf(cardFeedId)});
        } catch (Exception e) {
            ToonLog.log_e("database", "setPermissionType is failed:" + e.getMessage());
        }
    }

    /**
     * Forgets every group of the card.
     */
    public void deleteMyGroupByCard(String cardFeedId) {
        try {
            getDatabase(MyGroupDao.class).delete(MY_GROUP, MyGroupDao.Properties.CardFeedId.columnName + "=?",
                    new String[]{String.valueOf(cardFeedId)});
        } catch (Exception e) {
            ToonLog.log_e("database", "deleteMyGroupByCard is failed:" + e.getMessage());
        }
    }

    /**
     * @return the card's role in the group ("1" member, "2" leader), or null when it is not in it
     */
    public String getPermissionType(String groupFeedId, String cardFeedId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(MyGroupDao.class);
            String sql = DBUtils.buildSelectSql(MY_GROUP, " where " + MyGroupDao.Properties.FeedId.columnName + "=? AND "
                    + MyGroupDao.Properties.CardFeedId.columnName + "=?", MyGroupDao.Properties.PermissionType.columnName).toString();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(groupFeedId), String.valueOf(cardFeedId)});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "getPermissionType is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @return the groups of the card (of all the user's cards when feedId is empty) of the type
     * whose titles contain the keyword (all when it is empty), each once, as feeds
     */
    public List<TNPFeed> getMyGroupBySearch(String feedId, String type, String keyword) {
        List<String> args = new ArrayList<>();
        String where = where(feedId, type, keyword, args) + " GROUP BY " + MyGroupDao.Properties.FeedId.columnName
                + " ORDER BY MIN(" + MyGroupDao.Properties.Id.columnName + ")";
        List<TNPFeed> groups = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase(MyGroupDao.class);
            String sql = DBUtils.buildSelectSql(MY_GROUP, where, MyGroupDao.Properties.FeedId.columnName,
                    MyGroupDao.Properties.Title.columnName, MyGroupDao.Properties.Subtitle.columnName,
                    MyGroupDao.Properties.AvatarId.columnName, MyGroupDao.Properties.Tag.columnName).toString();
            cursor = db.rawQuery(sql, args.toArray(new String[0]));
            while (cursor != null && cursor.moveToNext()) {
                TNPFeed group = new TNPFeed();
                group.setFeedId(cursor.getString(0));
                group.setTitle(cursor.getString(1));
                group.setSubtitle(cursor.getString(2));
                group.setAvatarId(cursor.getString(3));
                group.setTag(cursor.getString(4));
                groups.add(group);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "getMyGroupBySearch is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groups;
    }

    @Override
    public long getMyGroupCountBySearch(String feedId, String type, String keyword) {
        return getMyGroupBySearch(feedId, type, keyword).size();
    }

    private static String where(String feedId, String type, String keyword, List<String> args) {
        List<String> conditions = new ArrayList<>();
        if (!TextUtils.isEmpty(feedId)) {
            conditions.add(MyGroupDao.Properties.CardFeedId.columnName + "=?");
            args.add(feedId);
        }
        if (TYPE_LEADER.equals(type)) {
            conditions.add(MyGroupDao.Properties.PermissionType.columnName + "=?");
            args.add(PERMISSION_LEADER);
        }
        if (!TextUtils.isEmpty(keyword)) {
            conditions.add(MyGroupDao.Properties.Title.columnName + " LIKE ?");
            args.add("%" + keyword + "%");
        }
        return conditions.isEmpty() ? "" : " where " + TextUtils.join(" AND ", conditions);
    }

    private static ContentValues describe(TNPGroupOutputForm group) {
        ContentValues cv = new ContentValues();
        cv.put(MyGroupDao.Properties.Title.columnName, group.getName());
        cv.put(MyGroupDao.Properties.Subtitle.columnName, group.getSpreadTitle());
        cv.put(MyGroupDao.Properties.AvatarId.columnName, group.getGroupLogo());
        cv.put(MyGroupDao.Properties.Tag.columnName, getGroupTag(group.getBroadcastCategory()));
        return cv;
    }
}
