/*
 * Wraps the account endpoints as static calls. Most go through post, which sends JSON to the user
 * host via ToonServiceRxWrapper.postJsonPair and emits a Pair of the answer's meta and its data
 * parsed to the given Class. Two calls take other routes: checkPreStaffCardByMobilePhone uses
 * addGetStringRequest on the staff host and turns its data into a String, and autoLogin subscribes
 * by itself and hands the outcome to a ToonCallback. The class keeps no state, and nothing here
 * enforces an order between calls.
 */
package com.syvero.toon.common.toontnp;

import android.support.v4.util.Pair;

import com.syvero.toon.business.homepageround.bean.JYUserCardBean;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.user.TNPUserCheckBirthdayInput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckPasswordBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckPasswordBeforeLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckRegisterBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckRegisterBeforetLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckSecretQuestionInput;
import com.syvero.toon.common.toontnp.user.TNPUserCheckVCodeBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetSecretQuestionInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetSecretQuestionOutput;
import com.syvero.toon.common.toontnp.user.TNPUserGetVicoeCodeInput;
import com.syvero.toon.common.toontnp.user.TNPUserLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserRegisterInput;
import com.syvero.toon.common.toontnp.user.TNPUserRegisterOutput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginInput;
import com.syvero.toon.common.toontnp.user.TNPUserSendVCodeBeforeLoginOutput;
import com.syvero.toon.common.toontnp.user.TNPUserSetPasswordInput;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * The user service of the backend: account check, verification codes, registration, login and
 * password recovery. Each call answers with the meta and the typed data.
 */
public final class TNPUserService {

    /**
     * Host of every call sent through post.
     */
    static final String DOMAIN = "user.app.example";

    /**
     * Second host, used only by checkPreStaffCardByMobilePhone.
     */
    static final String STAFF_DOMAIN = "org-service.example";

    private TNPUserService() {
    }

    /**
     * Takes a Class, not a Type, so each answer here is one non-generic object; the meta is always
     * the Pair's first part.
     */
    private static <T> Observable<Pair<MetaBean, T>> post(String path, Object input, Class<T> type) {
        return ToonServiceRxWrapper.getInstance().postJsonPair(DOMAIN, path, input, type);
    }

    public static Observable<Pair<MetaBean, TNPUserCheckRegisterBeforetLoginOutput>> checkRegisterBeforeLogin(TNPUserCheckRegisterBeforeLoginInput input) {
        return post("/user/checkRegisterBeforeLogin", input, TNPUserCheckRegisterBeforetLoginOutput.class);
    }

    /**
     * The SMS, voice and email code calls share one output type; the voice call has its own input
     * type, while the email call reuses this input and differs only in path.
     */
    public static Observable<Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput>> sendVCodeBeforeLogin(TNPUserSendVCodeBeforeLoginInput input) {
        return post("/user/sendVCodeBeforeLogin", input, TNPUserSendVCodeBeforeLoginOutput.class);
    }

    public static Observable<Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput>> getVocieCode(TNPUserGetVicoeCodeInput input) {
        return post("/user/getVoiceCode", input, TNPUserSendVCodeBeforeLoginOutput.class);
    }

    public static Observable<Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput>> sendVCodeToEmail(TNPUserSendVCodeBeforeLoginInput input) {
        return post("/user/sendVCodeToEmail", input, TNPUserSendVCodeBeforeLoginOutput.class);
    }

    /**
     * Checks a code sent to the phone (type "1") or to the email (type "2"), registering a new
     * phone; answers with the user's id and token.
     */
    public static Observable<Pair<MetaBean, TNPUserRegisterOutput>> checkVCodeBeforeLogin(TNPUserCheckVCodeBeforeLoginInput input) {
        return post("/user/checkVCodeBeforeLogin", input, TNPUserRegisterOutput.class);
    }

    public static Observable<Pair<MetaBean, TNPUserLoginOutput>> loginWithVCode(TNPUserLoginInput input) {
        // Both logins send TNPUserLoginInput and get TNPUserLoginOutput; only the path decides
        // whether a code or a password is checked.
        return post("/user/loginWithVCode", input, TNPUserLoginOutput.class);
    }

    public static Observable<Pair<MetaBean, TNPUserLoginOutput>> loginWithPassword(TNPUserLoginInput input) {
        return post("/user/loginWithPassword", input, TNPUserLoginOutput.class);
    }

    public static Observable<Pair<MetaBean, TNPUserCheckPasswordBeforeLoginOutput>> checkPasswordBeforeLogin(TNPUserCheckPasswordBeforeLoginInput input) {
        return post("/user/checkPasswordBeforeLogin", input, TNPUserCheckPasswordBeforeLoginOutput.class);
    }

    public static Observable<Pair<MetaBean, TNPUserRegisterOutput>> registerWithPassword(TNPUserRegisterInput input) {
        // Both registrations, checkVCodeBeforeLogin and checkSecretQuestion all answer with
        // TNPUserRegisterOutput.
        return post("/user/registerWithPassword", input, TNPUserRegisterOutput.class);
    }

    public static Observable<Pair<MetaBean, TNPUserRegisterOutput>> registerWithVCode(TNPUserRegisterInput input) {
        return post("/user/registerWithVCode", input, TNPUserRegisterOutput.class);
    }

    /**
     * The three password calls share TNPUserSetPasswordInput and ask for Object, so only the meta
     * carries anything typed.
     */
    public static Observable<Pair<MetaBean, Object>> setPasswordAfterLogin(TNPUserSetPasswordInput input) {
        return post("/user/setPasswordAfterLogin", input, Object.class);
    }

    public static Observable<Pair<MetaBean, Object>> updatePasswordProtectStatus(TNPUserSetPasswordInput input) {
        return post("/user/updatePasswordProtectStatus", input, Object.class);
    }

    public static Observable<Pair<MetaBean, Object>> updatePasswordBeforeLogin(TNPUserSetPasswordInput input) {
        return post("/user/updatePasswordBeforeLogin", input, Object.class);
    }

    public static Observable<Pair<MetaBean, TNPUserGetSecretQuestionOutput>> getSecretQuestion(TNPUserGetSecretQuestionInput input) {
        return post("/user/getSecretQuestion", input, TNPUserGetSecretQuestionOutput.class);
    }

    public static Observable<Pair<MetaBean, TNPUserRegisterOutput>> checkSecretQuestion(TNPUserCheckSecretQuestionInput input) {
        return post("/user/checkSecretQuestion", input, TNPUserRegisterOutput.class);
    }

    public static Observable<Pair<MetaBean, Object>> checkBirthday(TNPUserCheckBirthdayInput input) {
        // Answers Object, so beyond the meta the caller gets only success or an RxError.
        return post("/user/checkBirthday", input, Object.class);
    }

    public static Observable<Pair<MetaBean, String>> checkPreStaffCardByMobilePhone(JYUserCardBean input) {
        // Goes through addGetStringRequest instead of postJsonPair, to the staff host; the wrapper
        // emits the data untyped as Object.
        return ToonServiceRxWrapper.getInstance()
                .addGetStringRequest(STAFF_DOMAIN, "/user/checkPreStaffCardByMobilePhone", input)
                .map(new Func1<Pair<MetaBean, Object>, Pair<MetaBean, String>>() {
                    @Override
                    public Pair<MetaBean, String> call(Pair<MetaBean, Object> pair) {
                        // toString turns whatever object was parsed into text, e.g. a Boolean true
                        // into "true"; a null data part throws NullPointerException, which map
                        // turns into onError.
                        return new Pair<>(pair.first, pair.second.toString());
                    }
                });
    }

    /**
     * Checks that the stored session is still valid.
     */
    public static void autoLogin(final ToonCallback<Object> callback) {
        // No input is sent, and the returned Subscription is dropped, so the caller cannot cancel
        // the call.
        post("/user/autoLogin", null, Object.class).subscribe(new Observer<Pair<MetaBean, Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An RxError passes its own errorCode on; any other Throwable, such as a parse or
                // network failure, becomes -1.
                callback.onFail(e instanceof RxError ? ((RxError) e).errorCode : -1);
            }

            @Override
            public void onNext(Pair<MetaBean, Object> pair) {
                // Meta and data are handed to the callback as two arguments.
                callback.onSuccess(pair.first, pair.second);
            }
        });
    }
}
