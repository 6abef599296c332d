/*
 * Contract for the main contact list. The presenter loads by operation type and source, opens the
 * next screen for a selected position, manages labels, saving phone numbers and company creation,
 * processes activity results, and attaches a text-change listener for search. getFooterViewText
 * and the view's showFooterView both take a feed list and a footer type, so the footer text and
 * the footer display are worked out from the same pair. The view sets a ContactLetterAdapter,
 * shows data, empty or loading states, and can close its activity.
 */
package com.syvero.toon.business.contact.contract;

import android.content.Intent;
import android.widget.AdapterView;

import com.syvero.toon.business.addressbook.provider.IAddressBookProvider;
import com.syvero.toon.business.contact.adapter.ContactLetterAdapter;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

public interface ContactListContract {
    interface Presenter extends IBasePresenter {
        void loadData(int operateType, String from);

        void openListSearchActivity(String from, int operateType);

        /**
         * 打开下一个界面
         *
         * @param parent
         * @param position
         */
        void setSelectedListItem(AdapterView<?> parent,int position);

        /**
         * 打开设置分组成员设置标签
         * @param cardId
         */
        void openManagerLabel(String cardId);

        /**
         * Framework views are written out in full because the nested View interface hides the
         * simple name; the contact and staff variants take two views and the gateway variant only
         * the parent.
         */
        void setContactSavePhone(Object object, android.view.View registerIdentityView, android.view.View parentView);

        /**
         * The gateway variant takes no register-identity view.
         */
        void setGateWaySavePhone(Object object, android.view.View parentView);

        void openCreateCompanyActivity();

        void setStaffSavePhone(Object object, android.view.View registerIdentityView, android.view.View parentView);

        void savePhone();

        /**
         * 处理返回界面的handleActivityResult
         * @param requestCode
         * @param resultCode
         * @param data
         */
        void handleActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * 打开到添加联系人界面
         * @param mIAddressBookProvider
         */
        void openAddContactActivity(IAddressBookProvider mIAddressBookProvider);
        /**
         * 根据当前的搜索结果进行更新选中的所有的 item数据
         */
        void updateSelectedContact();

        /**
         * Registers the receiver that refreshes this list.
         */
        void setRefreshFrameReceiver();

        //联系人对应尾部的内容
        String getFooterViewText(List<TNPFeed> list,int footerType);

        //添加输入框监听事件
        void setAddTextChangedListener(String from);

    }

    interface View extends IBaseView<ContactListContract.Presenter> {

        /**
         * Gets the workbench entry, a type and whether the load was an active fetch, so the empty
         * state can differ for each case.
         */
        void showEmptyData(int workbenchEntry, int type, boolean isActiveFetch);
        void showEmptyView();

        void setListAdapter(ContactLetterAdapter adapter);

        void showDataView();

        void showFooterView(List<TNPFeed> list,int footType);

        void closeLoadingDialog();

        void onItemLongClick(TNPFeed myFeed, int resultType, android.view.View view);

        void closeActivity(Object object);
    }

}
