package com.syvero.toon.business.face.contract;

import android.content.Intent;

import com.syvero.toon.business.face.adapter.FaceEditAdapter;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.dao.entity.EmojiGroup;
import com.syvero.toon.common.dto.face.TNPRemoveMyFaceBagInputForm;

import java.util.List;

import rx.Observable;

/**
 * The user's own emoji packs: listed, removed one by one, opened, and put in order on the order
 * screen.
 */
public interface FaceEditContract {

    interface View extends IBaseView<Presenter> {

        /**
         * @param imageResId the empty picture
         * @param textName   the text code (string resource name) shown under it
         * @param width      the picture's width on the 750-wide design
         * @param height     the picture's height on the 750-wide design
         */
        void showNoDataView(int imageResId, String textName, int width, int height);

        void dismissNoDataView();

        /**
         * Shows or hides the title bar's order button.
         */
        void isShowRightButton(boolean isShow);

        /**
         * @param listener told of a pack whose remove button was pressed
         */
        void updateData(List<EmojiGroup> emojiGroups, FaceEditAdapter.MyEditFaceItemListener listener);
    }

    interface Presenter extends IBasePresenter<View> {

        void loadData();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        /**
         * Tells the other screens when the packs changed, then closes the screen.
         */
        void finishAndSendBroadcast();

        void openFaceDetail(Object emojiGroup, String backTitle);

        void openFaceOrder(String backTitle);
    }

    interface Model {

        List<EmojiGroup> queryAllEmojiGroup();

        Observable<Object> removeMyFaceBag(TNPRemoveMyFaceBagInputForm input);

        void removeEmojiGroup(EmojiGroup emojiGroup);
    }
}
