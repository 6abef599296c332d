/*
 * Defines the bound bank-card list. The presenter loads the list, opens card details or the
 * add-card flow, and sets a refresh receiver, while the view shows the list, an error or an empty
 * state.
 */
package com.syvero.toon.business.toonpay.contract;

import android.content.Intent;

import com.syvero.toon.business.toonpay.bean.TNPGetListBindBankCardOutput;
import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;

import java.util.List;

/**
 * Description:wallet my bank card
 */
public interface WalletMyBankCardListContract {

    interface Presenter extends IBasePresenter<View> {
        void gotoAddCard();
        void openBackDetail(TNPGetListBindBankCardOutput itemData);
        void setIntentData(Intent intent);
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void loadBankList();
        void openCallBackPwd();
        void setRefreshReceiver();
    }

    interface View extends IBaseExtraView<Presenter> {
        /**
         * hasMorePage comes with each list, so the view knows whether further pages follow;
         * showEmptyBindBankCard covers the case with no cards.
         */
        void showBankCardList(List<TNPGetListBindBankCardOutput> bankCardList,boolean hasMorePage);
        void showErrorDialog();
        void showEmptyBindBankCard();
    }

    interface Model{
    }
}
