/*
 * Checks the entered birthday during password recovery and moves on to the secret questions when
 * it matches. checkBirthdayIsEmpty guards the input, checkBirthday sends it with the mobile number
 * and calling code stored in SharedPreferencesUtil, and the reply arrives on the main thread. Each
 * request is kept in mSubscription so onDestroyPresenter can cancel it along with dropping the
 * view.
 */
package com.syvero.toon.user.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.user.TNPUserCheckBirthdayInput;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.login.contract.VerifyBirthdayContract;
import com.syvero.toon.user.login.model.LoginModel;
import com.syvero.toon.user.login.mutual.OpenLoginAssist;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the birthday check of password recovery: the birthday the user enters is checked
 * against the account's, and a correct one leads on to the secret questions.
 */
public class VerifyBirthdayPresenter implements VerifyBirthdayContract.Presenter {

    /**
     * Nulled by onDestroyPresenter; the callbacks below check it before touching the screen.
     */
    private VerifyBirthdayContract.View mView;
    private VerifyBirthdayContract.Model mModel;
    private OpenLoginAssist openLoginAssistant;
    /**
     * Holds every running request so they can all be cancelled together when the screen goes away.
     */
    private CompositeSubscription mSubscription;

    public VerifyBirthdayPresenter(VerifyBirthdayContract.View view) {
        this.mView = view;
        this.mModel = new LoginModel();
        openLoginAssistant = new OpenLoginAssist();
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void checkBirthdayIsEmpty(String date) {
        // An empty date never reaches the server; the user only sees a notice.
        if (TextUtils.isEmpty(date)) {
            mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                    mView.getContext().getString(R.string.login_birthday_empty));
        } else {
            checkBirthday(date);
        }
    }

    /**
     * @param date the birthday as the screen hands it over (a time stamp in milliseconds)
     */
    @Override
    public void checkBirthday(String date) {
        // The loading dialog stays up until onError or onNext dismisses it.
        mView.showLoadingDialog(true);
        TNPUserCheckBirthdayInput input = new TNPUserCheckBirthdayInput();
        input.setMobile(SharedPreferencesUtil.getInstance().getMobile());
        input.setTeleCode(SharedPreferencesUtil.getInstance().getTeleCode());
        input.setBirthday(date);
        // The request runs on the io scheduler and is observed on the main thread, because the
        // callbacks update views and start an activity.
        Subscription subscription = mModel.checkBirthday(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // Only an RxError carries an error code to map to a user message; any
                            // other failure just closes the loading dialog with no notice.
                            if (e instanceof RxError) {
                                RxError rxError = (RxError) e;
                                mView.showOneButtonNoticeDialog(mView.getContext().getString(R.string.prompt),
                                        ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // the payload carries nothing: reaching onNext means the birthday matched
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // The view's context is cast to Activity, so the view must be an
                            // activity.
                            openLoginAssistant.openVerifyQuestion((Activity) mView.getContext());
                        }
                    }
                });
        // Without this, a reply arriving after the screen closed could not be cancelled.
        mSubscription.add(subscription);
    }

    @Override
    public void openForgetPassword() {
        openLoginAssistant.openForgetPassword((Activity) mView.getContext());
    }

    @Override
    public void onDestroyPresenter() {
        // The subscriptions are cancelled before being dropped, so no callback runs after this.
        if (openLoginAssistant != null) {
            openLoginAssistant = null;
        }
        if (mView != null) {
            mView = null;
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
