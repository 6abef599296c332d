package com.syvero.toon.business.contact.contract;

import android.content.Intent;
import android.widget.AdapterView;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;

/**
 * Presenter and View for choosing one of my cards: personal cards in a grid, staff and
 * organisation cards in a list.
 */
public interface CommonChooseCardContract {
    interface Presenter extends IBasePresenter {
        void getMyCardData();

        void listItemClickList(AdapterView<?> parent, android.view.View view, int position, long id);

        /**
         * Confirms the chosen card.
         */
        void rightButtonClick();

        /**
         * Results of the screens opened after the choice.
         */
        void dealBackData(int requestCode, int resultCode, Intent data);
    }

    interface View extends IBaseView {
        void showGridView(List<TNPFeed> list, String defaultFeedId);

        void showListView(List<TNPFeed> list);
    }
}
