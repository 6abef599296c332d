package com.syvero.toon.business.addressbook.provider;

import android.app.Activity;

import com.syvero.toon.business.addressbook.bean.AddressBookBean;

import java.util.List;

/**
 * The phone's address book as the app keeps it: the stored entries and the list screen.
 */
public interface IAddressBookProvider {

    /**
     * Whether the phone's address book has been read into the app.
     */
    boolean isExistAddressBook();

    /**
     * The stored address book entries with the given status; "" gives all of them and "1" the
     * ones that have not exchanged cards.
     */
    List<AddressBookBean> getDataByStatus(String status);

    /**
     * Opens the address book list under the given title. Callers pass (0, 1, 9) from the
     * add-friend entries and (4, 0, 9) from the contact home screen.
     */
    void openAddressBookList(Activity activity, String title, int source, int type, int requestCode);
}
