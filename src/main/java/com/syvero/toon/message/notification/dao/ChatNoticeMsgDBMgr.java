package com.syvero.toon.message.notification.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.entity.ChatNoticeMessageDao;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.chat.bean.ImAndNoticeSyncBean;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices received (table chat_notice_message): one row per notice, looked up by message id,
 * business number, notice id (the row id), catalog and the card it was sent to. Catalog ids are
 * passed as text by the callers that got them from a session id. Failures are logged and give -1,
 * null or nothing.
 */
public class ChatNoticeMsgDBMgr extends BaseDao {

    private static final String TABLE_NAME = ChatNoticeMessageDao.TABLENAME;
    private static final String ID = ChatNoticeMessageDao.Properties.Id.columnName;
    private static final String MSG_ID = ChatNoticeMessageDao.Properties.MsgId.columnName;
    private static final String BIZ_NO = ChatNoticeMessageDao.Properties.BizNo.columnName;
    private static final String CATALOG_ID = ChatNoticeMessageDao.Properties.CatalogId.columnName;
    private static final String SESSION_ID = ChatNoticeMessageDao.Properties.SessionId.columnName;
    private static final String MY_FEED_ID = ChatNoticeMessageDao.Properties.MyFeedId.columnName;
    private static final String READ_STATUS = ChatNoticeMessageDao.Properties.ReadStatus.columnName;
    private static final String DATA = ChatNoticeMessageDao.Properties.Data.columnName;

    private static ChatNoticeMsgDBMgr mInstance;

    private final Gson mGson = new Gson();

    /**
     * Creates the shared instance lazily and connects it to the signed-in user's database on every
     * call.
     */
    public static ChatNoticeMsgDBMgr getInstance() {
        if (mInstance == null) {
            synchronized (ChatNoticeMsgDBMgr.class) {
                if (mInstance == null) {
                    mInstance = new ChatNoticeMsgDBMgr();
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
     * @return the new notice's id (row id), -1 when it could not be stored
     */
    public long addNoticeMessage(TNAMsgCenterBean bean) {
        try {
            return db().insert(TABLE_NAME, null, toValues(bean));
        } catch (Exception e) {
            ToonLog.log_e("database", "addNoticeMessage is failed:" + e.getMessage());
            return -1;
        }
    }

    /**
     * Replaces the stored notice of the same business number; its read status stays.
     */
    public void updateNoticeMessage(TNAMsgCenterBean bean) {
        try {
            db().update(TABLE_NAME, toValues(bean), BIZ_NO + " = ?", new String[]{bean.getBizNo()});
        } catch (Exception e) {
            ToonLog.log_e("database", "updateNoticeMessage is failed:" + e.getMessage());
        }
    }

    public boolean isExistMsgId(String msgId) {
        return !TextUtils.isEmpty(msgId) && queryId(MSG_ID + " = ?", msgId) > 0;
    }

    /**
     * @return the id of the notice with that business number, -1 when there is none
     */
    public long isExistBizNo(String bizNo) {
        return TextUtils.isEmpty(bizNo) ? -1 : queryId(BIZ_NO + " = ?", bizNo);
    }

    /**
     * @return -1 when the notice of that business number was read (handled) already, its id
     * otherwise
     */
    public long isNoticeReadOrHandle(String bizNo) {
        long id = queryId(BIZ_NO + " = ? AND " + READ_STATUS + " = 0", bizNo);
        return id > 0 ? id : -1;
    }

    /**
     * @return the id of the notice with that message id, -1 when there is none
     */
    public long getNoticeIdById(String msgId) {
        return queryId(MSG_ID + " = ?", msgId);
    }

    /**
     * @return the ids of the unread notices of the catalog, newest first
     */
    public List<Long> getUnreadNoticeIds(int catalogId) {
        List<Long> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT " + ID + " FROM " + TABLE_NAME + " WHERE " + CATALOG_ID + " = ? AND "
                    + READ_STATUS + " = 0 ORDER BY " + ID + " DESC", new String[]{String.valueOf(catalogId)});
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
            return ids;
        } catch (Exception e) {
            ToonLog.log_e("database", "getUnreadNoticeIds is failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @param noticeFeedId the card the notices were sent to; empty for every card
     * @return the id of the newest notice of the catalog, -1 when there is none
     */
    public long getFirstNoticeId(int catalogId, String noticeFeedId) {
        StringBuilder where = new StringBuilder(CATALOG_ID + " = ?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(catalogId));
        appendFeed(where, args, noticeFeedId);
        where.append(" ORDER BY ").append(ID).append(" DESC LIMIT 1");
        return queryId(where.toString(), args.toArray(new String[0]));
    }

    /**
     * @param catalogId the catalog, as text
     * @param myFeedId  the card the notices were sent to; empty for every card
     * @param beforeId  only notices older than this id; -1 for all
     * @return the notices, newest first
     */
    public List<TNAMsgCenterBean> getNoticeMessagesBySessionId(String catalogId, String myFeedId, long beforeId) {
        StringBuilder where = new StringBuilder(CATALOG_ID + " = ?");
        List<String> args = new ArrayList<>();
        args.add(catalogId);
        appendFeed(where, args, myFeedId);
        if (beforeId > 0) {
            where.append(" AND ").append(ID).append(" < ?");
            args.add(String.valueOf(beforeId));
        }
        return queryNotices(where.toString(), args.toArray(new String[0]));
    }

    /**
     * @return the notice of that id, null when there is none
     */
    public TNAMsgCenterBean getNoticeMessagesById(long noticeId) {
        List<TNAMsgCenterBean> notices = queryNotices(ID + " = ?", String.valueOf(noticeId));
        return notices == null || notices.isEmpty() ? null : notices.get(0);
    }

    /**
     * @param myFeedId the card the notices were sent to; empty for every card
     * @return the notices, newest first
     */
    public List<TNAMsgCenterBean> getAllNoticeMessages(String myFeedId) {
        StringBuilder where = new StringBuilder("1 = 1");
        List<String> args = new ArrayList<>();
        appendFeed(where, args, myFeedId);
        return queryNotices(where.toString(), args.toArray(new String[0]));
    }

    /**
     * @param ids notice ids joined by commas (DBUtils.buildStringWithLongList)
     * @return one entry for each of those notices that is stored
     */
    public List<ImAndNoticeSyncBean> getArrangeBean(String ids) {
        List<ImAndNoticeSyncBean> beans = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT " + ID + " FROM " + TABLE_NAME + " WHERE " + ID + " IN (" + ids + ")", null);
            while (cursor.moveToNext()) {
                ImAndNoticeSyncBean bean = new ImAndNoticeSyncBean();
                bean.setNoticeId(cursor.getLong(0));
                beans.add(bean);
            }
            return beans;
        } catch (Exception e) {
            ToonLog.log_e("database", "getArrangeBean is failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Marks read the notices of the catalog sent to the card (every card when feedId is empty).
     */
    public void updateMsgReadBySessionId(String catalogId, String feedId) {
        StringBuilder where = new StringBuilder(CATALOG_ID + " = ?");
        List<String> args = new ArrayList<>();
        args.add(catalogId);
        appendFeed(where, args, feedId);
        markRead(where.toString(), args.toArray(new String[0]));
    }

    public void updateMsgReadByNoticeId(long noticeId) {
        markRead(ID + " = ?", String.valueOf(noticeId));
    }

    /**
     * Deletes the notices sent to the card.
     */
    public void clearNoticeMessages(String myFeedId) {
        delete(MY_FEED_ID + " = ?", myFeedId);
    }

    public void deleteChatMessageById(String msgId) {
        delete(MSG_ID + " = ?", msgId);
    }

    /**
     * @return the number of notices deleted, -1 on failure
     */
    public long deleteChatMessageByNoticeId(long noticeId) {
        return delete(ID + " = ?", String.valueOf(noticeId));
    }

    /**
     * @return the number of notices of the catalog deleted, -1 on failure
     */
    public long deleteMsgByCatalogId(String catalogId) {
        return delete(CATALOG_ID + " = ?", catalogId);
    }

    private SQLiteDatabase db() {
        return getDatabase(ChatNoticeMessageDao.class);
    }

    private ContentValues toValues(TNAMsgCenterBean bean) {
        ContentValues cv = new ContentValues();
        cv.put(MSG_ID, bean.getMsgId());
        cv.put(BIZ_NO, bean.getBizNo());
        cv.put(CATALOG_ID, bean.getCatalogId());
        cv.put(SESSION_ID, bean.getFrom());
        cv.put(MY_FEED_ID, bean.getTo());
        cv.put(DATA, mGson.toJson(bean));
        return cv;
    }

    private static void appendFeed(StringBuilder where, List<String> args, String feedId) {
        if (!TextUtils.isEmpty(feedId)) {
            where.append(" AND ").append(MY_FEED_ID).append(" = ?");
            args.add(feedId);
        }
    }

    /**
     * @return the id of the first row matching, -1 when none does
     */
    private long queryId(String where, String... args) {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT " + ID + " FROM " + TABLE_NAME + " WHERE " + where, args);
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } catch (Exception e) {
            ToonLog.log_e("database", "query notice id is failed:" + e.getMessage());
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private List<TNAMsgCenterBean> queryNotices(String where, String... args) {
        List<TNAMsgCenterBean> notices = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT " + DATA + " FROM " + TABLE_NAME + " WHERE " + where
                    + " ORDER BY " + ID + " DESC", args);
            while (cursor.moveToNext()) {
                notices.add(mGson.fromJson(cursor.getString(0), TNAMsgCenterBean.class));
            }
            return notices;
        } catch (Exception e) {
            ToonLog.log_e("database", "query notices is failed:" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void markRead(String where, String... args) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(READ_STATUS, 1);
            db().update(TABLE_NAME, cv, where, args);
        } catch (Exception e) {
            ToonLog.log_e("database", "mark notices read is failed:" + e.getMessage());
        }
    }

    private long delete(String where, String... args) {
        try {
            return db().delete(TABLE_NAME, where, args);
        } catch (Exception e) {
            ToonLog.log_e("database", "delete notices is failed:" + e.getMessage());
            return -1;
        }
    }
}
