/*
 * Defines the second-level list screen. The presenter loads friends into a given ContactInterface,
 * loads the address book, filters items, handles dialog actions for gateway, contact and staff
 * entries, and handles saving phone numbers, search, company creation and activity results. The
 * view takes a feed list with the workbench entry, shows empty and loading states and a long-press
 * dialog, and shows an exchange count message.
 */
package com.syvero.toon.business.contact.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.dialog.ListMessageDialog;

import java.util.List;

//联系人和邻友二级界面的公共界面
public interface ContactMainDetailContract {
    interface Presenter extends IBasePresenter {
        /**
         * Results go to the ContactInterface that is passed in, in addition to this contract's
         * view.
         */
        void loadFriendData(String from,int type,ContactInterface mListView);
        void loadAddressBook();

        void setSecondItemFilter(android.view.View view, int type);

        void showEmptyText();

        /**
         * The second and last parameters are framework views and the sender is an untyped Object.
         */
        void gateWayDialogOperation(String from,android.view.View object,Object sender,android.view.View cardId,ContactInterface search);

        /**
         * 集团邻居
         * @param id
         * @param sender
         */

        void contactDialogOperation(android.view.View id,Object sender,android.view.View cardId);

        /**
         * The staff variant takes the same view, sender, view triple as contactDialogOperation.
         */
        void staffDialogOperation(android.view.View view, Object sender, android.view.View cardId);
        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void savePhone();

        void searchSecond();

        void createCompany();

        void showNotExchange();

        void clickItemFeed(Object object);

    }

    interface View extends IBaseView<ContactMainDetailContract.Presenter> {

        void setAdapterData(List<TNPFeed> lists,int workbenchEntry);

        void showCardIcon();

        void setEmptyView(int entry);

        void dismissLoadingDialog();

        /**
         * The flag decides whether the user can cancel the loading dialog.
         */
        void showLoadingDialog(boolean isCancelable);

        void showItemLongDialog(ListMessageDialog.ListMessageListener listener, String... labelNames);

        void cancelItemLongDialog();

        void showExchangeNum(String msg);
    }

}
