/*
 * Declares the three roles of the nearby page. The View renders type lists, result lists, history,
 * the city title and dialogs. The Presenter receives user taps, lifecycle calls and activity
 * results. The Model exposes its data as RxJava Observables. The View is typed to this Presenter
 * through IBaseView, and the Presenter extends IBasePresenter. Model results share their types
 * with the other two roles: the SearchOfAmbitusResponse list from onSearchRound matches
 * updateTypeListView and setType, and OpenSearchResponse.DocsBean is the row type of getRoundData
 * and the item-click handlers.
 */
package com.syvero.toon.business.homepageround.contract;

import android.content.Intent;

import com.syvero.toon.business.homepageround.bean.OpenSearchInput;
import com.syvero.toon.business.homepageround.bean.OpenSearchResponse;
import com.syvero.toon.business.homepageround.bean.SearchOfAmbitusResponse;
import com.syvero.toon.business.homepageround.widget.Tag;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

import java.util.List;

import rx.Observable;

/**
 * 周边Contract
 */
public interface ANewHomePageRoundContract {

    interface View extends IBaseView<Presenter> {
        void showToast(String code);

        /**
         * 更新类型列表
         *
         * @param data 类型结构
         */
        void updateTypeListView(List<SearchOfAmbitusResponse> data);

        /**
         * 更新周边数据列表
         */
        void updateRoundListView();

        /**
         * 更新历史记录
         *
         * @param show 是否显示（true, false）
         */
        void updateHistoryListView(boolean show);

        /**
         * 设置标题为城市名称
         *
         * @param top 置顶标志
         */
        void setCity(String name, boolean top);

        /**
         * 刷新完成时调用
         */
        void onRefreshComplete();

        /**
         * 没网络
         */
        void NetworkAnomaly();

        /**
         * 刷新列表
         */
        void updateList();

        /**
         * 设置类型
         *
         * @param data     数据
         * @param typeCode 类型
         */
        void setType(List<SearchOfAmbitusResponse> data, String typeCode);

        void LoadCompleted();

        /**
         * Pairs with requestPermissions below; permissions refused there come back to the
         * Presenter as a list through onPermissionDenied.
         */
        boolean hasPermission(String... permissions);

        void requestPermissions(String... permissions);

        void showOrHideRoundHeader(boolean bFlag);

        //设置按钮状态
        void setButtonEnable(boolean bflag);

        //弹出开启服务界面
        void showOpenGpsDia();

        //弹出开启手机网络界面
        void showOpenNetDia();

        //弹出系统权限dialog
        void showOpenGpsPermissionDia();
    }

    /**
     * Besides handling taps, this role persists state through saveCityInfo and saveHistoryToFile.
     * getHistoryData returns Tag entries of the same type that delHistory takes back one at a
     * time.
     */
    interface Presenter extends IBasePresenter {
        /**
         * 初始化
         */
        void init();

        /**
         * 刷新调接口
         */
        void refresh();

        /**
         * 周边浏览点击
         * @param position 位置
         * @param data 数据
         */
        void NewroundListViewItemClick(int position, OpenSearchResponse.DocsBean data);

        /**
         * 历史记录点击
         * @param data 数据
         */
        void historyListViewItemClick(OpenSearchResponse.DocsBean data);

        /**
         * 点击搜索框,跳转到搜索页面
         */
        void searchViewClick(SearchOfAmbitusResponse data);

        /**
         * 删除单个历史记录
         * @param tag
         */
        void delHistory(Tag tag);

        /**
         * 删除全部历史记录
         */
        void delAllHistory();

        /**
         * 加载onShow的时候需要刷新的数据
         */
        void onShow();


        /**
         * 点击无数据的时候的站位视图进行请求数据
         */
        void nodataViewClick();

        /**
         * 权限被拒绝的回调
         * @param permissions
         */
        void onPermissionDenied(List<String> permissions);

        /**
         * 保存城市信息到本地
         */
        void saveCityInfo();

        /**
         * 保存历史列表信息到本地
         */
        void saveHistoryToFile();

        /**
         * 获取历史记录
         */
        List<Tag> getHistoryData(boolean isRead);

        /**
         * 页面跳转的请求
         */
        void jumpToSelectCity();

        /**
         * 页面返回结果的处理
         *
         * @param requestCode
         * @param resultCode
         * @param data
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * 周边列表
         */
        List<OpenSearchResponse.DocsBean> getRoundData();

        /**
         * 设置比例
         *
         * @param docs
         */
        void setNullHeight(List<OpenSearchResponse.DocsBean> docs);

        /**
         * 切换城市操作
         */
        void transitionCity();


        void loadData(SearchOfAmbitusResponse data, String historyTitle, boolean b);

        /**
         * Confirm handlers for the three dialogs raised by showOpenGpsDia, showOpenNetDia and
         * showOpenGpsPermissionDia, in that order.
         */
        void clickOpenGpsDialogSureClick();

        void clickOpenNetDialogSureClick();

        void clickOpenGpsPremissionDialogSureClick();
    }

    /**
     * Data source for the presenter; both calls return Observables for the caller to subscribe to.
     */
    interface Model {
        Observable<List<SearchOfAmbitusResponse>> onSearchRound();

        /**
         * Takes a prepared OpenSearchInput and emits an OpenSearchResponse, whose DocsBean type is
         * the row type of Presenter.getRoundData.
         */
        Observable<OpenSearchResponse> openSearch(OpenSearchInput mInput);

    }

}
