/*
 * Declares the presenter, view and an empty model for a work bench that switches between feeds.
 * The presenter tracks the current card through its type, feed id, TNPFeed and index. It also
 * handles activity results for the head and background images and registers a refresh receiver.
 * The view sets up and moves the pager, and shows the choice menu, guide page, background and head
 * images.
 */
package com.syvero.toon.business.frame.contract;

import android.content.Intent;

import com.syvero.toon.business.frame.bean.WorkBenchIntentBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

public interface WorkBenchContract {
    interface Presenter extends IBasePresenter {
        void setActivityForResult(int requestCode);

        void setActivityForResultSetHeadView(Intent data);

        void setActivityForResultSetBackView(Intent data);

        void refreshChoiceData();

        void setChoiceData();

        void setCurrentPage(String cardType);

        void setCurrentFeedId(String feedId);
        /**
         *          设置当前TNPFeed        **/
        void setCurrentTNPFeed(TNPFeed tnpFeed);
        /**
         *          获取当前TNPFeed的index        **/
        int  getIndexForCurrent();

        void setCurrentIndex(int mPreviousIndex);

        void registerRefreshReceiver();

        /**
         * The only presenter call that returns a boolean.
         */
        boolean checkDateUpdate();


        void workBenchShow();

        void saveFeedId();

        void cardListHaveTheFeed(String attentionFeedId);

        void onPageScrolled(int position);

        /**
         * Adds an animation flag to setCurrentPage, matching the boolean of the view's
         * setCurrentPage(int, boolean).
         */
        void setCurrentPageForAnim(String cardType, boolean isAnim);

        void setTitleImageView(int status);

        void setOnClick(android.view.View view);
    }

    interface View extends IBaseExtraView<Presenter> {
        void setViewPagerInit(int anInt);

        void showChoiceMenu();

        void showViewBackground(String image);

        void showViewHead(String image);

        void showGuidePage();

        /**
         * Receives the feeds to choose from together with a feed id.
         */
        void showWorkBenchChoicePopupWindow(List<TNPFeed> tnpFeeds, String feedId);

        void setCurrentPage(int currentPage, boolean isAnim);

        void setSmallImage(String smallImage, String sign);

        void refreshView(WorkBenchIntentBean intentBean);
    }

    interface Model {
    }

}
