package com.syvero.toon.message.chat.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.entity.GroupChatDao;
import com.syvero.toon.common.dao.entity.GroupChatMember;
import com.syvero.toon.common.dao.entity.GroupChatMemberDao;
import com.syvero.toon.common.dao.entity.GroupChatRelationDao;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatMember;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.notification.bean.NoticeCommonSearchBean;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's group chats (table group_chat), their members (group_chat_member) and who is in which
 * group (group_chat_relation). The methods that take a database use the one given, so that a
 * caller can run them in its transaction, or the user's database when it is null. Failures are
 * logged and give false, 0, null or nothing.
 */
public class GroupChatMemberRelationDBMgr extends BaseDao {

    private static final String GROUP_TABLE = GroupChatDao.TABLENAME;
    private static final String GROUP_ID = GroupChatDao.Properties.GroupId.columnName;
    private static final String GROUP_MY_FEED_ID = GroupChatDao.Properties.MyFeedId.columnName;
    private static final String GROUP_NAME = GroupChatDao.Properties.GroupName.columnName;
    private static final String TITLE_PINYIN = GroupChatDao.Properties.TitlePinyin.columnName;
    private static final String GROUP_STATUS = GroupChatDao.Properties.Status.columnName;
    private static final String CURR_NUM = GroupChatDao.Properties.CurrNum.columnName;
    private static final String GROUP_TYPE = GroupChatDao.Properties.GroupType.columnName;
    private static final String GROUP_DATA = GroupChatDao.Properties.Data.columnName;

    private static final String MEMBER_TABLE = GroupChatMemberDao.TABLENAME;
    private static final String MEMBER_FEED_ID = GroupChatMemberDao.Properties.FeedId.columnName;
    private static final String REMARK = GroupChatMemberDao.Properties.Remark.columnName;
    private static final String AVATAR_ID = GroupChatMemberDao.Properties.AvatarId.columnName;

    private static final String RELATION_TABLE = GroupChatRelationDao.TABLENAME;
    private static final String RELATION_GROUP_ID = GroupChatRelationDao.Properties.GroupId.columnName;
    private static final String RELATION_FEED_ID = GroupChatRelationDao.Properties.FeedId.columnName;

    private static GroupChatMemberRelationDBMgr mInstance;

    private final Gson mGson = new Gson();

    /**
     * Creates the shared instance lazily and connects it to the signed-in user's database on every
     * call.
     */
    public static GroupChatMemberRelationDBMgr getmInstance() {
        if (mInstance == null) {
            synchronized (GroupChatMemberRelationDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new GroupChatMemberRelationDBMgr();
                }
            }
        }
        mInstance.connectionToonDB();
        return mInstance;
    }

    @Override
    public void initAccess() {

    }

    // ---- groups

    /**
     * Stores the groups in one transaction: each replaces the stored group of its id, or is
     * added.
     */
    public void addOrUpdateChatDes(List<TNPFeedGroupChat> groupChats) {
        SQLiteDatabase db = null;
        try {
            db = groupDb();
            db.beginTransaction();
            for (TNPFeedGroupChat groupChat : groupChats) {
                if (isGroupExist(groupChat.getGroupId())) {
                    updateGroupChatDes(db, groupChat);
                } else {
                    addGroupChatDes(db, null, groupChat);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ToonLog.log_e("database", "addOrUpdateChatDes is failed:" + e.getMessage());
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Adds the group.
     *
     * @param myFeedId the user's card in it; null for the group's own
     */
    public void addGroupChatDes(SQLiteDatabase db, String myFeedId, TNPFeedGroupChat groupChat) {
        try {
            ContentValues cv = toValues(groupChat);
            if (myFeedId != null) {
                cv.put(GROUP_MY_FEED_ID, myFeedId);
            }
            orGroupDb(db).insert(GROUP_TABLE, null, cv);
        } catch (Exception e) {
            ToonLog.log_e("database", "addGroupChatDes is failed:" + e.getMessage());
        }
    }

    /**
     * Replaces the stored group of the same id; its member count and type stay.
     */
    public void updateGroupChatDes(SQLiteDatabase db, TNPFeedGroupChat groupChat) {
        try {
            orGroupDb(db).update(GROUP_TABLE, toValues(groupChat), GROUP_ID + " = ?", new String[]{groupChat.getGroupId()});
        } catch (Exception e) {
            ToonLog.log_e("database", "updateGroupChatDes is failed:" + e.getMessage());
        }
    }

    /**
     * Deletes the group (its members stay).
     *
     * @param myFeedId only when the user's card in it is this one; null for any
     */
    public void deleteGroupChatDes(SQLiteDatabase db, String myFeedId, String groupId) {
        String where = GROUP_ID + " = ?";
        String[] args = new String[]{groupId};
        if (myFeedId != null) {
            where += " AND " + GROUP_MY_FEED_ID + " = ?";
            args = new String[]{groupId, myFeedId};
        }
        try {
            orGroupDb(db).delete(GROUP_TABLE, where, args);
        } catch (Exception e) {
            ToonLog.log_e("database", "deleteGroupChatDes is failed:" + e.getMessage());
        }
    }

    public boolean isGroupExist(String groupId) {
        return count(groupDb(), "SELECT COUNT(*) FROM " + GROUP_TABLE + " WHERE " + GROUP_ID + " = ?", groupId) > 0;
    }

    /**
     * @return the stored group, null when there is none
     */
    public TNPFeedGroupChat getGroupChatById(String groupId) {
        List<TNPFeedGroupChat> groups = queryGroups(GROUP_ID + " = ?", groupId);
        return groups == null || groups.isEmpty() ? null : groups.get(0);
    }

    /**
     * @return the groups of that type the user's card ownerFeedId is in
     */
    public List<TNPFeedGroupChat> getGroupChatsByOwnerAndType(String ownerFeedId, int groupType) {
        return queryGroups(GROUP_MY_FEED_ID + " = ? AND " + GROUP_TYPE + " = ?", ownerFeedId, String.valueOf(groupType));
    }

    /**
     * @param feedId     the user's card; empty for all of them
     * @param groupTypes the group types joined by commas (DBUtils.buildStringWithArray)
     * @return how many groups of those types the card is in
     */
    public long getGroupDesCountByFeedId(String feedId, String groupTypes) {
        String sql = "SELECT COUNT(*) FROM " + GROUP_TABLE + " WHERE " + GROUP_TYPE + " IN (" + groupTypes + ")";
        if (TextUtils.isEmpty(feedId)) {
            return count(groupDb(), sql);
        }
        return count(groupDb(), sql + " AND " + GROUP_MY_FEED_ID + " = ?", feedId);
    }

    public void updateGroupCurrNum(String groupId, int currNum) {
        ContentValues cv = new ContentValues();
        cv.put(CURR_NUM, currNum);
        updateGroup(cv, groupId);
    }

    /**
     * Sets the user's card in the group.
     */
    public void updateGroupMyFeedId(String myFeedId, String chatId) {
        ContentValues cv = new ContentValues();
        cv.put(GROUP_MY_FEED_ID, myFeedId);
        updateGroup(cv, chatId);
    }

    /**
     * The user's groups whose name or its pinyin holds the keyword, as search results.
     *
     * @param feedId  the user's card; empty for all of them
     * @param keyword already escaped for an SQL text literal
     */
    public List<NoticeCommonSearchBean> searchChatGroupByKeyword(String feedId, String keyword) {
        String sql = "SELECT " + GROUP_ID + "," + GROUP_MY_FEED_ID + "," + GROUP_NAME + "," + CURR_NUM + " FROM "
                + GROUP_TABLE + " WHERE (" + GROUP_NAME + " LIKE '%" + keyword + "%' OR " + TITLE_PINYIN
                + " LIKE '%" + keyword + "%')";
        String[] args = null;
        if (!TextUtils.isEmpty(feedId)) {
            sql += " AND " + GROUP_MY_FEED_ID + " = ?";
            args = new String[]{feedId};
        }
        Cursor cursor = null;
        try {
            cursor = groupDb().rawQuery(sql, args);
            List<NoticeCommonSearchBean> results = new ArrayList<>();
            while (cursor.moveToNext()) {
                NoticeCommonSearchBean bean = new NoticeCommonSearchBean();
                bean.setChatId(cursor.getString(0));
                bean.setChatType(53);
                bean.setMyFeedId(cursor.getString(1));
                bean.setTitle(cursor.getString(2));
                bean.setCurNum(cursor.getInt(3));
                bean.setKeyword(keyword);
                results.add(bean);
            }
            return results;
        } catch (Exception e) {
            ToonLog.log_e("database", "searchChatGroupByKeyword is failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // ---- members

    /**
     * Stores the member (replacing the stored one of that card) and puts it in the group.
     */
    public void addGroupChatMember(GroupChatMember member, String groupId) {
        try {
            putMember(member.getFeedId(), member.getRemark(), member.getAvatarId(), groupId);
        } catch (Exception e) {
            ToonLog.log_e("database", "addGroupChatMember is failed:" + e.getMessage());
        }
    }

    /**
     * Stores the members (name and head image) and puts them in the group, in one transaction.
     */
    public void addGroupChatMembers(List<TNPFeedGroupChatMember> members, String groupId) {
        SQLiteDatabase db = null;
        try {
            db = memberDb();
            db.beginTransaction();
            for (TNPFeedGroupChatMember member : members) {
                putMember(member.getFeedId(), member.getNickname(), member.getHeadImage(), groupId);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ToonLog.log_e("database", "addGroupChatMembers is failed:" + e.getMessage());
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * @return the stored member of that card, null when there is none
     */
    public TNPFeedGroupChatMember getGroupChatMemberById(String feedId) {
        Cursor cursor = null;
        try {
            cursor = memberDb().rawQuery("SELECT " + REMARK + "," + AVATAR_ID + " FROM " + MEMBER_TABLE + " WHERE "
                    + MEMBER_FEED_ID + " = ?", new String[]{feedId});
            if (!cursor.moveToFirst()) {
                return null;
            }
            TNPFeedGroupChatMember member = new TNPFeedGroupChatMember();
            member.setFeedId(feedId);
            member.setNickname(cursor.getString(0));
            member.setHeadImage(cursor.getString(1));
            return member;
        } catch (Exception e) {
            ToonLog.log_e("database", "getGroupChatMemberById is failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets the name and head image of the stored member of that card.
     */
    public void updateGroupChatMember(TNPFeedGroupChatMember member) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(REMARK, member.getNickname());
            cv.put(AVATAR_ID, member.getHeadImage());
            memberDb().update(MEMBER_TABLE, cv, MEMBER_FEED_ID + " = ?", new String[]{member.getFeedId()});
        } catch (Exception e) {
            ToonLog.log_e("database", "updateGroupChatMember is failed:" + e.getMessage());
        }
    }

    /**
     * Deletes the stored member of that card (what groups it is in stays).
     */
    public void deleteGroupMemberById(String feedId) {
        try {
            memberDb().delete(MEMBER_TABLE, MEMBER_FEED_ID + " = ?", new String[]{feedId});
        } catch (Exception e) {
            ToonLog.log_e("database", "deleteGroupMemberById is failed:" + e.getMessage());
        }
    }

    /**
     * Deletes the stored members of the group's cards that are in no other group.
     */
    public void deleteMembersByChatId(String groupId) {
        try {
            memberDb().execSQL("DELETE FROM " + MEMBER_TABLE + " WHERE " + MEMBER_FEED_ID + " IN (SELECT "
                    + RELATION_FEED_ID + " FROM " + RELATION_TABLE + " WHERE " + RELATION_GROUP_ID + " = ?) AND "
                    + MEMBER_FEED_ID + " NOT IN (SELECT " + RELATION_FEED_ID + " FROM " + RELATION_TABLE + " WHERE "
                    + RELATION_GROUP_ID + " != ?)", new Object[]{groupId, groupId});
        } catch (Exception e) {
            ToonLog.log_e("database", "deleteMembersByChatId is failed:" + e.getMessage());
        }
    }

    // ---- who is in which group

    /**
     * Takes the card out of the group; with a null feedId, every card.
     */
    public void removeGroupChatMember(String feedId, String groupId) {
        try {
            if (feedId == null) {
                relationDb().delete(RELATION_TABLE, RELATION_GROUP_ID + " = ?", new String[]{groupId});
            } else {
                relationDb().delete(RELATION_TABLE, RELATION_GROUP_ID + " = ? AND " + RELATION_FEED_ID + " = ?",
                        new String[]{groupId, feedId});
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "removeGroupChatMember is failed:" + e.getMessage());
        }
    }

    public boolean isExistInGroup(String chatId, String feedId) {
        return count(relationDb(), "SELECT COUNT(*) FROM " + RELATION_TABLE + " WHERE " + RELATION_GROUP_ID
                + " = ? AND " + RELATION_FEED_ID + " = ?", chatId, feedId) > 0;
    }

    /**
     * @return the cards in the group
     */
    public List<String> getFeedIdsById(String chatId) {
        return queryTexts("SELECT " + RELATION_FEED_ID + " FROM " + RELATION_TABLE + " WHERE " + RELATION_GROUP_ID
                + " = ?", chatId);
    }

    /**
     * @return the groups the card is in
     */
    public List<String> getChatGroupIdsByFeedId(String feedId) {
        return queryTexts("SELECT " + RELATION_GROUP_ID + " FROM " + RELATION_TABLE + " WHERE " + RELATION_FEED_ID
                + " = ?", feedId);
    }

    // ---- helpers

    private SQLiteDatabase groupDb() {
        return getDatabase(GroupChatDao.class);
    }

    private SQLiteDatabase orGroupDb(SQLiteDatabase db) {
        return db != null ? db : groupDb();
    }

    private SQLiteDatabase memberDb() {
        getDatabase(GroupChatRelationDao.class);
        return getDatabase(GroupChatMemberDao.class);
    }

    private SQLiteDatabase relationDb() {
        return getDatabase(GroupChatRelationDao.class);
    }

    private ContentValues toValues(TNPFeedGroupChat groupChat) {
        ContentValues cv = new ContentValues();
        cv.put(GROUP_ID, groupChat.getGroupId());
        cv.put(GROUP_MY_FEED_ID, groupChat.getMyFeedId());
        cv.put(GROUP_NAME, groupChat.getGroupName());
        cv.put(TITLE_PINYIN, groupChat.getTitlePinyin());
        cv.put(GROUP_STATUS, groupChat.getStatus());
        cv.put(GROUP_DATA, mGson.toJson(groupChat));
        return cv;
    }

    private void updateGroup(ContentValues cv, String groupId) {
        try {
            groupDb().update(GROUP_TABLE, cv, GROUP_ID + " = ?", new String[]{groupId});
        } catch (Exception e) {
            ToonLog.log_e("database", "update group chat is failed:" + e.getMessage());
        }
    }

    private List<TNPFeedGroupChat> queryGroups(String where, String... args) {
        Cursor cursor = null;
        try {
            cursor = groupDb().rawQuery("SELECT " + GROUP_DATA + "," + GROUP_MY_FEED_ID + " FROM " + GROUP_TABLE
                    + " WHERE " + where, args);
            List<TNPFeedGroupChat> groups = new ArrayList<>();
            while (cursor.moveToNext()) {
                TNPFeedGroupChat groupChat = mGson.fromJson(cursor.getString(0), TNPFeedGroupChat.class);
                groupChat.setMyFeedId(cursor.getString(1));
                groups.add(groupChat);
            }
            return groups;
        } catch (Exception e) {
            ToonLog.log_e("database", "query group chats is failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void putMember(String feedId, String remark, String avatarId, String groupId) {
        memberDb().execSQL("INSERT OR REPLACE INTO " + MEMBER_TABLE + " (" + MEMBER_FEED_ID + "," + REMARK + ","
                + AVATAR_ID + ") VALUES (?,?,?)", new Object[]{feedId, remark, avatarId});
        relationDb().execSQL("INSERT OR IGNORE INTO " + RELATION_TABLE + " (" + RELATION_GROUP_ID + ","
                + RELATION_FEED_ID + ") VALUES (?,?)", new Object[]{groupId, feedId});
    }

    private List<String> queryTexts(String sql, String... args) {
        Cursor cursor = null;
        try {
            cursor = relationDb().rawQuery(sql, args);
            List<String> texts = new ArrayList<>();
            while (cursor.moveToNext()) {
                texts.add(cursor.getString(0));
            }
            return texts;
        } catch (Exception e) {
            ToonLog.log_e("database", "query group chat relations is failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static long count(SQLiteDatabase db, String sql, String... args) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            ToonLog.log_e("database", "count is failed:" + e.getMessage());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
