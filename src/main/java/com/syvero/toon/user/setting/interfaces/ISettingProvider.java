/*
 * Declares the contract a settings module offers to other code: lookups and edits of a user's
 * collections and common positions, a verification-code request, and entry points that open
 * settings screens. Data operations return RxJava Observables, and two lookups also come in a form
 * that reports through a ToonModelListener instead. The screen openers take the caller's Activity
 * or Context, and most also take integer result and request codes.
 */
package com.syvero.toon.user.setting.interfaces;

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

import java.util.List;

import rx.Observable;

public interface ISettingProvider {

    /**
     * Observable form of the mobile-number lookup, which emits a whole list per subscription; the
     * overload below delivers through a listener instead.
     */
    Observable<List<TNPUserGetUserIdByMobileOutput>> getUserIdByMobile(String areaCode, List<String> mobile, String idKey);

    /**
     * Returns nothing, so any result reaches the caller only through callBack.
     */
    void getUserIdByMobile(String areaCode, List<String> mobile, String idKey, ToonModelListener callBack);

    void openCommonInformation(Activity activity, int resultCode, int requestCode);

    /**
     * Unlike the other openers, this one also takes a toonNo and a type string besides the two
     * codes.
     */
    void openCommonLocation(Activity activity, String toonNo, String type, int resultCode, int requestCode);

    void openCommonPosition(Activity activity, int resultCode, int requestCode);

    void openMyCollection(Activity activity, int resultCode, int requestCode);

    void openSettingSafeAccount(Activity activity);

    void openSettingAccount(Activity activity);

    /**
     * Takes a Context rather than an Activity, with no request or result codes.
     */
    void openPersonalCenter(Context context, boolean show, String userId);

    /**
     * Overloads are picked by input type: the New input yields a TNPUserNewCollection, and the
     * other input a TNPUserCollection.
     */
    Observable<TNPUserNewCollection> addMyCollection(TNPUserNewAddCollectionInput input);

    Observable<TNPUserCollection> addMyCollection(TNPUserAddCollectionInput input);

    Observable<TNPUserFindCollectionOutput> findCollection(TNPUserFindCollectionInput input);

    Observable<TNPUserGetListCollectionByTypeOutput> getMyCollection(TNPUserGetListCollectionByTypeInput input);

    /**
     * Pairs with the overload above in the same way, New input to New output.
     */
    Observable<TNPUserNewGetListCollectionByTypeOutput> getMyCollection(TNPUserNewGetListCollectionByTypeInput input);

    /**
     * The Object element type gives callers no typed result to read.
     */
    Observable<Object> deleteMyCollection(TNPUserRemoveCollectionInput input);

    Observable<TNPUserCreateCommonPositionOutput> addCommonPosition(TNPUserCreateCommonPositionInput input);

    Observable<TNPUserGetListCommonPositionOutput> getListCommonPosition(TNPUserGetListCommonPositionInput input);

    /**
     * Listener counterpart of the Observable lookup above.
     */
    void getListCommonPosition(TNPUserGetListCommonPositionInput input, ToonModelListener callBack);

    Observable<TNPUserSendVCodeBeforeLoginOutput> getVCode(TNPUserSendVCodeBeforeLoginInput input);
}
