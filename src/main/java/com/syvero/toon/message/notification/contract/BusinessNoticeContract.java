package com.syvero.toon.message.notification.contract;

import android.app.Activity;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.message.notification.bean.BusinessNoticeItem;

import java.util.List;

/**
 * The notices tab: the presenter keeps the recent conversations and notice sessions of the
 * chosen card (all cards for "-1") with their unread counts, as messages arrive and are read; the
 * view lists them and shows the unread marks.
 */
public interface BusinessNoticeContract {

    interface View extends IBaseView<Presenter> {

        void showList(List<BusinessNoticeItem> items);

        /**
         * Reports the unread sum to the main screen's tab.
         */
        void refreshNoticeCorner();

        /**
         * Shows the mark that cards other than the chosen one have messages not read.
         */
        void showIvUnReadIcon(boolean isVisible);

        Activity getActivity();
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Reads the rows of the chosen card again and shows them.
         */
        void loadData();

        String getCurFeedId();

        /**
         * Chooses the card ("-1" for all) and shows its rows.
         */
        void setCurFeedId(String feedId);

        /**
         * @return the messages not read yet over all cards
         */
        int getSumUnReadCount();

        /**
         * Opens the row's chat or notice session.
         */
        void openItem(BusinessNoticeItem item);
    }
}
