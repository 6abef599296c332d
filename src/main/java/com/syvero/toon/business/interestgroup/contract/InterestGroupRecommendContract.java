package com.syvero.toon.business.interestgroup.contract;

import android.os.Handler;

import com.syvero.toon.business.interestgroup.view.InterestGroupFragment;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.group.TNPInterestGroupInfo;

import java.util.List;

/**
 * The list of interest groups, recommended ones or those nearby, twenty at a time.
 */
public interface InterestGroupRecommendContract {

    interface View extends IBaseExtraView<Presenter> {

        /**
         * Shows an empty-state picture and the text of textCode in place of the list.
         */
        void showNoDataView(int imageResId, String textCode, int width, int height);

        /**
         * Shows these groups: all the pages loaded so far.
         */
        void showData(List<TNPInterestGroupInfo> list);

        void getSurroundDataSuccess();

        void getSurroundDataFail();

        void getRecommendDataSuccess();

        void getRecommendDataFail();
    }

    interface Presenter extends IBasePresenter {

        /**
         * Locates the user once; sends the handler message 2 on a fix.
         */
        void getLoaction(Handler handler);

        /**
         * Loads a page of the groups nearby.
         */
        void getSurroundData();

        /**
         * Loads a page of the recommended groups.
         */
        void getRecommendData();

        /**
         * Starts loading the list of this type: loadStyle 0 from the first page, any other the
         * next page. Sends the handler message 1 (recommended) or 3 (nearby: locate first).
         */
        void loadData(InterestGroupFragment.IGType type, int loadStyle, Handler handler);
    }
}
