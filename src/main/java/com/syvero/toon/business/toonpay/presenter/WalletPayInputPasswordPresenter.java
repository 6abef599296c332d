/*
 * Checks the entered payment password against the server through the wallet model and reports the
 * outcome to the view. On success the stored lock value is reset and the view receives the checked
 * password. Error code 124311 advances a local error count and shows it in a dialog, while other
 * errors show the message mapped from their code. Requests are held in a composite subscription
 * that onDestroyPresenter cancels after clearing the view.
 */
package com.syvero.toon.business.toonpay.presenter;

import com.syvero.toon.business.toonpay.bean.TNPCheckTradePasswordInput;
import com.syvero.toon.business.toonpay.contract.WalletPayInputPasswordContract;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WalletPayInputPasswordPresenter implements WalletPayInputPasswordContract.Presenter{

    private WalletPayInputPasswordContract.View mView;
    private CompositeSubscription mSubscription;

    public WalletPayInputPasswordPresenter(WalletPayInputPasswordContract.View mView) {
        this.mView = mView;
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void checkTradePassword(String payPassword) {
        // A final copy lets the anonymous observer hand the same password to showSuccessCallback.
        final String password = payPassword;
        TNPCheckTradePasswordInput tradePasswordInput = new TNPCheckTradePasswordInput();
        tradePasswordInput.setPassWord(payPassword);
        tradePasswordInput.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        tradePasswordInput.setUserType("01");
        mView.showLoadingDialog(true);
        Subscription subscribe = WalletModel.getInstance()
                .checkTradePassword(tradePasswordInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors arriving after onDestroyPresenter has cleared the view are
                        // ignored without any dialog or toast.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            RxError error = (RxError) e;
                            // Code 124311 takes the counting path: WalletUtils advances its count
                            // and the dialog receives the returned value. Any other code shows the
                            // user message that ErrorCodeUtil maps it to.
                            if (error.errorCode == 124311) {
                                //支付密码错误计数
                                int count = WalletUtils.getIntance().checkTradePasswordError();
                                mView.showErrorDialog(count);
                            } else {
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                            }
                        }
                    }
                    @Override
                    public void onNext(String s) {
                        // The lock value is reset to empty on success, before the view is
                        // notified.
                        SharedPreferencesUtil.getInstance().putLockPassword("");
                        mView.showSuccessCallback(password);
                    }
                });
        mSubscription.add(subscribe);
    }

    @Override
    public void onDestroyPresenter() {
        // The view is cleared before the composite is cancelled. The composite is then set to
        // null, so a repeated call skips the cancel.
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
