/*
 * Sets out the contract for the saved-collections list, with TNPUserCollection as the item type
 * throughout. The Model adds, lists by type and removes collections, each call returning an rx
 * Observable. The Presenter returns the list through getCollectList, reloads it and offers filter
 * and sort helpers. The View shows the list, an empty state and a two-button confirmation dialog.
 */
package com.syvero.toon.user.setting.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.user.TNPUserAddCollectionInput;
import com.syvero.toon.common.toontnp.user.TNPUserCollection;
import com.syvero.toon.common.toontnp.user.TNPUserGetListCollectionByTypeInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetListCollectionByTypeOutput;
import com.syvero.toon.common.toontnp.user.TNPUserRemoveCollectionInput;

import java.util.List;

import rx.Observable;

public interface MyCollectionsContract {

    interface View extends IBaseExtraView<Presenter> {

        /**
         * Confirm text comes before cancel text, ahead of the listener, so swapping the two string
         * arguments at a call site changes which label goes where.
         */
        void showTwoButtonNoticeDialog(String title, String content, String confirm,String cancel,  DialogViewListener dialogViewListener);

        void setViewData(int size);

        void showMyCollection();

        void refreshMyCollection();

        void showEmptyView(boolean isShow);

        void showToast(String s);
    }

    interface Model {

        Observable<TNPUserCollection> addMyCollection(TNPUserAddCollectionInput addMyCollection);

        Observable<TNPUserGetListCollectionByTypeOutput> getMyCollection(TNPUserGetListCollectionByTypeInput addMyCollection);

        Observable<Object> deleteMyCollection(TNPUserRemoveCollectionInput userRemoveCollectionInput);
    }

    interface Presenter extends IBasePresenter {

        List<TNPUserCollection> getCollectList();

        /**
         * isRefresh is the only input, so the request contents come from the presenter, not the
         * caller.
         */
        void getMyCollection(boolean isRefresh);

        void showDeleteCollectionDialog(TNPUserCollection myCollectionBean);

        void deleteMyCollection(TNPUserCollection myCollectionBean);

        void setCloseKeyBoard();

        void getFeedIds(List<TNPUserCollection> data, boolean refreshTime);

        /**
         * Returns a list and takes none, unlike setMyCollectionSort, which takes a list and
         * returns nothing.
         */
        List<TNPUserCollection> setMyCollectionFifterItem();

        void setMyCollectionSort(List<TNPUserCollection> providerCollections);

        void openSendCollection(TNPUserCollection eachMyCollection);

        /**
         * Takes feed ids as plain strings.
         */
        void getGroupCount(List<String> feedIds);

        void openFrame(TNPUserCollection myCollectionBean);

        /**
         * One filter variant takes a list of strings and the other a single feedType string; both
         * return TNPUserCollection lists.
         */
        List<TNPUserCollection> getCollectionFilter(List<String> array);

        List<TNPUserCollection> getCollectionFilterBeans(String feedType);

    }

}
