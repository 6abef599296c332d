/*
 * Declares the model, presenter and view roles for a paged groups list. The presenter requests a
 * page by tag ids, user id, page and page size. The model returns DiscoveryListBean items as an
 * Observable for a search input. The view receives the loaded list, a refresh-complete signal and
 * toast text, and the presenter also handles group creation, opening a group and search.
 */
package com.syvero.toon.business.frame.contract;

import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.network.common.bean.TNPSearchInput;

import java.util.List;

import rx.Observable;

public interface JYMoreGroupsContract {

    interface Model{

        Observable<List<DiscoveryListBean>> getMoreGroupsData(TNPSearchInput input);

    }

    interface Presenter extends IBasePresenter{

        void createGroup(String feedId);

        void skipToGrounFrame(DiscoveryListBean item);

        void getMoreGroupsData(List<String> tagId, String userId, int page, int pageSize);
        /**
         *跳转搜索界面
         * @param tagId 标签
         *
         */
        void SkipToSearch(List<String> tagId);
    }

    interface View extends IBaseView<Presenter>{

        void getMoreGroupsSuccess(List<DiscoveryListBean> data);

        void onRefreshComplete();


        void showToast(String toast);
    }
}
