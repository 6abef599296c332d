/*
 * Declares the model-view-presenter contract for creating a card. The presenter checks and creates
 * a card from name, mobile, email and company, uploads an avatar image, and handles activity
 * results. The view shows the avatar, toasts and a notice dialog, and opens a friend
 * recommendation screen for a feed id.
 */
package com.syvero.toon.business.basicmodule.card.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.card.TNPCardCreateResult;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.common.ToonModelListener;

import rx.Observable;

public interface CreateCardContract {

    interface View extends IBaseExtraView<Presenter> {

        void showDialogChangeHeadImage();

        void setAvatar(String face);

        void updateHeadBg(boolean avatar);

        void showToast(String msg);

        void openRecommendFriend(String feedId);

        void showView();

        void showOneButtonNoticeDialog(String message,String submit);
    }


    interface Presenter extends IBasePresenter {
        void checkCard(String nickname, String mobile, String email, String company);
        void createCard(String name, String mobile,
                        String email, String company);
        void upImgToCloud(String path,String feedId, String cardId, String type);
        /**
         * Takes an image path ahead of the usual request code, result code and intent.
         */
        void onActivityResult(String path, int requestCode, int resultCode, Intent data);

    }

    interface Model {
        void getSocialInterest();
        /**
         * 创建名片
         */
        Observable<TNPCardCreateResult> createCard(TNPCardInputForm cardInput);

        /**
         * Same creation call as the Observable form above, but the TNPCardCreateResult is
         * delivered through the listener instead.
         */
        void createCard(TNPCardInputForm cardInputForm, ToonModelListener<TNPCardCreateResult> toonModelListener);
    }
}
