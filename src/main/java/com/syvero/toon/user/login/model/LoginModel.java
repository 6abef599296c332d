/*
 * Turns TNPUserService calls for the phone check, verification codes, login, registration,
 * birthday, password and secret-question steps into RxJava Observables for the contract models the
 * class implements. Every Observable-returning method passes the service's Pair of MetaBean and
 * payload through flatMap into toObservable. A meta code of 0 emits the bare payload, and any
 * other code or a missing meta becomes an RxError. checkLoginStatus is the only callback path:
 * autoLogin reports to a ToonCallback, which parseNetSuccResult turns into ToonModelListener
 * calls. The class has no fields, so calls share no state and may run in any order.
 */
package com.syvero.toon.user.login.model;

import android.support.v4.util.Pair;

import com.syvero.toon.business.homepageround.bean.JYUserCardBean;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.TNPUserService;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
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
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.user.login.contract.PhoneNumContract;
import com.syvero.toon.user.login.contract.SettingPasswordContract;
import com.syvero.toon.user.login.contract.VerifyBirthdayContract;
import com.syvero.toon.user.login.contract.VerifyCodeContract;
import com.syvero.toon.user.login.contract.VerifyEmailContract;
import com.syvero.toon.user.login.contract.VerifyPasswordContract;
import com.syvero.toon.user.login.contract.VerifyQuestionContract;
import com.syvero.toon.user.login.contract.WelcomeLoadingContract;

import rx.Observable;
import rx.functions.Func1;

/**
 * One instance can serve all eight contract Model interfaces listed here, because each method only
 * forwards to TNPUserService and keeps nothing between calls.
 */
public class LoginModel implements PhoneNumContract.Model,
        VerifyCodeContract.Model, VerifyEmailContract.Model,VerifyBirthdayContract.Model,WelcomeLoadingContract.model,
        VerifyPasswordContract.Model, SettingPasswordContract.Model, VerifyQuestionContract.Model {

    @Override
    public Observable<TNPUserCheckRegisterBeforetLoginOutput> checkPhone(TNPUserCheckRegisterBeforeLoginInput input) {
        // flatMap is used instead of map because toObservable may return an error Observable; that
        // is how a non-zero meta code reaches the subscriber's onError without throwing. Errors
        // raised by the service Observable itself skip the function and pass straight through.
        return TNPUserService.checkRegisterBeforeLogin(input).flatMap(new Func1<Pair<MetaBean, TNPUserCheckRegisterBeforetLoginOutput>, Observable<TNPUserCheckRegisterBeforetLoginOutput>>() {
            @Override
            public Observable<TNPUserCheckRegisterBeforetLoginOutput> call(Pair<MetaBean, TNPUserCheckRegisterBeforetLoginOutput> metaBeanTNPUserCheckRegisterBeforetLoginOutputPair) {
                return toObservable(metaBeanTNPUserCheckRegisterBeforetLoginOutputPair);
            }
        });
    }

    @Override
    public Observable<TNPUserSendVCodeBeforeLoginOutput> getMobileAuthCode(TNPUserSendVCodeBeforeLoginInput input) {
        // Emits TNPUserSendVCodeBeforeLoginOutput. getVoiceCode and getEmailAuthCode emit the same
        // type, so a presenter can handle all three send paths alike.
        return TNPUserService.sendVCodeBeforeLogin(input).flatMap(new Func1<Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput>, Observable<TNPUserSendVCodeBeforeLoginOutput>>() {
            @Override
            public Observable<TNPUserSendVCodeBeforeLoginOutput> call(Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput> metaBeanTNPUserSendVCodeBeforeLoginOutputPair) {
                return toObservable(metaBeanTNPUserSendVCodeBeforeLoginOutputPair);
            }
        });
    }

    @Override
    public Observable<TNPUserRegisterOutput> checkAuthCode(TNPUserCheckVCodeBeforeLoginInput input) {
        // Calls the same service method, with the same input type, as checkEmailAuthCode. The
        // payload is typed as TNPUserRegisterOutput, as it is for the register and checkQuestion
        // methods.
        return TNPUserService.checkVCodeBeforeLogin(input).flatMap(new Func1<Pair<MetaBean, TNPUserRegisterOutput>, Observable<TNPUserRegisterOutput>>() {
            @Override
            public Observable<TNPUserRegisterOutput> call(Pair<MetaBean, TNPUserRegisterOutput> metaBeanTNPUserCheckVCodeBeforeLoginOutputPair) {
                return toObservable(metaBeanTNPUserCheckVCodeBeforeLoginOutputPair);
            }
        });
    }

    @Override
    public Observable<TNPUserLoginOutput> loginWithVCode(TNPUserLoginInput input) {
        // On code 0 subscribers get only the TNPUserLoginOutput; the MetaBean is dropped here, so
        // its message is available only through the RxError when the code is non-zero.
        return TNPUserService.loginWithVCode(input).flatMap(new Func1<Pair<MetaBean, TNPUserLoginOutput>, Observable<TNPUserLoginOutput>>() {
            @Override
            public Observable<TNPUserLoginOutput> call(Pair<MetaBean, TNPUserLoginOutput> metaBeanTNPUserLoginOutputPair) {
                return toObservable(metaBeanTNPUserLoginOutputPair);
            }
        });
    }

    @Override
    public Observable<TNPUserSendVCodeBeforeLoginOutput> getVoiceCode(TNPUserGetVicoeCodeInput input) {
        // Takes a TNPUserGetVicoeCodeInput but yields the same output type as getMobileAuthCode.
        // The two send paths differ only in their input and the service method called.
        return TNPUserService.getVocieCode(input).flatMap(new Func1<Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput>, Observable<TNPUserSendVCodeBeforeLoginOutput>>() {
            @Override
            public Observable<TNPUserSendVCodeBeforeLoginOutput> call(Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput> metaBeanTNPUserSendVCodeBeforeLoginOutputPair) {
                return toObservable(metaBeanTNPUserSendVCodeBeforeLoginOutputPair);
            }
        });
    }

    @Override
    public Observable<String> checkPreStaffCardByMobilePhone(JYUserCardBean phone) {
        // The parameter is a JYUserCardBean, not a bare string, whatever its name says. The String
        // payload is emitted as is when the meta code is 0.
        return TNPUserService.checkPreStaffCardByMobilePhone(phone).flatMap(new Func1<Pair<MetaBean, String>, Observable<String>>() {
            @Override
            public Observable<String> call(Pair<MetaBean, String> metaBeanStringPair) {
                return toObservable(metaBeanStringPair);
            }
        });
    }

    /*
    * **********************************************************************************************
    * **********************************************************************************************
    *                              邮箱获取验证码、验证码校验接口
    * **********************************************************************************************
    * **********************************************************************************************
    * */
    @Override
    public Observable<TNPUserSendVCodeBeforeLoginOutput> getEmailAuthCode(TNPUserSendVCodeBeforeLoginInput input) {
        // Uses the same input type as getMobileAuthCode but a different service method,
        // sendVCodeToEmail; the unwrapping is identical.
        return TNPUserService.sendVCodeToEmail(input).flatMap(new Func1<Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput>, Observable<TNPUserSendVCodeBeforeLoginOutput>>() {
            @Override
            public Observable<TNPUserSendVCodeBeforeLoginOutput> call(Pair<MetaBean, TNPUserSendVCodeBeforeLoginOutput> metaBeanTNPUserSendVCodeBeforeLoginOutputPair) {
                return toObservable(metaBeanTNPUserSendVCodeBeforeLoginOutputPair);
            }
        });
    }

    @Override
    public Observable<TNPUserRegisterOutput> checkEmailAuthCode(TNPUserCheckVCodeBeforeLoginInput input) {
        // Identical to checkAuthCode: same service call, same input and output types. It exists as
        // a separate method so that VerifyEmailContract.Model has its own entry.
        return TNPUserService.checkVCodeBeforeLogin(input).flatMap(new Func1<Pair<MetaBean, TNPUserRegisterOutput>, Observable<TNPUserRegisterOutput>>() {
            @Override
            public Observable<TNPUserRegisterOutput> call(Pair<MetaBean, TNPUserRegisterOutput> metaBeanTNPUserCheckVCodeBeforeLoginOutputPair) {
                return toObservable(metaBeanTNPUserCheckVCodeBeforeLoginOutputPair);
            }
        });
    }

    /*
    * **********************************************************************************************
    * **********************************************************************************************
    *                              验证生日接口
    * **********************************************************************************************
    * **********************************************************************************************
    * */
    @Override
    public Observable<Object> checkBirthday(TNPUserCheckBirthdayInput checkInput) {
        // The payload is typed Object, so subscribers should act on onNext versus onError rather
        // than on the value. Under RxJava 1, a code-0 reply with a null payload is emitted as a
        // null item.
        return TNPUserService.checkBirthday(checkInput).flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(Pair<MetaBean, Object> metaBeanStringPair) {
                return toObservable(metaBeanStringPair);
            }
        });
    }

    /**
     * Unlike every other method here, this returns nothing and reports through modelListener.
     * Nothing arrives until autoLogin invokes the callback built below.
     */
    @Override
    public void checkLoginStatus(ToonModelListener modelListener) {
        ToonCallback<Object> listener = new ToonCallback<Object>() {
            @Override
            public void onSuccess(MetaBean metaBean, Object result) {
                // A successful transport can still end in onFail: parseNetSuccResult checks the
                // meta code and turns any non-zero code into a toast plus onFail with that code.
                parseNetSuccResult(modelListener, metaBean, result);
            }

            @Override
            public void onFail(int error) {
                // A transport-level failure passes its error int straight to the listener, with no
                // toast, unlike the non-zero meta-code case.
                modelListener.onFail(error);
            }
        };
        // The callback must be fully built before this call, since autoLogin receives it as the
        // only way to report back.
        TNPUserService.autoLogin(listener);
    }

    /*
    * **********************************************************************************************
    * **********************************************************************************************
    *                              密码登录
    * **********************************************************************************************
    * **********************************************************************************************
    * */
    @Override
    public Observable<TNPUserCheckPasswordBeforeLoginOutput> checkPassword(TNPUserCheckPasswordBeforeLoginInput input) {
        // Emits TNPUserCheckPasswordBeforeLoginOutput on code 0. Any other code reaches
        // subscribers as RxError.create(1, code, message) from toObservable.
        return TNPUserService.checkPasswordBeforeLogin(input).flatMap(new Func1<Pair<MetaBean, TNPUserCheckPasswordBeforeLoginOutput>, Observable<TNPUserCheckPasswordBeforeLoginOutput>>() {
            @Override
            public Observable<TNPUserCheckPasswordBeforeLoginOutput> call(Pair<MetaBean, TNPUserCheckPasswordBeforeLoginOutput> metaBeanTNPUserCheckPasswordBeforeLoginOuputPair) {
                return toObservable(metaBeanTNPUserCheckPasswordBeforeLoginOuputPair);
            }
        });
    }

    /*
   * **********************************************************************************************
   * **********************************************************************************************
   *                              注册接口
   * **********************************************************************************************
   * **********************************************************************************************
   * */
    @Override
    public Observable<TNPUserRegisterOutput> registerWithVCode(TNPUserRegisterInput input) {
        // Takes the same TNPUserRegisterInput and emits the same output type as
        // registerWithPassword; only the service endpoint differs.
        return TNPUserService.registerWithVCode(input).flatMap(new Func1<Pair<MetaBean, TNPUserRegisterOutput>, Observable<TNPUserRegisterOutput>>() {
            @Override
            public Observable<TNPUserRegisterOutput> call(Pair<MetaBean, TNPUserRegisterOutput> metaBeanTNPUserRegisterOutputPair) {
                return toObservable(metaBeanTNPUserRegisterOutputPair);
            }
        });
    }

    /*
  * **********************************************************************************************
  * **********************************************************************************************
  *                              密码注册
  * **********************************************************************************************
  * **********************************************************************************************
  * */
    @Override
    public Observable<TNPUserRegisterOutput> registerWithPassword(TNPUserRegisterInput input) {
        // Same shape as registerWithVCode but calls registerWithPassword. Which register path runs
        // is chosen by the caller, not here.
        return TNPUserService.registerWithPassword(input).flatMap(new Func1<Pair<MetaBean, TNPUserRegisterOutput>, Observable<TNPUserRegisterOutput>>() {
            @Override
            public Observable<TNPUserRegisterOutput> call(Pair<MetaBean, TNPUserRegisterOutput> metaBeanTNPUserRegisterOutputPair) {
                return toObservable(metaBeanTNPUserRegisterOutputPair);
            }
        });
    }

    /*
  * **********************************************************************************************
  * **********************************************************************************************
  *                              设置密码
  * **********************************************************************************************
  * **********************************************************************************************
  * */
    @Override
    public Observable<Object> updatePasswordBeforeLogin(TNPUserSetPasswordInput input) {
        // One of three methods taking TNPUserSetPasswordInput, along with setPasswordAfterLogin
        // and setSwitchStatus. All emit an untyped Object, so success is signalled by onNext
        // arriving, not by its value.
        return TNPUserService.updatePasswordBeforeLogin(input).flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(Pair<MetaBean, Object> metaBeanStringPair) {
                return toObservable(metaBeanStringPair);
            }
        });
    }

    /*
  * **********************************************************************************************
  * **********************************************************************************************
  *                              密码登录
  * **********************************************************************************************
  * **********************************************************************************************
  * */
    @Override
    public Observable<TNPUserLoginOutput> loginWithPassword(TNPUserLoginInput input) {
        // Same unwrapping as loginWithVCode, with the same input and output types; only the
        // service method differs.
        return TNPUserService.loginWithPassword(input).flatMap(new Func1<Pair<MetaBean, TNPUserLoginOutput>, Observable<TNPUserLoginOutput>>() {
            @Override
            public Observable<TNPUserLoginOutput> call(Pair<MetaBean, TNPUserLoginOutput> metaBeanTNPUserLoginOutputPair) {
                return toObservable(metaBeanTNPUserLoginOutputPair);
            }
        });
    }

    /*
  * **********************************************************************************************
  * **********************************************************************************************
  *                              设置登录后的登录密码
  * **********************************************************************************************
  * **********************************************************************************************
  * */
    @Override
    public Observable<Object> setPasswordAfterLogin(TNPUserSetPasswordInput input) {
        // Shares its input type with updatePasswordBeforeLogin but calls a different service
        // method.
        return TNPUserService.setPasswordAfterLogin(input).flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(Pair<MetaBean, Object> metaBeanStringPair) {
                return toObservable(metaBeanStringPair);
            }
        });
    }

    /*
  * **********************************************************************************************
  * **********************************************************************************************
  *                              设置开关状态
  * **********************************************************************************************
  * **********************************************************************************************
  * */
    @Override
    public Observable<Object> setSwitchStatus(TNPUserSetPasswordInput input) {
        // The method name and the service call differ: it forwards to updatePasswordProtectStatus,
        // using the same TNPUserSetPasswordInput as the password setters.
        return TNPUserService.updatePasswordProtectStatus(input).flatMap(new Func1<Pair<MetaBean, Object>, Observable<Object>>() {
            @Override
            public Observable<Object> call(Pair<MetaBean, Object> metaBeanStringPair) {
                return toObservable(metaBeanStringPair);
            }
        });
    }

    /*
    * **********************************************************************************************
    * **********************************************************************************************
    *                              获取安全问题
    * **********************************************************************************************
    * **********************************************************************************************
    * */
    @Override
    public Observable<TNPUserGetSecretQuestionOutput> getAuthQuestion(TNPUserGetSecretQuestionInput input) {
        // Forwards to getSecretQuestion. On code 0, subscribers receive the
        // TNPUserGetSecretQuestionOutput with no meta attached.
        return TNPUserService.getSecretQuestion(input).flatMap(new Func1<Pair<MetaBean, TNPUserGetSecretQuestionOutput>, Observable<TNPUserGetSecretQuestionOutput>>() {
            @Override
            public Observable<TNPUserGetSecretQuestionOutput> call(Pair<MetaBean, TNPUserGetSecretQuestionOutput> metaBeanStringPair) {
                return toObservable(metaBeanStringPair);
            }
        });
    }

    /*
    * **********************************************************************************************
    * **********************************************************************************************
    *                              校验安全问题
    * **********************************************************************************************
    * **********************************************************************************************
    * */
    @Override
    public Observable<TNPUserRegisterOutput> checkQuestion(TNPUserCheckSecretQuestionInput input) {
        // Forwards to checkSecretQuestion. The payload is typed TNPUserRegisterOutput, as in
        // checkAuthCode, so a presenter can share its handling of both outcomes.
        return TNPUserService.checkSecretQuestion(input).flatMap(new Func1<Pair<MetaBean, TNPUserRegisterOutput>, Observable<TNPUserRegisterOutput>>() {
            @Override
            public Observable<TNPUserRegisterOutput> call(Pair<MetaBean, TNPUserRegisterOutput> metaBeanTNPUserRegisterOutputPair) {
                return toObservable(metaBeanTNPUserRegisterOutputPair);
            }
        });
    }


    /**
     * Serves only the callback path from checkLoginStatus. It does the same success test as
     * toObservable but reports through the listener instead of an Observable.
     */
    private <T> void parseNetSuccResult(ToonModelListener<T> modelListener,
                                        MetaBean metaBean, T authorizationOutput) {
        // If the meta is null, the method returns without calling the listener. The caller then
        // gets neither onSuccess nor onFail and must not wait on one. A null result still goes on.
        if (metaBean == null) {
            return;
        }
        // Code 0 is the only success value. For example, code 0 calls onSuccess(metaBean, result),
        // while code 5 shows the meta message as a toast and then calls onFail(5).
        int metaCode = metaBean.getCode();
        if (metaCode != 0) {
            // The toast is shown here, before onFail, so a listener reacting to a non-zero code
            // gets the server message on screen without showing it again.
            ToastUtil.showTextViewPrompt(metaBean.getMessage());
            modelListener.onFail(metaBean.getCode());
        } else {
            modelListener.onSuccess(metaBean, authorizationOutput);
        }
    }

    /**
     * Three outcomes. A null first gives RxError.create(-1, -1). A code of 0 gives just(second).
     * Any other code c with message m gives RxError.create(1, c, m); for example, code 3 becomes
     * RxError(1, 3, m). Subscribers can tell a missing meta from a server code by the first
     * RxError argument. pairBean itself is dereferenced without a check, so a null pair throws
     * NullPointerException inside flatMap, which RxJava passes on to onError.
     */
    private <T> Observable<T> toObservable(Pair<MetaBean, T> pairBean) {
        return pairBean.first == null ?
                Observable.<T>error(RxError.create(-1, -1)) :
                pairBean.first.getCode() == 0 ?
                        Observable.just(pairBean.second) :
                        Observable.<T>error(RxError.create(1, pairBean.first.getCode(), pairBean.first.getMessage()));
    }
}
