/*
 * Defines the link-icon chooser as Model, View and Presenter: the model fetches suggested icons as
 * Strings through a listener, the view shows them with setSuggestIcons or an empty state, and the
 * presenter takes the chosen icon in updateLinkIcon.
 */
package com.syvero.toon.hybrid.apps.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.common.ToonModelListener;

import java.util.List;

public interface LinkIconChooseContract {
    interface Model {
        void getListIcon(ToonModelListener<List<String>> listener);
    }

    interface View extends IBaseView<Presenter> {
        //控制加载动画显隐
        void showLoadingDialog(boolean isShow);

        void dismissLoadingDialog();

        /**
         * Two int visibility arguments bracket the text and btnStr arguments, so argument order
         * matters.
         */
        void showNoDataView(int visible, String text, int btnStr, int visible1);

        void openFrontView(Intent data);

        void setSuggestIcons(List<String> items);
    }

    interface Presenter extends IBasePresenter<View> {
        void loadFrontViewData(Intent data);

        void loadActivityData();

        void updateLinkIcon(String icon);
    }
}
