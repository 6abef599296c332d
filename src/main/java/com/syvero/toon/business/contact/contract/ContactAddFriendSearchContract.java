/*
 * Ties the add-friend keyword search to its screen. The view forwards keyboard, text, list and
 * pull-to-refresh events to the presenter with the listeners' own arguments. The presenter runs
 * card, group or gateway searches and drives the view through visibility, clickability, adapter
 * and toast calls.
 */
package com.syvero.toon.business.contact.contract;

import android.text.Editable;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.toon.business.contact.adapter.ContactListAdapter;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;

/**
 * Presenter and View for searching cards, groups and gateways by keyword from the add-friend
 * screen.
 */
public interface ContactAddFriendSearchContract {
    interface Presenter extends IBasePresenter {
        /**
         * Returns whether the keyboard action was handled, as a TextView editor action listener
         * does.
         */
        boolean onEditorActionListener(TextView v, int actionId, android.view.KeyEvent event);

        void onSearchResultItem(AdapterView<?> parent, android.view.View view, int position, long id);

        /**
         * Both refresh callbacks take the PullToRefreshBase that fired them.
         */
        void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView);

        void afterTextChanged(Editable s);

        void searchCard(String searchKey);

        void searchGroup(String searchKey);

        void searchGateway(String searchKey);
    }

    interface View extends IBaseView<ContactAddFriendSearchContract.Presenter> {
        /**
         * Shows the search buttons for the key, or hides them for null or an empty key.
         */
        void setSearchKey(String searchKey);

        /**
         * Takes a View visibility constant such as View.VISIBLE or View.GONE.
         */
        void setEmptyViewVisibility(int visibility);

        void showListView();

        void setListAdapter(ContactListAdapter adapter);

        void showOrHideSoft(boolean show);

        /**
         * The three clickability setters turn each search button on or off separately.
         */
        void setCardViewIsClick(boolean clickable);

        void setGroupViewIsClick(boolean clickable);

        void setGatewayViewIsClick(boolean clickable);

        /**
         * Ends the pull-down or pull-up state of the list.
         */
        void refreshListComplete();

        void showToast(String message);
    }
}
