package com.syvero.toon.business.addressbook.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.syvero.toon.business.addressbook.bean.AddressBookBean;
import com.syvero.toon.business.addressbook.view.AddressBookListActivity;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.log.ToonLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's address book: its entries (name and mobile number) read through the
 * ContentResolver, each with its status as the contact service gives it for the number. Reading
 * needs the contacts permission; without it the address book counts as empty.
 */
public class AddressBookProvider implements IAddressBookProvider {

    static final String DOMAIN = "contact.app.example";

    /** extras of the address book list */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_STATUS = "status";

    private static Context context() {
        return AppContextUtils.getAppContext();
    }

    private static boolean canRead() {
        return ContextCompat.checkSelfPermission(context(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isExistAddressBook() {
        return !readPhone().isEmpty();
    }

    /**
     * Reads the phone's entries and asks the contact service about their numbers, on the calling
     * thread; when it cannot be reached every entry has the status "0".
     *
     * @param status "" for all entries, else the status the entries must have
     */
    @Override
    public List<AddressBookBean> getDataByStatus(String status) {
        List<AddressBookBean> entries = readPhone();
        Map<String, String> statuses = match(entries);
        List<AddressBookBean> result = new ArrayList<>();
        for (AddressBookBean entry : entries) {
            String entryStatus = statuses.get(entry.getMobile());
            entry.setStatus(entryStatus != null ? entryStatus : "0");
            if (TextUtils.isEmpty(status) || status.equals(entry.getStatus())) {
                result.add(entry);
            }
        }
        return result;
    }

    @Override
    public void openAddressBookList(Activity activity, String title, int source, int type, int requestCode) {
        open(activity, title, "", requestCode);
    }

    /**
     * Opens the entries that use the app and have not exchanged cards with me.
     */
    public void openAddressBookInstall(Activity activity) {
        open(activity, null, "1", 0);
    }

    private static void open(Activity activity, String title, String status, int requestCode) {
        Intent intent = new Intent(activity, AddressBookListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_STATUS, status);
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * @return the phone's entries with a number, each number once, in name order
     */
    private static List<AddressBookBean> readPhone() {
        Map<String, AddressBookBean> entries = new LinkedHashMap<>();
        if (!canRead()) {
            return new ArrayList<>();
        }
        Cursor cursor = null;
        try {
            cursor = context().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                String mobile = number == null ? "" : number.replaceAll("[^0-9+]", "");
                if (!mobile.isEmpty() && !entries.containsKey(mobile)) {
                    AddressBookBean entry = new AddressBookBean();
                    entry.setName(cursor.getString(0));
                    entry.setMobile(mobile);
                    entries.put(mobile, entry);
                }
            }
        } catch (RuntimeException e) {
            ToonLog.log_e("AddressBookProvider", "reading the address book failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(entries.values());
    }

    /**
     * @return the status of each number the contact service knows
     */
    private static Map<String, String> match(List<AddressBookBean> entries) {
        Map<String, String> statuses = new HashMap<>();
        if (entries.isEmpty()) {
            return statuses;
        }
        List<String> mobiles = new ArrayList<>();
        for (AddressBookBean entry : entries) {
            mobiles.add(entry.getMobile());
        }
        Map<String, Object> input = new HashMap<>();
        input.put("mobileList", mobiles);
        try {
            List<AddressBookBean> known = ToonServiceRxWrapper.getInstance().<List<AddressBookBean>>postJson(DOMAIN,
                    "/contact/matchAddressBook", input, new TypeToken<List<AddressBookBean>>() {
                    }.getType()).toBlocking().first();
            for (AddressBookBean entry : known) {
                statuses.put(entry.getMobile(), entry.getStatus());
            }
        } catch (RuntimeException e) {
            ToonLog.log_e("AddressBookProvider", "matching the address book failed: " + e);
        }
        return statuses;
    }
}
