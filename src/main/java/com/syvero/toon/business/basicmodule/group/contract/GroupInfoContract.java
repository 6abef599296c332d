package com.syvero.toon.business.basicmodule.group.contract;

import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupOutputForm;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPUpdateGroupInputForm;

import rx.Observable;

/**
 * The group info screen: its leader edits the group's name, subtitle, description, logo,
 * background, location and category and saves them.
 */
public interface GroupInfoContract {

    interface View extends IBaseExtraView<Presenter> {

        String getGroupName();

        String getGroupSpread();

        String getGroupDesc();

        void setNameHint(String hint);

        void setSpreadHint(String hint);

        void setDescHint(String hint);

        /**
         * Starts listening to the three text fields, once their texts are shown.
         */
        void setTextChangedListener();

        void setRightButtonCanCommit(boolean canCommit);

        void showGroupName(String name);

        void showGroupSpread(String spread);

        void showGroupDesc(String desc);

        void showAvatar(String url);

        void showBackGround(String groupType, String url);

        /**
         * Shows the group's address when it is tied to one.
         */
        void showAddress(String address);

        /**
         * Shows the location choice ("指定位置" or "不指定位置") when no address is shown.
         */
        void showLocation(String location);

        /**
         * Shows up to three category labels; an empty label is hidden.
         */
        void showSortValue(String label1, String label2, String label3);

        /**
         * Offers taking a photo or choosing one, for the avatar (type "0") or the background
         * (type "1").
         */
        void showDialogChangeHeadImage(String type);

        void showPromptWindow(String message);

        /**
         * Asks whether to leave without saving the changes.
         */
        void showBackDialog();

        /**
         * Shows the empty page with the image and the message of the error code, in place of the
         * form.
         */
        void showNoDataView(int imageId, String errorCode, int imageWidth, int imageHeight);
    }

    interface Presenter extends IBasePresenter<View> {

        void getGroupInfoData();

        void onHeadClick();

        void onBackgroundClick();

        void onLocationClick();

        void onClassifyClick();

        void onTakePhotoForHeadClick();

        void onChoosePhotoForHeadClick();

        void onTakePhotoForBackGroundClick();

        void onChoosePhotoForBackGroundClick();

        void onTextChangeListener();

        void onRightButtonClick();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onBackPressed();

        void onBackFinish();
    }

    interface Model {

        Observable<TNPGroupOutput> getListGroup(TNPGetListGroupInputForm input);

        Observable<TNPCreateGroupOutputForm> updateGroup(TNPUpdateGroupInputForm input);
    }
}
