/*
 * Keeps the user's emoji packs and their emojis in the encrypted user database using raw SQL
 * instead of the generated DAOs' query methods. Reads go through queryGroups or queryDetails,
 * which build a select over a fixed column list and always add ORDER BY sort ASC. They then map
 * cursor columns by position, so each column array and its mapper must stay in step. Writes build
 * ContentValues from the same columns and either upsert by pack id (plus emoji id for emojis) or
 * update, wrapping batch writes in one transaction. getInstance reconnects the shared instance on
 * every call.
 */
package com.syvero.toon.business.face.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.EmojiDetail;
import com.syvero.toon.common.dao.entity.EmojiDetailDao;
import com.syvero.toon.common.dao.entity.EmojiGroup;
import com.syvero.toon.common.dao.entity.EmojiGroupDao;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's emoji packs (EmojiGroupDao) and their emojis (EmojiDetailDao) in the encrypted user
 * database. Packs are listed by sort, emojis by their sort within the pack; queries that find
 * nothing give an empty list or null for a single pack.
 */
public class EmojiDBMgr extends BaseDao {

    private static final String GROUP_TABLE = EmojiGroupDao.TABLENAME;

    private static final String DETAIL_TABLE = EmojiDetailDao.TABLENAME;

    /**
     * queryGroups reads these by index 0 to 5 in exactly this order, so adding or moving a column
     * means changing the cursor reads too.
     */
    private static final String[] GROUP_COLUMNS = {
            EmojiGroupDao.Properties.PackId.columnName,
            EmojiGroupDao.Properties.PackName.columnName,
            EmojiGroupDao.Properties.PackIntro.columnName,
            EmojiGroupDao.Properties.PackIconUrl.columnName,
            EmojiGroupDao.Properties.Sort.columnName,
            EmojiGroupDao.Properties.IsShow.columnName};

    /**
     * queryDetails reads these by index 0 to 9 in this order; the two must change together.
     */
    private static final String[] DETAIL_COLUMNS = {
            EmojiDetailDao.Properties.PackId.columnName,
            EmojiDetailDao.Properties.EmojiId.columnName,
            EmojiDetailDao.Properties.EmojiName.columnName,
            EmojiDetailDao.Properties.EmojiIcon.columnName,
            EmojiDetailDao.Properties.EmojiIconId.columnName,
            EmojiDetailDao.Properties.EmojiIconUrl.columnName,
            EmojiDetailDao.Properties.EmojiGif.columnName,
            EmojiDetailDao.Properties.EmojiGifId.columnName,
            EmojiDetailDao.Properties.EmojiGifUrl.columnName,
            EmojiDetailDao.Properties.Sort.columnName};

    /**
     * The pack id is bound to the "?" placeholder, so it is never spliced into the SQL text.
     */
    private static final String GROUP_BY_PACK = EmojiGroupDao.Properties.PackId.columnName + " = ?";

    private static final String DETAIL_BY_PACK = EmojiDetailDao.Properties.PackId.columnName + " = ?";

    /**
     * Created lazily under the class lock held by getInstance.
     */
    private static EmojiDBMgr mInstance;

    /**
     * @return the shared instance, connected to the signed-in user's database
     */
    public static synchronized EmojiDBMgr getInstance() {
        if (mInstance == null) {
            mInstance = new EmojiDBMgr();
        }
        // Runs on every call, not only when the instance is first made.
        mInstance.connectionToonDB();
        return mInstance;
    }

    @Override
    public void initAccess() {
    }

    public List<EmojiGroup> queryAllEmojiGroup() {
        // Null where and args select every pack, ordered by sort.
        return queryGroups(null, null);
    }

    public EmojiGroup queryEmojiGroupByPackId(String packId) {
        // The where text carries its own " where " keyword and is passed unchanged to
        // DBUtils.buildSelectSql. If several rows share the pack id, the one with the lowest sort
        // is returned.
        List<EmojiGroup> groups = queryGroups(" where " + GROUP_BY_PACK, new String[]{packId});
        return groups.isEmpty() ? null : groups.get(0);
    }

    public EmojiGroup queryEmojiGroupByPackIdAndIsShow(String packId, short isShow) {
        // isShow is bound as its decimal text, so (short) 1 becomes "1".
        List<EmojiGroup> groups = queryGroups(" where " + GROUP_BY_PACK + " AND "
                + EmojiGroupDao.Properties.IsShow.columnName + " = ?", new String[]{packId, String.valueOf(isShow)});
        return groups.isEmpty() ? null : groups.get(0);
    }

    /**
     * Writes the pack over the stored one of its pack id, or adds it.
     */
    public void addOrUpdateEmojiGroup(EmojiGroup emojiGroup) {
        SQLiteDatabase db = getDatabase(EmojiGroupDao.class);
        // Keyed on the pack id only; emojiGroup must not be null.
        upsert(db, GROUP_TABLE, groupValues(emojiGroup), GROUP_BY_PACK, new String[]{emojiGroup.getPackId()});
    }

    /**
     * Writes the packs over the stored ones of their pack ids; packs not stored are left out.
     */
    public void updateEmojiGroups(List<EmojiGroup> emojiGroups) {
        SQLiteDatabase db = getDatabase(EmojiGroupDao.class);
        // All updates commit together: if one throws, setTransactionSuccessful is skipped and
        // endTransaction rolls every one of them back.
        db.beginTransaction();
        try {
            for (EmojiGroup emojiGroup : emojiGroups) {
                // An unknown pack id matches no row, so the update changes nothing and nothing is
                // added.
                db.update(GROUP_TABLE, groupValues(emojiGroup), GROUP_BY_PACK, new String[]{emojiGroup.getPackId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the pack and its emojis.
     */
    public void removeEmojiGroup(String packId) {
        getDatabase(EmojiGroupDao.class).delete(GROUP_TABLE, GROUP_BY_PACK, new String[]{packId});
        // Emoji rows go after the pack row, by the same pack id.
        deleteEmojiDetailByPackId(packId);
    }

    /**
     * Deletes every pack and every emoji.
     */
    public void deleteAllEmojiGroup() {
        // A null where clause deletes every row in each table.
        getDatabase(EmojiGroupDao.class).delete(GROUP_TABLE, null, null);
        getDatabase(EmojiDetailDao.class).delete(DETAIL_TABLE, null, null);
    }

    public List<EmojiDetail> queryEmojiDetailByPackId(String packId) {
        // Only this pack's emojis, ordered by their sort.
        return queryDetails(" where " + DETAIL_BY_PACK, new String[]{packId});
    }

    public List<EmojiDetail> queryAllEmojiDetail() {
        // Every pack's emojis in one list ordered only by sort, so emojis of different packs
        // interleave: sorts 1,2 in pack A and 1 in pack B give A1, B1, A2 or B1, A1, A2.
        return queryDetails(null, null);
    }

    /**
     * Writes each emoji over the stored one of its pack id and emoji id, or adds it.
     */
    public void addOrUpdateEmojiDetail(List<EmojiDetail> emojiDetails) {
        SQLiteDatabase db = getDatabase(EmojiDetailDao.class);
        // An emoji is matched by both pack id and emoji id, so the same emoji id in two packs
        // gives two rows.
        String where = DETAIL_BY_PACK + " AND " + EmojiDetailDao.Properties.EmojiId.columnName + " = ?";
        // One transaction for the whole list, so a failure part-way leaves none of it written.
        db.beginTransaction();
        try {
            for (EmojiDetail emojiDetail : emojiDetails) {
                upsert(db, DETAIL_TABLE, detailValues(emojiDetail), where,
                        new String[]{emojiDetail.getPackId(), emojiDetail.getEmojiId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteEmojiDetailByPackId(String packId) {
        // Only the emojis; the pack row stays.
        getDatabase(EmojiDetailDao.class).delete(DETAIL_TABLE, DETAIL_BY_PACK, new String[]{packId});
    }

    private List<EmojiGroup> queryGroups(String where, String[] args) {
        // ORDER BY is appended after the select and where; SQLite puts rows with a NULL sort first
        // in ascending order.
        String sql = DBUtils.buildSelectSql(GROUP_TABLE, where, GROUP_COLUMNS)
                .append(" ORDER BY ").append(EmojiGroupDao.Properties.Sort.columnName).append(" ASC").toString();
        List<EmojiGroup> groups = new ArrayList<>();
        Cursor cursor = getDatabase(EmojiGroupDao.class).rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                EmojiGroup group = new EmojiGroup();
                group.setPackId(cursor.getString(0));
                group.setPackName(cursor.getString(1));
                group.setPackIntro(cursor.getString(2));
                group.setPackIconUrl(cursor.getString(3));
                // getInt cannot return null for an SQL NULL, so the isNull check keeps a missing
                // sort as null rather than a number.
                group.setSort(cursor.isNull(4) ? null : cursor.getInt(4));
                group.setIsShow(cursor.isNull(5) ? null : cursor.getShort(5));
                groups.add(group);
            }
        } finally {
            // Closed in finally, so a failing setter or read does not leak the cursor.
            cursor.close();
        }
        return groups;
    }

    private List<EmojiDetail> queryDetails(String where, String[] args) {
        String sql = DBUtils.buildSelectSql(DETAIL_TABLE, where, DETAIL_COLUMNS)
                .append(" ORDER BY ").append(EmojiDetailDao.Properties.Sort.columnName).append(" ASC").toString();
        List<EmojiDetail> details = new ArrayList<>();
        Cursor cursor = getDatabase(EmojiDetailDao.class).rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                EmojiDetail detail = new EmojiDetail();
                detail.setPackId(cursor.getString(0));
                detail.setEmojiId(cursor.getString(1));
                detail.setEmojiName(cursor.getString(2));
                detail.setEmojiIcon(cursor.getString(3));
                detail.setEmojiIconId(cursor.getString(4));
                detail.setEmojiIconUrl(cursor.getString(5));
                detail.setEmojiGif(cursor.getString(6));
                detail.setEmojiGifId(cursor.getString(7));
                detail.setEmojiGifUrl(cursor.getString(8));
                // Same null check as for packs, so an emoji with no sort keeps null.
                detail.setSort(cursor.isNull(9) ? null : cursor.getInt(9));
                details.add(detail);
            }
        } finally {
            cursor.close();
        }
        return details;
    }

    /**
     * A null field is written as SQL NULL, which queryGroups reads back as null through its isNull
     * checks.
     */
    private static ContentValues groupValues(EmojiGroup emojiGroup) {
        ContentValues values = new ContentValues();
        values.put(EmojiGroupDao.Properties.PackId.columnName, emojiGroup.getPackId());
        values.put(EmojiGroupDao.Properties.PackName.columnName, emojiGroup.getPackName());
        values.put(EmojiGroupDao.Properties.PackIntro.columnName, emojiGroup.getPackIntro());
        values.put(EmojiGroupDao.Properties.PackIconUrl.columnName, emojiGroup.getPackIconUrl());
        values.put(EmojiGroupDao.Properties.Sort.columnName, emojiGroup.getSort());
        values.put(EmojiGroupDao.Properties.IsShow.columnName, emojiGroup.getIsShow());
        return values;
    }

    /**
     * Writes the same ten columns that DETAIL_COLUMNS reads, so what is stored round-trips through
     * queryDetails.
     */
    private static ContentValues detailValues(EmojiDetail emojiDetail) {
        ContentValues values = new ContentValues();
        values.put(EmojiDetailDao.Properties.PackId.columnName, emojiDetail.getPackId());
        values.put(EmojiDetailDao.Properties.EmojiId.columnName, emojiDetail.getEmojiId());
        values.put(EmojiDetailDao.Properties.EmojiName.columnName, emojiDetail.getEmojiName());
        values.put(EmojiDetailDao.Properties.EmojiIcon.columnName, emojiDetail.getEmojiIcon());
        values.put(EmojiDetailDao.Properties.EmojiIconId.columnName, emojiDetail.getEmojiIconId());
        values.put(EmojiDetailDao.Properties.EmojiIconUrl.columnName, emojiDetail.getEmojiIconUrl());
        values.put(EmojiDetailDao.Properties.EmojiGif.columnName, emojiDetail.getEmojiGif());
        values.put(EmojiDetailDao.Properties.EmojiGifId.columnName, emojiDetail.getEmojiGifId());
        values.put(EmojiDetailDao.Properties.EmojiGifUrl.columnName, emojiDetail.getEmojiGifUrl());
        values.put(EmojiDetailDao.Properties.Sort.columnName, emojiDetail.getSort());
        return values;
    }
}
