/*
 * Contract for the colleague list. The presenter loads by keyword, handles item selection, saving
 * phone numbers, label management, search and company creation, and takes activity results back.
 * The view receives a BaseAdapter, then either a list of Node with the active-fetch flag and card
 * id, or an empty state.
 */
package com.syvero.toon.business.contact.contract;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.syvero.toon.business.addressbook.provider.IAddressBookProvider;
import com.syvero.toon.business.contact.bean.Node;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.feed.TNPStaffCardItem;

import java.util.List;

public interface ContactListColleagueContract {
    interface Presenter extends IBasePresenter {
        void loadData(String keyword);

        void openCreateCompanyActivity();

        void openManagerLabel(String cardId);

        void openColleagueSearch(String from);

        void savePhone();

        void setSelectedListItem(TNPStaffCardItem tnpFeed);

        /**
         * Framework views are written as android.view.View because the nested View interface hides
         * that simple name inside this contract.
         */
        void setStaffSavePhone(Object object, android.view.View registerIdentityView, android.view.View parentView);

        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void openAddContactActivity(IAddressBookProvider mIAddressBookProvider);

        void setRefreshFrameReceiver();
    }

    interface View extends IBaseView<ContactListColleagueContract.Presenter> {

        void setListAdapter(BaseAdapter adapter);

        /**
         * Alongside the nodes, the view gets whether the load was an active fetch and the card id.
         */
        void showDataView(List<Node> list, boolean isActiveFetch, String cardId);

        void closeLoadingDialog();

        void showEmptyData();

        void onItemLongClick(TNPFeed myFeed, int resultType, android.view.View view);
    }

}
