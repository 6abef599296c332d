/*
 * Declares the model-view-presenter contract for a card's other-settings screen. The presenter
 * takes a card list result to display and a card number to delete. The model returns the deletion
 * as an rx Observable, and the presenter drives the view through toasts, dialogs, an empty state
 * and closing calls.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import com.syvero.toon.business.basicmodule.card.interfaces.ICardOtherSettingDialogCallBack;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.card.TNPDeleteCardInput;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;

import rx.Observable;

public interface CardOtherSettingContract {
    interface Model{
        /**
         * 删除卡片
         */
        Observable<Object> deleteCard(TNPDeleteCardInput deleteCardInput);

    }
    interface View extends IBaseExtraView<Presenter> {
        void showEmptyView();

        void showToast(String content);

        /**
         * The callback is handed over with the dialog because the method returns void, so any
         * outcome has to come back to the caller through that object.
         */
        void showDialog(int type,
                String content, ICardOtherSettingDialogCallBack callBack);

        void finish();

        void onBackPressed();
    }

    interface Presenter extends IBasePresenter {
        /**
         * 处理名片列表数据
         */
        void loadData(TNPGetListCardResult listCard);

        /**
         * 删除卡片
         */
        void deleteCard(String cardNo);

        void onBackButtonClick();
    }
}
