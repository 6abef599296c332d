/*
 * Stores the contacts of my cards in contact_friend and answers lists, counts and lookups for one
 * card or for all. Queries by card and type are built in query and run in read, which orders rows
 * by _id and maps thirteen columns into TNPContactFriend. They are collapsed by distinct when each
 * contact must appear once. replaceContacts is the bulk write: it clears the listed cards and
 * inserts the new rows in one transaction. For the lists and counts built by query, an empty, null
 * or "-1" card id means all cards.
 */
package com.syvero.toon.business.contact.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.syvero.toon.business.contact.contract.IContactFriendDBModel;
import com.syvero.toon.common.dao.BaseDao;
import com.syvero.toon.common.dao.DBUtils;
import com.syvero.toon.common.dao.entity.ContactFriendDao;
import com.syvero.toon.common.toontnp.contact.TNPContactFriend;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.core.utils.log.ToonLog;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The contacts of my cards in the table contact_friend. Lists of all my cards ("" or "-1") hold
 * each contact card once.
 */
public class ContactFriendDBModel extends BaseDao implements IContactFriendDBModel {

    private static final String TABLE_NAME = ContactFriendDao.TABLENAME;

    /** the columns read into a contact, in cursor order */
    private static final String[] COLUMNS = {
            ContactFriendDao.Properties.MyFeedId.columnName,
            ContactFriendDao.Properties.FeedId.columnName,
            ContactFriendDao.Properties.Title.columnName,
            ContactFriendDao.Properties.Subtitle.columnName,
            ContactFriendDao.Properties.AvatarId.columnName,
            ContactFriendDao.Properties.Tag.columnName,
            ContactFriendDao.Properties.Sex.columnName,
            ContactFriendDao.Properties.Birthday.columnName,
            ContactFriendDao.Properties.SocialLevel.columnName,
            ContactFriendDao.Properties.ServiceLevel.columnName,
            ContactFriendDao.Properties.Type.columnName,
            ContactFriendDao.Properties.RemarkName.columnName,
            ContactFriendDao.Properties.IsVip.columnName};

    /**
     * Calls connectionToonDB once per instance, before any method asks getDatabase for a table.
     */
    public ContactFriendDBModel() {
        connectionToonDB();
    }

    @Override
    public void initAccess() {
    }

    /**
     * Null counts as all cards too, because TextUtils.isEmpty accepts null.
     */
    private static boolean isAllCards(String myFeedId) {
        return TextUtils.isEmpty(myFeedId) || "-1".equals(myFeedId);
    }

    @Override
    public long getFriendCountsByFeedId(String myFeedId) {
        // Counts distinct contact feed ids of type TYPE_FRIEND, which is also the type stored for
        // rows that arrived without one.
        return countByType(myFeedId, TYPE_FRIEND);
    }

    @Override
    public long getServiceCountsByFeedId(String myFeedId) {
        return countByType(myFeedId, TYPE_SERVICE);
    }

    @Override
    public long getCustomerCountsByFeedId(String myFeedId) {
        return countByType(myFeedId, TYPE_CUSTOMER);
    }

    /**
     * Counting goes through distinct even for a single card, so a contact stored twice under one
     * card still counts once.
     */
    private long countByType(String myFeedId, String type) {
        return distinct(query(myFeedId, type)).size();
    }

    @Override
    public List<TNPFeed> getFriendsByFeedId(String myFeedId) {
        // Uses the same filtering as the count, so the list size equals getFriendCountsByFeedId
        // for the same card id.
        return new ArrayList<TNPFeed>(distinct(query(myFeedId, TYPE_FRIEND)));
    }

    @Override
    public List<TNPFeed> getServicesByFeedId(String myFeedId) {
        return new ArrayList<TNPFeed>(distinct(query(myFeedId, TYPE_SERVICE)));
    }

    @Override
    public List<TNPFeed> getCustomersByFeedId(String myFeedId) {
        return new ArrayList<TNPFeed>(distinct(query(myFeedId, TYPE_CUSTOMER)));
    }

    @Override
    public List<ContactFeed> getContactsByCardFeedId(String cardFeedId) {
        // A null type drops the type filter, so every contact of the card comes back once,
        // whatever its type.
        return new ArrayList<ContactFeed>(distinct(query(cardFeedId, null)));
    }

    @Override
    public ContactFeed getContactFeed(String myFeedId, String friendFeedId) {
        // Uses the pair as given, without the all-cards rule, so "-1" here matches only rows
        // stored under that id. If several rows match, the one with the lowest _id wins; no match
        // gives null.
        List<TNPContactFriend> rows = read(" where " + ContactFriendDao.Properties.MyFeedId.columnName + "=? and "
                + ContactFriendDao.Properties.FeedId.columnName + "=?", new String[]{String.valueOf(myFeedId), String.valueOf(friendFeedId)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<ContactFeed> getContactsByKeyWords(String keyword) {
        List<ContactFeed> found = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return found;
        }
        // Stripping % and _ makes the keyword match literally, so "Li%" becomes "%Li%". The same
        // pattern is bound twice, so a hit in either the title or the remark name counts.
        String like = "%" + keyword.replace("%", "").replace("_", "") + "%";
        found.addAll(distinct(read(" where " + ContactFriendDao.Properties.Title.columnName + " like ? or "
                + ContactFriendDao.Properties.RemarkName.columnName + " like ?", new String[]{like, like})));
        return found;
    }

    @Override
    public List<ContactFeed> getContactsByFriendFeedId(String friendFeedId) {
        // Not collapsed: one row per card of mine that holds this contact, in _id order.
        return new ArrayList<ContactFeed>(read(" where " + ContactFriendDao.Properties.FeedId.columnName + "=?",
                new String[]{String.valueOf(friendFeedId)}));
    }

    @Override
    public List<String> getMyFeedIds(String friendFeedId) {
        // The linked set drops repeated card ids while keeping the order in which each first
        // appears.
        Set<String> myFeedIds = new LinkedHashSet<>();
        for (ContactFeed contact : getContactsByFriendFeedId(friendFeedId)) {
            myFeedIds.add(contact.getMyFeedId());
        }
        return new ArrayList<>(myFeedIds);
    }

    @Override
    public void replaceContacts(List<String> myFeedIds, List<TNPContactFriend> contacts) {
        SQLiteDatabase db = getDatabase(ContactFriendDao.class);
        db.beginTransaction();
        try {
            // Only the listed cards are cleared. A null or empty list deletes nothing, so the
            // contacts are then added beside the stored rows.
            if (myFeedIds != null && !myFeedIds.isEmpty()) {
                db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + ContactFriendDao.Properties.MyFeedId.columnName
                        + " IN (" + DBUtils.buildStringWithList(myFeedIds) + ")");
            }
            // A null contact list with card ids simply empties those cards.
            if (contacts != null) {
                for (TNPContactFriend contact : contacts) {
                    db.insert(TABLE_NAME, null, values(contact));
                }
            }
            // If any step throws, this is skipped and endTransaction rolls back the delete as
            // well, leaving the old contacts; the failure is only logged.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ToonLog.log_e("database", "replaceContacts is failed:" + e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteContact(String myFeedId, String friendFeedId) {
        // Removes one contact from one card; other cards holding the same contact keep it.
        getDatabase(ContactFriendDao.class).delete(TABLE_NAME, ContactFriendDao.Properties.MyFeedId.columnName + "=? and "
                + ContactFriendDao.Properties.FeedId.columnName + "=?", new String[]{String.valueOf(myFeedId), String.valueOf(friendFeedId)});
    }

    @Override
    public void deleteContactsOfFriend(String friendFeedId) {
        // Removes the contact from every card of mine at once.
        getDatabase(ContactFriendDao.class).delete(TABLE_NAME, ContactFriendDao.Properties.FeedId.columnName + "=?",
                new String[]{String.valueOf(friendFeedId)});
    }

    @Override
    public void deleteContactsOfMyFeedIds(List<String> myFeedIds) {
        // An absent or empty list deletes nothing instead of running the statement.
        if (myFeedIds == null || myFeedIds.isEmpty()) {
            return;
        }
        getDatabase(ContactFriendDao.class).execSQL("DELETE FROM " + TABLE_NAME + " WHERE "
                + ContactFriendDao.Properties.MyFeedId.columnName + " IN (" + DBUtils.buildStringWithList(myFeedIds) + ")");
    }

    private static ContentValues values(TNPContactFriend contact) {
        ContentValues values = new ContentValues();
        values.put(ContactFriendDao.Properties.MyFeedId.columnName, contact.getMyFeedId());
        values.put(ContactFriendDao.Properties.FeedId.columnName, contact.getFeedId());
        values.put(ContactFriendDao.Properties.Title.columnName, contact.getTitle());
        values.put(ContactFriendDao.Properties.Subtitle.columnName, contact.getSubtitle());
        values.put(ContactFriendDao.Properties.AvatarId.columnName, contact.getAvatarId());
        values.put(ContactFriendDao.Properties.Tag.columnName, contact.getTag());
        values.put(ContactFriendDao.Properties.Sex.columnName, contact.getSex());
        values.put(ContactFriendDao.Properties.Birthday.columnName, contact.getBirthday());
        values.put(ContactFriendDao.Properties.SocialLevel.columnName, contact.getSocialLevel());
        values.put(ContactFriendDao.Properties.ServiceLevel.columnName, contact.getServiceLevel());
        // An empty or null type is stored as TYPE_FRIEND, so such rows count and list as friends.
        values.put(ContactFriendDao.Properties.Type.columnName, TextUtils.isEmpty(contact.getType()) ? TYPE_FRIEND : contact.getType());
        values.put(ContactFriendDao.Properties.RemarkName.columnName, contact.getRemarkName());
        values.put(ContactFriendDao.Properties.IsVip.columnName, contact.getIsVip());
        return values;
    }

    /**
     * @param type the contact type, or null for every type
     */
    private List<TNPContactFriend> query(String myFeedId, String type) {
        // Builds the filter only from the parts that apply. For example, card "c1" with
        // TYPE_FRIEND gives " where <MyFeedId column>=? and <Type column>=?" with args ["c1",
        // TYPE_FRIEND]. All cards with a null type give no where clause and no args.
        List<String> where = new ArrayList<>();
        List<String> args = new ArrayList<>();
        if (!isAllCards(myFeedId)) {
            where.add(ContactFriendDao.Properties.MyFeedId.columnName + "=?");
            args.add(myFeedId);
        }
        if (type != null) {
            where.add(ContactFriendDao.Properties.Type.columnName + "=?");
            args.add(type);
        }
        return read(where.isEmpty() ? null : " where " + TextUtils.join(" and ", where), args.toArray(new String[0]));
    }

    private List<TNPContactFriend> read(String where, String[] args) {
        List<TNPContactFriend> contacts = new ArrayList<>();
        // Ordering by _id makes "first row" mean the earliest stored, which distinct and
        // getContactFeed rely on.
        String sql = DBUtils.buildSelectSql(TABLE_NAME, where, COLUMNS).toString() + " ORDER BY " + TABLE_NAME + "._id";
        Cursor cursor = null;
        // On any error the failure is logged and the contacts read so far are returned; the cursor
        // is closed either way.
        try {
            cursor = getDatabase(ContactFriendDao.class).rawQuery(sql, args);
            // Indexes 0 to 12 follow COLUMNS in order, so a column added there must be read here
            // at the matching index.
            while (cursor.moveToNext()) {
                TNPContactFriend contact = new TNPContactFriend();
                contact.setMyFeedId(cursor.getString(0));
                contact.setFeedId(cursor.getString(1));
                contact.setTitle(cursor.getString(2));
                contact.setSubtitle(cursor.getString(3));
                contact.setAvatarId(cursor.getString(4));
                contact.setTag(cursor.getString(5));
                contact.setSex(cursor.getString(6));
                contact.setBirthday(cursor.getString(7));
                contact.setSocialLevel(cursor.getString(8));
                contact.setServiceLevel(cursor.getString(9));
                contact.setType(cursor.getString(10));
                contact.setRemarkName(cursor.getString(11));
                contact.setIsVip(cursor.getString(12));
                contacts.add(contact);
            }
        } catch (Exception e) {
            ToonLog.log_e("database", "read contacts is failed:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }

    /**
     * @return the contacts with each contact card once, the first row of each kept
     */
    private static List<TNPContactFriend> distinct(List<TNPContactFriend> rows) {
        List<TNPContactFriend> contacts = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (TNPContactFriend row : rows) {
            if (seen.add(row.getFeedId())) {
                contacts.add(row);
            }
        }
        return contacts;
    }
}
