/*
 * Implements the Model side of ten settings contracts on top of one private helper, post, which
 * sends an input object to a path on the user service domain along with the type the data should
 * be read as. The class keeps no state, so one instance can serve any number of presenters. Some
 * operations share a path and differ only in input and result type, such as the two
 * addMyCollection and the two deleteMyCollection overloads. getListCommonPosition and
 * getUserIdByMobile also have listener-based twins that go through BeaconManagerModel on the same
 * domain and path.
 */
package com.syvero.toon.user.setting.model;

import com.google.gson.reflect.TypeToken;
import com.syvero.beacon.manager.model.BeaconManagerModel;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.user.TNPUserAddCollectionInput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckPasswordAfterLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckPasswordAfterLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserCollection;
import com.syvero.toon.common.toontnp.user.TNPUserCreateCommonPositionInput;
import com.syvero.toon.common.toontnp.user.TNPUserCreateCommonPositionOutput;
import com.syvero.toon.common.toontnp.user.TNPUserFindCollectionInput;
import com.syvero.toon.common.toontnp.user.TNPUserFindCollectionOutput;
import com.syvero.toon.common.toontnp.user.TNPUserGetBBSUrlOutput;
import com.syvero.toon.common.toontnp.user.TNPUserGetEmailStatusInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetEmailStatusOutput;
import com.syvero.toon.common.toontnp.user.TNPUserGetListCollectionByTypeInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetListCollectionByTypeOutput;
import com.syvero.toon.common.toontnp.user.TNPUserGetListCommonPositionInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetListCommonPositionOutput;
import com.syvero.toon.common.toontnp.user.TNPUserGetUserIdByMobileOutput;
import com.syvero.toon.common.toontnp.user.TNPUserLogoutInput;
import com.syvero.toon.common.toontnp.user.TNPUserNewAddCollectionInput;
import com.syvero.toon.common.toontnp.user.TNPUserNewCollection;
import com.syvero.toon.common.toontnp.user.TNPUserNewGetListCollectionByTypeInput;
import com.syvero.toon.common.toontnp.user.TNPUserNewGetListCollectionByTypeOutput;
import com.syvero.toon.common.toontnp.user.TNPUserNewRemoveCollectionInput;
import com.syvero.toon.common.toontnp.user.TNPUserRemoveCollectionInput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserSetPasswordInput;
import com.syvero.toon.common.toontnp.user.TNPUserUpdateBirthdayInput;
import com.syvero.toon.common.toontnp.user.TNPUserUpdateCommonSettingInput;
import com.syvero.toon.common.toontnp.user.TNPUserUpdateEmailInput;
import com.syvero.toon.common.toontnp.user.TNPUserUpdateMobileInput;
import com.syvero.toon.user.setting.contract.AccountSettingContract;
import com.syvero.toon.user.setting.contract.AddOrEditCommonPositionContract;
import com.syvero.toon.user.setting.contract.ChangePasswordContract;
import com.syvero.toon.user.setting.contract.ChangePhoneNumContract;
import com.syvero.toon.user.setting.contract.CommonSettingContract;
import com.syvero.toon.user.setting.contract.MyCollectionsContract;
import com.syvero.toon.user.setting.contract.MyCollectionsNewContract;
import com.syvero.toon.user.setting.contract.PersonalCenterContract;
import com.syvero.toon.user.setting.contract.SetBirthdayContract;
import com.syvero.toon.user.setting.contract.SetEmailContract;
import com.syvero.toon.user.skin.bean.DesktopResBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The settings' calls to the user service of the backend, one model behind the settings
 * contracts. Each call posts its input as JSON; a meta code 0 emits the typed data (null when the
 * answer carries none), any other code ends the Observable with RxError(1, code, message).
 */
public class SettingModel implements CommonSettingContract.Model, PersonalCenterContract.Model,
        AccountSettingContract.Model, ChangePasswordContract.Model, ChangePhoneNumContract.Model,
        SetEmailContract.Model, SetBirthdayContract.Model, AddOrEditCommonPositionContract.Model,
        MyCollectionsContract.Model, MyCollectionsNewContract.Model {

    /**
     * Host of the user service; every path below is relative to it, including the paths of the
     * listener variants.
     */
    static final String DOMAIN = "user.app.example";

    /**
     * T is inferred from the caller's return type and is never checked against type, so the
     * declared return type and the Type argument must name the same class.
     */
    private static <T> Observable<T> post(String path, Object input, Type type) {
        return ToonServiceRxWrapper.getInstance().postJson(DOMAIN, path, input, type);
    }

    @Override
    public Observable<Object> userQuit(TNPUserLogoutInput input) {
        // Object.class is used where the data is not read, so callers learn only whether the call
        // succeeded.
        return post("/user/logout", input, Object.class);
    }

    @Override
    public Observable<Object> updateNotificationInfoSwitchStatus(TNPUserUpdateCommonSettingInput input) {
        return post("/user/updateCommonSetting", input, Object.class);
    }

    @Override
    public Observable<TNPUserGetBBSUrlOutput> getUserBBSUrl() {
        // This call takes no input, so null is passed as the input argument.
        return post("/user/getUserBBSUrl", null, TNPUserGetBBSUrlOutput.class);
    }

    @Override
    public Observable<TNPUserGetEmailStatusOutput> getEmailStatus(TNPUserGetEmailStatusInput input) {
        return post("/user/getEmailStatus", input, TNPUserGetEmailStatusOutput.class);
    }

    /**
     * Switches login protection; the same call the login screens make.
     */
    @Override
    public Observable<Object> setSwitchStatus(TNPUserSetPasswordInput input) {
        return post("/user/updatePasswordProtectStatus", input, Object.class);
    }

    @Override
    public Observable<TNPUserCheckPasswordAfterLoginOutput> checkPassword(TNPUserCheckPasswordAfterLoginInput input) {
        return post("/user/checkPasswordAfterLogin", input, TNPUserCheckPasswordAfterLoginOutput.class);
    }

    @Override
    public Observable<Object> updatePassword(TNPUserSetPasswordInput input) {
        return post("/user/updatePassword", input, Object.class);
    }

    @Override
    public Observable<Object> updateMobile(TNPUserUpdateMobileInput input) {
        return post("/user/updateMobile", input, Object.class);
    }

    /**
     * Sends a verification code by SMS, the same call as before login.
     */
    @Override
    public Observable<TNPUserSendVCodeBeforeLoginOutput> getVCode(TNPUserSendVCodeBeforeLoginInput input) {
        return post("/user/sendVCodeBeforeLogin", input, TNPUserSendVCodeBeforeLoginOutput.class);
    }

    @Override
    public Observable<Object> setEmail(TNPUserUpdateEmailInput input) {
        return post("/user/updateEmail", input, Object.class);
    }

    @Override
    public Observable<Object> setBirthday(TNPUserUpdateBirthdayInput input) {
        return post("/user/updateBirthday", input, Object.class);
    }

    @Override
    public Observable<TNPUserCreateCommonPositionOutput> addCommonPosition(TNPUserCreateCommonPositionInput input) {
        // Adding reads back a TNPUserCreateCommonPositionOutput, while editCommonPosition posts
        // the same input class to updateCommonPosition and reads nothing back.
        return post("/user/createCommonPosition", input, TNPUserCreateCommonPositionOutput.class);
    }

    @Override
    public Observable<Object> editCommonPosition(TNPUserCreateCommonPositionInput input) {
        return post("/user/updateCommonPosition", input, Object.class);
    }

    /**
     * The same request comes in two forms: this one returns an Observable, and the next one
     * reports to a listener through BeaconManagerModel.
     */
    public Observable<TNPUserGetListCommonPositionOutput> getListCommonPosition(TNPUserGetListCommonPositionInput input) {
        return post("/user/getListCommonPosition", input, TNPUserGetListCommonPositionOutput.class);
    }

    public void getListCommonPosition(TNPUserGetListCommonPositionInput input,
                                      ToonModelListener<TNPUserGetListCommonPositionOutput> listener) {
        BeaconManagerModel.post(DOMAIN, "/user/getListCommonPosition", input, TNPUserGetListCommonPositionOutput.class, listener);
    }

    @Override
    public Observable<TNPUserCollection> addMyCollection(TNPUserAddCollectionInput input) {
        // Both addMyCollection overloads post to the same path. The input class picks the
        // overload, and the data is read as the old or the new collection type to match.
        return post("/user/addCollection", input, TNPUserCollection.class);
    }

    @Override
    public Observable<TNPUserNewCollection> addMyCollection(TNPUserNewAddCollectionInput input) {
        return post("/user/addCollection", input, TNPUserNewCollection.class);
    }

    @Override
    public Observable<TNPUserGetListCollectionByTypeOutput> getMyCollection(TNPUserGetListCollectionByTypeInput input) {
        return post("/user/getListCollection", input, TNPUserGetListCollectionByTypeOutput.class);
    }

    @Override
    public Observable<TNPUserNewGetListCollectionByTypeOutput> getMyCollections(TNPUserNewGetListCollectionByTypeInput input) {
        return post("/user/getListCollectionByType", input, TNPUserNewGetListCollectionByTypeOutput.class);
    }

    @Override
    public Observable<Object> deleteMyCollection(TNPUserRemoveCollectionInput input) {
        // The two removeCollection overloads differ only in input type, and both read the data as
        // Object.
        return post("/user/removeCollection", input, Object.class);
    }

    @Override
    public Observable<Object> deleteMyCollection(TNPUserNewRemoveCollectionInput input) {
        return post("/user/removeCollection", input, Object.class);
    }

    @Override
    public Observable<TNPUserFindCollectionOutput> findCollection(TNPUserFindCollectionInput input) {
        return post("/user/findCollection", input, TNPUserFindCollectionOutput.class);
    }

    /**
     * @param areaCode the country code of every number in mobiles
     * @param idKey    handed on to the service as given
     */
    public Observable<List<TNPUserGetUserIdByMobileOutput>> getUserIdByMobile(String areaCode, List<String> mobiles, String idKey) {
        // The body is a plain map from userIdByMobileInput. The anonymous TypeToken subclass keeps
        // the generic List type at run time, which a Class literal cannot express.
        return post("/user/getUserIdByMobile", userIdByMobileInput(areaCode, mobiles, idKey),
                new TypeToken<List<TNPUserGetUserIdByMobileOutput>>() { }.getType());
    }

    public void getUserIdByMobile(String areaCode, List<String> mobiles, String idKey,
                                  ToonModelListener<List<TNPUserGetUserIdByMobileOutput>> listener) {
        // Builds the same map and type as the Observable version, so both forms send the same
        // body.
        BeaconManagerModel.post(DOMAIN, "/user/getUserIdByMobile", userIdByMobileInput(areaCode, mobiles, idKey),
                new TypeToken<List<TNPUserGetUserIdByMobileOutput>>() { }.getType(), listener);
    }

    private static Map<String, Object> userIdByMobileInput(String areaCode, List<String> mobiles, String idKey) {
        // Map keys become the JSON field names, and areaCode goes out as teleCode. Null arguments
        // go in as null values, since nothing here checks them.
        Map<String, Object> input = new HashMap<>();
        input.put("teleCode", areaCode);
        input.put("mobiles", mobiles);
        input.put("idKey", idKey);
        return input;
    }

    /**
     * Sends the user's help and feedback text.
     */
    public Observable<Object> addFeedback(String content) {
        // The whole body is a one-field map holding the content as given, empty or not.
        Map<String, String> input = new HashMap<>();
        input.put("content", content);
        return post("/user/addFeedback", input, Object.class);
    }

    /**
     * @return the skins the service offers, the one the user chose marked current
     */
    public Observable<List<DesktopResBean>> getListDesktopRes() {
        // Takes no input and, like getUserIdByMobile, uses a TypeToken so that each list element
        // is read as a DesktopResBean.
        return post("/user/getListDesktopRes", null, new TypeToken<List<DesktopResBean>>() { }.getType());
    }

    /**
     * Makes the skin the user's current one.
     */
    public Observable<Object> setCurrentDesktopRes(String resId) {
        // resId goes in a one-field map, and the data in the answer is not read.
        Map<String, String> input = new HashMap<>();
        input.put("resId", resId);
        return post("/user/setCurrentDesktopRes", input, Object.class);
    }
}
