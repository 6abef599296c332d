/*
 * Declares the view, presenter and model roles for a paged group list: the presenter turns filter
 * tags, an optional keyword, an offset and a limit into a search request. The model returns the
 * matching entries as an RxJava Observable. The view gets the list, or null, and then a
 * refresh-complete call.
 */
package com.syvero.toon.business.group.contract;

import com.syvero.network.common.bean.TNPSearchInput;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

import rx.Observable;

public interface JYMoreGroupsContract {

    interface View extends IBaseView<JYMoreGroupsContract.Presenter> {
        void getMoreGroupsSuccess(List<DiscoveryListBean> result);
        void onRefreshComplete();
        void showToast(String s);

    }

    interface Presenter extends IBasePresenter {
        void getMoreGroupsData(List<String> strList, String key, int startPage, int limit);
        void SkipToSearch(List<String> strList);
        void skipToGrounFrame(DiscoveryListBean bean);
        void createGroup(String feedId);

    }

    interface Model {
        Observable<List<DiscoveryListBean>> getMoreGroupsData(TNPSearchInput input);

    }


}
