/*
 * Gives other modules one entry to the settings feature through ISettingProvider. The open methods
 * hand an Activity and requestCode to an OpenSettingAssist, choosing a mode from their arguments.
 * The data methods pass their inputs to a SettingModel and return its Observable, or hand a
 * ToonModelListener on for the callback forms. Both helpers are created with the provider and
 * shared by all its calls. Nothing is cached or changed here; results and errors come from the
 * model as they are.
 */
package com.syvero.toon.user.setting.provider;

import android.app.Activity;
import android.content.Context;

import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.user.TNPUserAddCollectionInput;
import com.syvero.toon.common.toontnp.user.TNPUserCollection;
import com.syvero.toon.common.toontnp.user.TNPUserCreateCommonPositionInput;
import com.syvero.toon.common.toontnp.user.TNPUserCreateCommonPositionOutput;
import com.syvero.toon.common.toontnp.user.TNPUserFindCollectionInput;
import com.syvero.toon.common.toontnp.user.TNPUserFindCollectionOutput;
import com.syvero.toon.common.toontnp.user.TNPUserGetListCollectionByTypeInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetListCollectionByTypeOutput;
import com.syvero.toon.common.toontnp.user.TNPUserGetListCommonPositionInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetListCommonPositionOutput;
import com.syvero.toon.common.toontnp.user.TNPUserGetUserIdByMobileOutput;
import com.syvero.toon.common.toontnp.user.TNPUserNewAddCollectionInput;
import com.syvero.toon.common.toontnp.user.TNPUserNewCollection;
import com.syvero.toon.common.toontnp.user.TNPUserNewGetListCollectionByTypeInput;
import com.syvero.toon.common.toontnp.user.TNPUserNewGetListCollectionByTypeOutput;
import com.syvero.toon.common.toontnp.user.TNPUserRemoveCollectionInput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.interfaces.ISettingProvider;
import com.syvero.toon.user.setting.model.SettingModel;
import com.syvero.toon.user.setting.mutual.OpenSettingAssist;

import java.util.List;

import rx.Observable;

/**
 * The settings as other modules reach them (ISettingProvider): the settings screens, and the
 * collection, common position and lookup calls of SettingModel. As the interface says, each open
 * method takes resultCode before requestCode; resultCode is not used.
 */
public class SettingProvider implements ISettingProvider {

    /**
     * One model serves every data call; the Observable forms return its stream unsubscribed, so
     * the caller picks the threads and subscribes.
     */
    private final SettingModel model = new SettingModel();

    private final OpenSettingAssist openSettingAssist = new OpenSettingAssist();

    @Override
    public Observable<List<TNPUserGetUserIdByMobileOutput>> getUserIdByMobile(String areaCode, List<String> mobile, String idKey) {
        // Observable form; the overload below delivers the same lookup through a listener instead.
        return model.getUserIdByMobile(areaCode, mobile, idKey);
    }

    @Override
    public void getUserIdByMobile(String areaCode, List<String> mobile, String idKey, ToonModelListener callBack) {
        model.getUserIdByMobile(areaCode, mobile, idKey, callBack);
    }

    @Override
    public void openCommonInformation(Activity activity, int resultCode, int requestCode) {
        // resultCode is dropped; only requestCode reaches the screen.
        openSettingAssist.openCommonInformation(activity, requestCode);
    }

    /**
     * @param type SettingConfigs.TALK_ENTER ("1") to have the position tapped handed back;
     *             anything else manages the positions
     */
    @Override
    public void openCommonLocation(Activity activity, String toonNo, String type, int resultCode, int requestCode) {
        // The constant's text is the receiver of equals, so a null type picks NOT_TALK_ENTER with
        // no exception, as does any string other than the exact text.
        int enterType = String.valueOf(SettingConfigs.TALK_ENTER).equals(type)
                ? SettingConfigs.TALK_ENTER : SettingConfigs.NOT_TALK_ENTER;
        openSettingAssist.openCommonPosition(activity, toonNo, enterType, requestCode);
    }

    @Override
    public void openCommonPosition(Activity activity, int resultCode, int requestCode) {
        // Always the managing mode, with an empty toonNo.
        openSettingAssist.openCommonPosition(activity, "", SettingConfigs.NOT_TALK_ENTER, requestCode);
    }

    /**
     * Opened for a result (requestCode above 0), the collection tapped is handed back; otherwise
     * it opens.
     */
    @Override
    public void openMyCollection(Activity activity, int resultCode, int requestCode) {
        // For example requestCode 0 or -1 opens with COLLECTION_TYPE_FRAME, while 3 opens with
        // COLLECTION_TYPE_SEDN and the same 3 as request code.
        openSettingAssist.openMyCollection(activity, requestCode > 0
                ? SettingConfigs.COLLECTION_TYPE_SEDN : SettingConfigs.COLLECTION_TYPE_FRAME, requestCode);
    }

    @Override
    public void openSettingSafeAccount(Activity activity) {
        // Opens the same account settings screen as openSettingAccount.
        openSettingAssist.openAccountSetting(activity);
    }

    @Override
    public void openSettingAccount(Activity activity) {
        openSettingAssist.openAccountSetting(activity);
    }

    /**
     * @param context the Activity the personal center opens from
     */
    @Override
    public void openPersonalCenter(Context context, boolean show, String userId) {
        // The cast throws ClassCastException when context is not an Activity, such as an
        // application context.
        openSettingAssist.openPersonalCenter((Activity) context, show, userId);
    }

    @Override
    public Observable<TNPUserNewCollection> addMyCollection(TNPUserNewAddCollectionInput input) {
        // The overload is chosen by the input type; the newer input returns TNPUserNewCollection,
        // the older one below TNPUserCollection.
        return model.addMyCollection(input);
    }

    @Override
    public Observable<TNPUserCollection> addMyCollection(TNPUserAddCollectionInput input) {
        return model.addMyCollection(input);
    }

    @Override
    public Observable<TNPUserFindCollectionOutput> findCollection(TNPUserFindCollectionInput input) {
        return model.findCollection(input);
    }

    @Override
    public Observable<TNPUserGetListCollectionByTypeOutput> getMyCollection(TNPUserGetListCollectionByTypeInput input) {
        return model.getMyCollection(input);
    }

    @Override
    public Observable<TNPUserNewGetListCollectionByTypeOutput> getMyCollection(TNPUserNewGetListCollectionByTypeInput input) {
        // The newer input goes to the model's getMyCollections, the older one above to
        // getMyCollection.
        return model.getMyCollections(input);
    }

    @Override
    public Observable<Object> deleteMyCollection(TNPUserRemoveCollectionInput input) {
        return model.deleteMyCollection(input);
    }

    @Override
    public Observable<TNPUserCreateCommonPositionOutput> addCommonPosition(TNPUserCreateCommonPositionInput input) {
        return model.addCommonPosition(input);
    }

    @Override
    public Observable<TNPUserGetListCommonPositionOutput> getListCommonPosition(TNPUserGetListCommonPositionInput input) {
        return model.getListCommonPosition(input);
    }

    @Override
    public void getListCommonPosition(TNPUserGetListCommonPositionInput input, ToonModelListener callBack) {
        // Listener form of the position list; the listener gets the model's callbacks unchanged.
        model.getListCommonPosition(input, callBack);
    }

    @Override
    public Observable<TNPUserSendVCodeBeforeLoginOutput> getVCode(TNPUserSendVCodeBeforeLoginInput input) {
        // Sends a verification code before login; the output is the model's as is.
        return model.getVCode(input);
    }
}
