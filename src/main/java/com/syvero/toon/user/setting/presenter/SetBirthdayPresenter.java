/*
 * Sets the user's birthday through the service and then returns to the account settings.
 * checkBrithday turns an empty pick into a prompt and otherwise calls setBirthday. setBirthday
 * sends the user id from SharedPreferencesUtil and the given string to SettingModel, runs the call
 * on an IO thread and handles the outcome on the main thread. Each request is added to one
 * CompositeSubscription. onDestroyPresenter clears the view and cancels them all, so setBirthday
 * must not run after it, since mSubscription is then null.
 */
package com.syvero.toon.user.setting.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.user.TNPUserUpdateBirthdayInput;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.setting.contract.SetBirthdayContract;
import com.syvero.toon.user.setting.model.SettingModel;
import com.syvero.toon.user.setting.mutual.OpenSettingAssist;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of setting the birthday, the one the birthday check of password recovery asks for. It
 * goes to the service as the time stamp (milliseconds) of that day's local midnight, the form the
 * check sends.
 */
public class SetBirthdayPresenter implements SetBirthdayContract.Presenter {

    /**
     * Set to null by onDestroyPresenter; both callbacks check it so a late result touches no
     * destroyed screen.
     */
    private SetBirthdayContract.View mView;
    private SetBirthdayContract.Model mModel;
    private CompositeSubscription mSubscription;

    public SetBirthdayPresenter(SetBirthdayContract.View view) {
        mView = view;
        mModel = new SettingModel();
        mSubscription = new CompositeSubscription();
    }

    /**
     * Sets the birthday picked, or asks for one when none is.
     */
    @Override
    public void checkBrithday(String brithday) {
        // TextUtils.isEmpty is true for null as well as "", so both get the prompt and no request
        // is sent.
        if (TextUtils.isEmpty(brithday)) {
            mView.showToast(mView.getContext().getString(R.string.login_birthday_empty));
        } else {
            setBirthday(brithday);
        }
    }

    /**
     * The value goes to the service exactly as given; checkBrithday is the path that rejects an
     * empty one first.
     */
    @Override
    public void setBirthday(String timeStamp) {
        TNPUserUpdateBirthdayInput input = new TNPUserUpdateBirthdayInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setBirthday(timeStamp);
        // The dialog opens before subscribing; onNext and onError close it, while onCompleted
        // leaves it as it is.
        mView.showLoadingDialog(true);
        // The request runs on Schedulers.io and its callbacks come on the Android main thread,
        // where the view calls below must run.
        Subscription subscription = mModel.setBirthday(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Only an RxError carries an errorCode that ErrorCodeUtil maps to a user
                        // message; any other Throwable just closes the dialog silently.
                        if (e instanceof RxError) {
                            mView.showToast(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.showToast(mView.getContext().getString(R.string.setting_birthday_set));
                            // The view's Context is cast to Activity to open the account settings.
                            openAccountSetting();
                        }
                    }
                });
        // Kept so onDestroyPresenter can cancel a request still in flight.
        mSubscription.add(subscription);
    }

    @Override
    public void openAccountSetting() {
        new OpenSettingAssist().openAccountSetting((Activity) mView.getContext());
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
