package com.syvero.toon.message.chat.contract;

import android.app.Activity;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.disposal.ui.ClearEditText;
import com.syvero.toon.common.toontnp.feed.ContactFeed;

import java.util.List;

/**
 * Presenter and view of the contact search that chooses a card: the presenter searches the
 * contacts as the keyword is typed and decides what a chosen one does; the view lists the results.
 */
public interface ChatChooseCardSearchContract {

    interface Presenter extends IBasePresenter<View> {

        /**
         * @param isSearch whether to search now
         * @param type     the screen's type (ChatChooseCardSearchActivity.FRIEND_DEFAULT or
         *                 FRIEND_CARD)
         */
        void searchText(boolean isSearch, String text, int type);

        /**
         * The screen comes to the front again: the last search runs again.
         */
        void resume(int type);

        void clickItem(Activity activity, Object data);

        void clickCancel(Activity activity);
    }

    interface View extends IBaseView<Presenter> {

        ClearEditText getClearEditText();

        /**
         * @param dataList        the contacts found (ContactFeed), none for an empty result
         * @param searchKey       the keyword they were found by
         * @param allContactList  the contacts found, as ContactFeed
         */
        void setPhoneDataList(List<Object> dataList, String searchKey, List<ContactFeed> allContactList);
    }
}
