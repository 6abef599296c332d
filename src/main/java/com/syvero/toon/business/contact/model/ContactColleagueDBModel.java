/*
 * Keeps the colleagues of my staff cards, the colleague groups and the group memberships in the
 * encrypted SQLCipher database, and reads colleagues back as feeds. Every colleague read goes
 * through read, which maps rows of the six COLUMNS into TNPStaffCardItem objects. Queries across
 * all cards also pass through distinct, which keeps the first row per colleague feed id. A card id
 * that is empty, null or "-1" stands for all my cards. Each bulk write runs in one transaction
 * that is rolled back and only logged when a step fails, so callers never see the exception.
 */
package com.syvero.toon.business.contact.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvero.toon.business.contact.contract.IContactColleagueDBModel;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.ColleagueGroupDao;
import com.syvero.toon.common.dao.entity.ColleagueGroupRelation;
import com.syvero.toon.common.dao.entity.ColleagueGroupRelationDao;
import com.syvero.toon.common.dao.entity.ContactColleagueDao;
import com.syvero.toon.common.toontnp.company.OrgGroupEntity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.feed.TNPStaffCardItem;
import com.syvero.toon.core.utils.log.ToonLog;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The colleagues of my staff cards (table contact_colleague), the colleague groups
 * (colleague_group) and who belongs to which (colleague_group_relation).
 */
public class ContactColleagueDBModel extends BaseDao implements IContactColleagueDBModel {

    private static final String TABLE_NAME = ContactColleagueDao.TABLENAME;

    /**
     * The cursor indexes 0 to 5 in read rely on this order, so a new column must be appended here
     * and read at the next index.
     */
    private static final String[] COLUMNS = {
            ContactColleagueDao.Properties.MyFeedId.columnName,
            ContactColleagueDao.Properties.FeedId.columnName,
            ContactColleagueDao.Properties.Title.columnName,
            ContactColleagueDao.Properties.Subtitle.columnName,
            ContactColleagueDao.Properties.AvatarId.columnName,
            ContactColleagueDao.Properties.Tag.columnName};

    /**
     * Calls connectionToonDB once per instance, before any method asks getDatabase for a table.
     */
    public ContactColleagueDBModel() {
        connectionToonDB();
    }

    @Override
    public void initAccess() {
    }

    @Override
    public long getColleagueCount() {
        // Counts colleagues across every card, so one person listed under two of my cards counts
        // once.
        return distinct(read(null, null)).size();
    }

    @Override
    public List<TNPFeed> getColleaguesByFeedId(String myFeedId) {
        // For all cards the rows are collapsed by colleague feed id; for one card they are
        // returned as stored, one item per row.
        if (TextUtils.isEmpty(myFeedId) || "-1".equals(myFeedId)) {
            return new ArrayList<TNPFeed>(distinct(read(null, null)));
        }
        return new ArrayList<TNPFeed>(read(" where " + ContactColleagueDao.Properties.MyFeedId.columnName + "=?",
                new String[]{myFeedId}));
    }

    @Override
    public boolean isColleague(String myFeedId, String friendFeedId) {
        // For all cards, any row with the friend's feed id is enough. String.valueOf turns a null
        // id into the text "null" rather than failing.
        if (TextUtils.isEmpty(myFeedId) || "-1".equals(myFeedId)) {
            return !read(" where " + ContactColleagueDao.Properties.FeedId.columnName + "=?",
                    new String[]{String.valueOf(friendFeedId)}).isEmpty();
        }
        return !read(" where " + ContactColleagueDao.Properties.MyFeedId.columnName + "=? and "
                + ContactColleagueDao.Properties.FeedId.columnName + "=?",
                new String[]{String.valueOf(myFeedId), String.valueOf(friendFeedId)}).isEmpty();
    }

    @Override
    public List<TNPFeed> searchColleagues(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return new ArrayList<>();
        }
        // Wildcards are stripped so the keyword matches literally inside the title: "a_b%" becomes
        // "%ab%". A keyword made only of wildcards becomes "%%", which matches every title that is
        // not null.
        String like = "%" + keyword.replace("%", "").replace("_", "") + "%";
        return new ArrayList<TNPFeed>(distinct(read(" where " + ContactColleagueDao.Properties.Title.columnName + " like ?",
                new String[]{like})));
    }

    /**
     * Replaces the stored colleagues of the staff cards the given items are listed under.
     */
    @Override
    public void insertColleagues(List<TNPStaffCardItem> staffCards) {
        if (staffCards == null) {
            return;
        }
        // Collects the distinct card ids the items belong to; cards with no item in the list keep
        // their stored colleagues.
        Set<String> myFeedIds = new LinkedHashSet<>();
        for (TNPStaffCardItem item : staffCards) {
            myFeedIds.add(item.getMyFeedId());
        }
        SQLiteDatabase db = getDatabase(ContactColleagueDao.class);
        db.beginTransaction();
        try {
            // With an empty list nothing is deleted or inserted. Deleting before inserting
            // replaces each listed card's colleagues wholesale, so a person no longer sent for
            // that card disappears from it.
            if (!myFeedIds.isEmpty()) {
                db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + ContactColleagueDao.Properties.MyFeedId.columnName
                        + " IN (" + DBUtils.buildStringWithList(new ArrayList<>(myFeedIds)) + ")");
            }
            for (TNPStaffCardItem item : staffCards) {
                ContentValues values = new ContentValues();
                values.put(ContactColleagueDao.Properties.MyFeedId.columnName, item.getMyFeedId());
                values.put(ContactColleagueDao.Properties.FeedId.columnName, item.getFeedId());
                values.put(ContactColleagueDao.Properties.Title.columnName, item.getTitle());
                values.put(ContactColleagueDao.Properties.Subtitle.columnName, item.getSubtitle());
                values.put(ContactColleagueDao.Properties.AvatarId.columnName, item.getAvatarId());
                values.put(ContactColleagueDao.Properties.Tag.columnName, item.getTag());
                db.insert(TABLE_NAME, null, values);
            }
            // Without this mark, endTransaction rolls back the delete as well, so a failed insert
            // leaves the card's old colleagues in place.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ToonLog.log_e("database", "insertColleagues is failed:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int deleteColleagueByMyFeedId(String myFeedId) {
        // Returns how many rows were removed, zero when the card had none.
        return getDatabase(ContactColleagueDao.class).delete(TABLE_NAME,
                ContactColleagueDao.Properties.MyFeedId.columnName + "=?", new String[]{String.valueOf(myFeedId)});
    }

    @Override
    public void addOrUpdateColleagueGroups(List<OrgGroupEntity> groups) {
        if (groups == null) {
            return;
        }
        SQLiteDatabase db = getDatabase(ColleagueGroupDao.class);
        db.beginTransaction();
        try {
            for (OrgGroupEntity group : groups) {
                ContentValues values = new ContentValues();
                values.put(ColleagueGroupDao.Properties.GroupId.columnName, group.getGroupId());
                values.put(ColleagueGroupDao.Properties.GroupName.columnName, group.getGroupName());
                values.put(ColleagueGroupDao.Properties.ComId.columnName, group.getComId());
                // Updates the group by its id and inserts only when no row matched, so a group id
                // is stored once however often it is sent.
                if (db.update(ColleagueGroupDao.TABLENAME, values, ColleagueGroupDao.Properties.GroupId.columnName + "=?",
                        new String[]{String.valueOf(group.getGroupId())}) == 0) {
                    db.insert(ColleagueGroupDao.TABLENAME, null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ToonLog.log_e("database", "addOrUpdateColleagueGroups is failed:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void addOrUpdateColleagueGroupRelations(List<ColleagueGroupRelation> relations) {
        if (relations == null) {
            return;
        }
        SQLiteDatabase db = getDatabase(ColleagueGroupRelationDao.class);
        db.beginTransaction();
        try {
            for (ColleagueGroupRelation relation : relations) {
                // Deleting the pair before inserting keeps one membership row per group and feed,
                // even when the list or the table already holds that pair.
                String[] pair = {String.valueOf(relation.getGroupId()), String.valueOf(relation.getFeedId())};
                db.delete(ColleagueGroupRelationDao.TABLENAME, ColleagueGroupRelationDao.Properties.GroupId.columnName + "=? and "
                        + ColleagueGroupRelationDao.Properties.FeedId.columnName + "=?", pair);
                ContentValues values = new ContentValues();
                values.put(ColleagueGroupRelationDao.Properties.GroupId.columnName, relation.getGroupId());
                values.put(ColleagueGroupRelationDao.Properties.FeedId.columnName, relation.getFeedId());
                db.insert(ColleagueGroupRelationDao.TABLENAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ToonLog.log_e("database", "addOrUpdateColleagueGroupRelations is failed:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Maps each row into a new item by column index. On any error the failure is logged and the
     * rows read until then are returned, so an empty list can mean either no match or a failed
     * query. The cursor is closed either way.
     */
    private List<TNPStaffCardItem> read(String where, String[] args) {
        List<TNPStaffCardItem> colleagues = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase(ContactColleagueDao.class).rawQuery(DBUtils.buildSelectSql(TABLE_NAME, where, COLUMNS).toString(), args);
            while (cursor.moveToNext()) {
                TNPStaffCardItem item = new TNPStaffCardItem();
                item.setMyFeedId(cursor.getString(0));
                item.setFeedId(cursor.getString(1));
                item.setTitle(cursor.getString(2));
                item.setSubtitle(cursor.getString(3));
                item.setAvatarId(cursor.getString(4));
                item.setTag(cursor.getString(5));
                colleagues.add(item);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "read colleagues is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return colleagues;
    }

    /**
     * Keeps the first row for each colleague feed id, in row order: rows with feed ids x, y, x
     * give the first x row and the y row.
     */
    private static List<TNPStaffCardItem> distinct(List<TNPStaffCardItem> rows) {
        List<TNPStaffCardItem> colleagues = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (TNPStaffCardItem row : rows) {
            if (seen.add(row.getFeedId())) {
                colleagues.add(row);
            }
        }
        return colleagues;
    }
}
