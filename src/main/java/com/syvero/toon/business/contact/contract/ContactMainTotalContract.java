/*
 * Contract for the contact overview. The presenter has one method, loadData, and sends results
 * back through the view's count setters. Friend, colleague, group, service and chat counts arrive
 * as Strings, address-book and no-exchange counts as ints. The view also shows or hides the
 * service and colleague rows, answers permission checks and registers or unregisters receivers for
 * the presenter.
 */
package com.syvero.toon.business.contact.contract;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

public interface ContactMainTotalContract {
    interface Presenter extends IBasePresenter {
        /**
         * 加载数据
         */
        void loadData();
    }

    interface View extends IBaseView<ContactMainTotalContract.Presenter> {

        void setFriendNum(String num);

        void setColleagueNum(String num);

        void setGroupNum(String num);

        void setServiceNum(String num);

        void setChatNum(String num);

        /**
         * These two counts are ints, unlike the String counts above.
         */
        void setAddressBookNum(int num);

        void setNoExchangeNum(int num);


        void showServiceItem(boolean isShow);

        void showColleagueItem(boolean isShow);

        boolean hasAllPermissions(String[] permissions);

        /**
         * Returns the Intent that registration yields, with the same shape as
         * Context.registerReceiver.
         */
        Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter);

        void unregisterReceiver(BroadcastReceiver receiver);
    }

}
