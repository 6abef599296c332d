/*
 * Declares the roles of the search screen. The view shows result lists, load states and toasts,
 * and can hand a DetailInputFrom back to its activity. The presenter takes the launch intent,
 * paged queries and item taps. The model turns an OpenSearchInput into an OpenSearchResponse
 * Observable.
 */
package com.syvero.toon.business.homepageround.contract;

import android.content.Intent;

import com.syvero.toon.business.homepageround.bean.DetailInputFrom;
import com.syvero.toon.business.homepageround.bean.OpenSearchInput;
import com.syvero.toon.business.homepageround.bean.OpenSearchResponse;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

import rx.Observable;

/**
 * 搜索Contract
 */
public interface NewHomePageRoundSearchContract {

    interface View extends IBaseView<Presenter> {

        /**
         * 没网
         */
        void NetworkAnomaly();

        /**
         * 刷新完成时调用
         */
        void onRefreshComplete();

        /**
         * 更新周边数据列表
         */
        void updateRoundListView();

        /**
         * 加载完成时调用
         */
        void LoadCompleted();

        /**
         * 开关头
         */
        void showOrHideHeader(boolean b);

        /**
         * 信息回传
         */
        void setResultToActivity(DetailInputFrom inputFrom);

        /**
         * Receives the user-facing text that the presenter's error handler maps from an error
         * code.
         */
        void showToast(String msg);
    }

    /**
     * resetisJump re-enables item taps after a detail page has been opened, since opening one
     * blocks further taps.
     */
    interface Presenter extends IBasePresenter{
        /**
         * 初始化
         * @param data
         */
        void init(Intent data);

        /**
         * 重置跳转标志
         */
        void resetisJump();
        /**
         * 周边浏览
         * @return
         */
        List<OpenSearchResponse.DocsBean> getRoundData();

        /**
         * @param str 关键词
         * @param strPos 起始点
         * @param rows 每页数据
         * @param isGoon 分页
         */
        void refresh(String str, String strPos, String rows, boolean isGoon);

        /**
         * @param position 点击位置
         */
        void roundListViewItemClick(int position, OpenSearchResponse.DocsBean docsBean);
    }

    interface Model {
        /**
         * 获取浏览数据请求
         * @param params
         * @return
         */
        Observable<OpenSearchResponse> openSearch(OpenSearchInput params);
    }
}
