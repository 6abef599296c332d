/*
 * Sets out the contract for adding or editing a saved common position. The Model has separate
 * create and edit calls: create returns a typed TNPUserCreateCommonPositionOutput, while edit
 * returns an untyped Observable. Presenter actions take the Activity and a callback title.
 * onActivityResult mirrors the Android callback, so the hosting screen can pass activity results
 * on to the presenter.
 */
package com.syvero.toon.user.setting.contract;

import android.app.Activity;
import android.content.Intent;

import com.syvero.toon.common.base.IBaseExtraView;
import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.user.TNPUserCommonPosition;
import com.syvero.toon.common.toontnp.user.TNPUserCreateCommonPositionInput;
import com.syvero.toon.common.toontnp.user.TNPUserCreateCommonPositionOutput;

import rx.Observable;

/**
 * 地址MVP
 */

public interface AddOrEditCommonPositionContract {

    interface View extends IBaseExtraView<Presenter> {

        void showTextViewPrompt(String msg);

        void updatePositionContent(String addressStr);

        void showToast(String toast);

        void showTowButtonNoticeDialog(String title, String content,String left,String right, DialogViewListener dialogViewListener);

    }

    interface Model {

        Observable<TNPUserCreateCommonPositionOutput> addCommonPosition(TNPUserCreateCommonPositionInput input);

        /**
         * Uses the same input type as addCommonPosition, so one built TNPUserCommonPosition
         * payload shape serves both paths.
         */
        Observable<Object> editCommonPosition(TNPUserCreateCommonPositionInput input);

    }

    interface Presenter extends IBasePresenter {

        /**
         * Builds a TNPUserCommonPosition from three strings: the location, its name and a remark.
         */
        TNPUserCommonPosition getUpdateCommonPositionBeans(String location, String locationName, String positionRemark);

        TNPUserCommonPosition getUserCommonLocationBean();

        void addCommonPostion(Activity activity, TNPUserCommonPosition userCommonPosition, String callbackTitle);

        void editCommonPosition(Activity activity, TNPUserCommonPosition userCommonPosition, String callbackTitle);

        void showBackTitleDialog(Activity activity);

        void enterLocationMapActivity();

        /**
         * Same parameters as Activity.onActivityResult, so the host can forward its arguments
         * unchanged.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

    }
}
