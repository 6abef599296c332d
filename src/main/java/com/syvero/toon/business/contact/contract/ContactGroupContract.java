package com.syvero.toon.business.contact.contract;

import android.content.BroadcastReceiver;

import com.syvero.toon.business.contact.adapter.ContactSearchAdapter_new;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.ui.view.dialog.ListMessageDialog;

import java.util.List;

/**
 * Presenter and View for the group list of a card ("-1" for all my cards).
 */
public interface ContactGroupContract {
    interface Presenter extends IBasePresenter {
        /**
         * Loads the groups of the card and shows them, or the empty page.
         */
        void loadGroupData(String feedId);

        /**
         * Registers the receiver that reloads the list when a group changes. The view is handed
         * it back through setUnregisterReceiver when the presenter ends.
         */
        void setRegisterReceiver();

        void openListViewItem(ContactSearchAdapter_new adapter, int position);

        void openCommContactSearchView();

        void createGroup();

        void openListSearchActivity(String feedId, int type);

        /**
         * Opens the nearby groups, from the empty page.
         */
        void openVicinityInterest();
    }

    interface View extends IBaseExtraView<ContactGroupContract.Presenter> {

        void showGroupListData(int size, List<Object> showData);

        void showEmptyData();

        void showItemLongDialog(ListMessageDialog.ListMessageListener listener, String... labelNames);

        void showItemLongDialog(ListMessageDialog.ListMessageListener listener);

        void cancelItemLongDialog();

        void setUnregisterReceiver(BroadcastReceiver receiver);
    }
}
