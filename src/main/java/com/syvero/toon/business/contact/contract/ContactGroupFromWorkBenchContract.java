/*
 * Contract for a group list opened from the workbench. The presenter loads groups by keyword,
 * opens items, search screens and group creation, and sets up a broadcast receiver. The view
 * switches between data and empty states, takes a RecyclerView adapter and shows or cancels a
 * long-press dialog. setUnregisterReceiver on the view takes a receiver back, so the presenter
 * registers and the view unregisters.
 */
package com.syvero.toon.business.contact.contract;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.ui.view.dialog.ListMessageDialog;

public interface ContactGroupFromWorkBenchContract {
    interface Presenter extends IBasePresenter {
        void loadGroupData(String keyword);

        void openListViewItem(AdapterView<?> parent, int position);

        void onBackPressed();

        void setRegisterReceiver();

        void createGroup();

        void openCommContactSearchView();

        /**
         * resultCode comes before requestCode here, the reverse of Android's onActivityResult
         * order, so callers must pass the two in this order.
         */
        void setActivityResult(int resultCode, int requestCode, Intent data,int operateType);

        void openListSearchActivity(String searchKey, int type);
    }

    interface View extends IBaseExtraView<ContactGroupFromWorkBenchContract.Presenter> {

        void showDataView();

        void showEmptyData();

        /**
         * One overload takes the labels to show and the one below takes none, so the dialog can
         * open with or without label names.
         */
        void showItemLongDialog(ListMessageDialog.ListMessageListener listener, String... labelNames);

        void setListAdapter(RecyclerView.Adapter adapter);

        void cancelItemLongDialog();

        void showItemLongDialog(ListMessageDialog.ListMessageListener listener);

        void setUnregisterReceiver(BroadcastReceiver receiver);
    }

}
