/*
 * Defines the app-library screen as Model, View and Presenter. The model lists apps either as an
 * Observable of TNPGetAppInfoOutput or through a listener of AppLibraryBean. The presenter takes
 * the screen's intent values, builds the list and handles item clicks, and the view shows the
 * items and sets the add control's visibility.
 */
package com.syvero.toon.hybrid.apps.contract;

import android.widget.AdapterView;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.plugin.TNPGetAppInfoInput;
import com.syvero.toon.common.toontnp.plugin.TNPGetAppInfoOutput;
import com.syvero.toon.hybrid.apps.bean.AppLibraryBean;

import java.util.List;

import rx.Observable;

public interface PluginAppLibraryContract {
    interface Model {
        Observable<List<TNPGetAppInfoOutput>> getListApp(TNPGetAppInfoInput input);

        void getListApp(TNPGetAppInfoInput appInfoInput, ToonModelListener<List<AppLibraryBean>> modelListener);
    }

    interface View extends IBaseExtraView<Presenter> {
        void showAddData(List<AppLibraryBean> items);

        void setAddVisibility(int visibility);
    }

    interface Presenter extends IBasePresenter<View> {
        void setSecondAppLibraryList(AppLibraryBean data);

        void setAppLibraryList();

        /**
         * All seven parameters are Strings, so swapped arguments still compile; the first six
         * match fields of PluginAppLibraryBean.
         */
        void getIntentData(String comId, String feedId, String cardFeedId, String title, String source, String backTitle, String isAdminString);

        /**
         * Matches AdapterView.OnItemClickListener.onItemClick, so a list listener can forward its
         * arguments directly. android.view.View is written in full because the nested View
         * interface shadows the short name.
         */
        void onAppLibraryItemClick(AdapterView<?> parent, android.view.View view, int position, long id);
    }
}
