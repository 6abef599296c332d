/*
 * Workbench variant of the contact list contract. The presenter loads by workbench entry and
 * source, opens search, updates selected contacts for a given type and opens the add-contact
 * screen. The view sets a ContactLetterAdapter, shows data or empty states, and can hide its
 * search box.
 */
package com.syvero.toon.business.contact.contract;

import com.syvero.toon.business.addressbook.provider.IAddressBookProvider;
import com.syvero.toon.business.contact.adapter.ContactLetterAdapter;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

public interface ContactListFromWorkBenchContract {
    interface Presenter extends IBasePresenter {
        void loadData(int workbenchEntry, String from);

        void openListSearchActivity(String from, int workbenchEntry);

        /**
         * Unlike the main list contract, the update here takes a type argument.
         */
        void updateSelectedContact(int type);

        void openAddContactActivity(IAddressBookProvider mIAddressBookProvider);

        void setRefreshFrameReceiver();
    }

    interface View extends IBaseView<ContactListFromWorkBenchContract.Presenter> {

        void showEmptyData(int workbenchEntry, int type);

        void setListAdapter(ContactLetterAdapter adapter);

        void showDataView();

        /**
         * Lets the presenter remove the search box from the view.
         */
        void hideSearch();

        void closeLoadingDialog();
    }

}
