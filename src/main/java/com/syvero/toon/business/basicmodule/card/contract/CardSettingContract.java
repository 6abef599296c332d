package com.syvero.toon.business.basicmodule.card.contract;

import android.content.Intent;

import com.syvero.toon.business.basicmodule.card.bean.CardConfigFieldBean;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

/**
 * Contract for the card settings screen: the presenter fetches the card and has the view show
 * it, its links and its exchange mode; the view's rows open the card's preview and its other
 * settings (where the card is deleted).
 */
public interface CardSettingContract {

    interface View extends IBaseExtraView<Presenter> {

        void showCard(String title, String subtitle, String avatarId);

        /**
         * The card's links (phone, email, address, web address) that have a value and are shown.
         */
        void showLinks(List<CardConfigFieldBean> links);

        /**
         * @param exchangeMode the card's join method as text ("1" exchanges directly)
         */
        /**
         * @param location the card's address, null when it has none
         */
        void showLocation(String location);

        void setExchangeMode(String exchangeMode);

        void showToast(String content);

        void finishWithResult(int resultCode);
    }

    interface Presenter extends IBasePresenter {

        void loadData(String feedId);

        void openCardPreview();

        void openOtherSetting();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
