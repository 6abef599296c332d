/*
 * Sets out the contract for the newer collections screen, parallel to MyCollectionsContract but
 * built on the TNPUserNew* types. The Presenter keeps a data type string through setDataType and
 * getDataType. Deletion is position-based: deleteMyCollection takes the data list plus a list of
 * selected Integer indices, and View.deleteData takes the positions to remove. The Model adds a
 * findCollection lookup that MyCollectionsContract does not declare.
 */
package com.syvero.toon.user.setting.contract;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.user.TNPUserFindCollectionInput;
import com.syvero.toon.common.toontnp.user.TNPUserFindCollectionOutput;
import com.syvero.toon.common.toontnp.user.TNPUserNewAddCollectionInput;
import com.syvero.toon.common.toontnp.user.TNPUserNewCollection;
import com.syvero.toon.common.toontnp.user.TNPUserNewGetListCollectionByTypeInput;
import com.syvero.toon.common.toontnp.user.TNPUserNewGetListCollectionByTypeOutput;
import com.syvero.toon.common.toontnp.user.TNPUserNewRemoveCollectionInput;

import java.util.List;

import rx.Observable;

public interface MyCollectionsNewContract {

    interface View extends IBaseExtraView<Presenter> {

        void showTwoButtonNoticeDialog(String title, String content, String confirm, String cancel, DialogViewListener dialogViewListener);

        void setViewData(int size);

        /**
         * Takes a boolean localFlag, while the other contract's showMyCollection takes none.
         */
        void showMyCollections(boolean localFlag);

        void showEmptyView(boolean isShow);

        void initPopWindow();

        void showPopWindow();

        void showToast(String s);

        /**
         * Positions arrive as Integer objects, the same element type as the selectList given to
         * Presenter.deleteMyCollection.
         */
        void deleteData(List<Integer> positions);
    }

    interface Model {

        Observable<TNPUserNewCollection> addMyCollection(TNPUserNewAddCollectionInput collectionInput);

        Observable<TNPUserNewGetListCollectionByTypeOutput> getMyCollections(TNPUserNewGetListCollectionByTypeInput collectionInput);

        Observable<Object> deleteMyCollection(TNPUserNewRemoveCollectionInput removeCollectionInput);

        Observable<TNPUserFindCollectionOutput> findCollection(TNPUserFindCollectionInput tnpUserFindCollectionInput);
    }

    interface Presenter extends IBasePresenter {

        List<TNPUserNewCollection> getCollectList();

        /**
         * Paired with getDataType below.
         */
        void setDataType(String type);

        String getDataType();

        //重新加载数据
        void getMyCollection(boolean isInit);

        /**
         * Takes an int localId alongside the collection bean.
         */
        void showDeleteCollectionDialog(TNPUserNewCollection myCollectionBean, int localId);

        /**
         * Takes the list and the selected indices separately, rather than the chosen beans
         * themselves.
         */
        void deleteMyCollection(List<TNPUserNewCollection> dataList, List<Integer> selectList);

        void getFeedIds(List<TNPUserNewCollection> data, boolean refreshTime);

        void openSendCollection(TNPUserNewCollection eachMyCollection);

        void openFrame(TNPUserNewCollection collectionBean);

    }

}
