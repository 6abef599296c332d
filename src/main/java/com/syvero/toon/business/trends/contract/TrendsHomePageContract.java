package com.syvero.toon.business.trends.contract;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.business.trends.bean.TrendsHomePageListItem;
import com.syvero.toon.business.trends.listener.OnTrendsItemClickListener;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

/**
 * The trends page: the trends feed of one of the user's cards (chosen at the top), pulled down for
 * the newest and up for older ones, with likes, a red point for new messages, and the way to the
 * editor.
 */
public interface TrendsHomePageContract {

    interface View extends IBaseView<Presenter> {

        /**
         * Shows the card whose feed this is.
         */
        void setHeadInfo(TNPFeed feed);

        Activity getCurrentActivity();

        /**
         * The card the rows are seen as.
         */
        void setFeedId(String feedId);

        void showRedPoint();

        void hideRedPoint();

        void showActivityGroup();

        void setRefreshEnable(boolean enable);

        void showLoadDialog();

        void dismissLoadDialog();

        void updateList(List<TrendsHomePageListItem> result, boolean isPullDown);

        void updateReplyStatus(List<TrendsHomePageListItem> result, int selectPosition);

        /**
         * Redraws the like and comment counts of the rows captured by initLikeCommentViewList.
         */
        void updateLikeComment(List<TrendsHomePageListItem> result);

        /**
         * Captures the rows on screen, for updateLikeComment.
         */
        void initLikeCommentViewList();

        android.view.View getListView();

        void updateShowStatus(int status);

        void complete(boolean isPullDown);

        void updateList(List<TrendsHomePageListItem> result);

        void updateMessage(List<TrendsHomePageListItem> result, int selectPosition);

        /**
         * The row at selectPosition was taken out of result.
         */
        void notifyPositionMoved(List<TrendsHomePageListItem> result, int selectPosition);

        void showEmtpyView();

        void hideEmptyView();

        /**
         * Offers to hide the recommendation asked about.
         */
        void showHideRecommendView();
    }

    interface Presenter {

        /**
         * Listens for published trends and reads the user's cards.
         */
        void initRxbusAndCard();

        /**
         * Keeps the chosen card, or chooses the first when it is gone; a new card needs its list
         * loaded.
         */
        void initCardSelector();

        /**
         * @return whether the list of the chosen card is yet to be loaded
         */
        boolean isHasData();

        void initDataList();

        void refreshRedState(MainFunctionActivity activity);

        void updateMessageCount();

        OnTrendsItemClickListener getListener();

        void pullDownList();

        void getPullUpList();

        void clickToEditor();

        /**
         * Offers the user's cards to choose from.
         */
        void clickToChangeCard(android.view.View anchor);

        void clickToActivity();

        void clickToGroup();

        void toSearchActivity();

        void hideRecommend();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroyPresenter();
    }
}
