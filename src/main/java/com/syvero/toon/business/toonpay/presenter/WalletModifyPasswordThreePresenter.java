/*
 * Confirms a new password by comparing a second entry with the first one, then sends the old
 * password and both new entries to the wallet model. setIntentData must run before checkPwd,
 * because it loads the old password and the first entry that checkPwd compares against and
 * submits. A mismatch or a failed request reopens the previous step with the old password and
 * closes this screen. Success stores the is-set flag and closes the screen. Each request joins a
 * composite subscription that onDestroyPresenter cancels after clearing the view.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPModifyTradePasswordInput;
import com.syvero.toon.business.toonpay.contract.WalletModifyPasswordThreeContract;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WalletModifyPasswordThreePresenter implements WalletModifyPasswordThreeContract.Presenter {

    private WalletModifyPasswordThreeContract.View mView;
    /**
     * checkPwd adds each request here; onDestroyPresenter sets it to null, so checkPwd must not be
     * called after destruction.
     */
    private CompositeSubscription mSubscription;

    //页面接收过来的数据：原交易密码和用户第一次输入的新交易密码
    private String oldPwd;
    private String newPwd1;

    public WalletModifyPasswordThreePresenter(WalletModifyPasswordThreeContract.View view) {
        this.mView = view;
        mSubscription = new CompositeSubscription();
        mView.setPresenter(this);
    }
    @Override
    public void setIntentData(Intent intent) {
        // With no extras both fields stay null, and any six-character input then counts as a
        // mismatch because TextUtils.equals(null, "123456") is false.
        if (intent != null && intent.getExtras() != null) {
            oldPwd = intent.getStringExtra("oldPassWord");
            newPwd1 = intent.getStringExtra("newPassWord1");
        }
    }

    @Override
    public void checkPwd(String pwd) {
        // Short input is ignored, so the check waits for the sixth character: "12345" returns at
        // once, while "123456" goes on to the comparison.
        if(TextUtils.isEmpty(pwd) || pwd.length() < 6) return;
        //判断第一次和第二次输入的密码是否一致，不一致提示用户
        if (!TextUtils.equals(newPwd1, pwd)) {
            ToastUtil.showTextViewPrompt("两次支付密码输入不一致");
            // The previous step is reopened with the old password so the user can type the new one
            // again.
            OpenWalletAssist.getInstance().openWalletModifyPasswordTwoActivity(mView.getContext(), oldPwd);
            ((Activity) mView.getContext()).finish();
            mView.reInput();
        } else {
            mView.showLoadingDialog(true);
            TNPModifyTradePasswordInput modifyTradePasswordInput = new TNPModifyTradePasswordInput();
            modifyTradePasswordInput.setNewPassWord1(newPwd1);
            modifyTradePasswordInput.setNewPassWord2(pwd);
            modifyTradePasswordInput.setOldPassWord(oldPwd);
            modifyTradePasswordInput.setUserId(SharedPreferencesUtil.getInstance().getUserId());
            modifyTradePasswordInput.setUserType("01");
            Subscription subscribe = WalletModel.getInstance()
                    .modifyTradePassword(modifyTradePasswordInput)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            // Values arriving after onDestroyPresenter has cleared mView are
                            // dropped here, so onNext only runs while a view is attached; errors
                            // pass a filter unchanged.
                            return mView != null ? true : false;
                        }
                    })
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.dismissLoadingDialog();
                            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.wallet_modify_pwd_false));
                            OpenWalletAssist.getInstance().openWalletModifyPasswordTwoActivity(mView.getContext(), oldPwd);
                            ((Activity) mView.getContext()).finish();
                        }

                        @Override
                        public void onNext(String infoOutput) {
                            mView.dismissLoadingDialog();
                            // Stores "1" as the is-set flag, the same value that setPayPwd in the
                            // bank card list presenter compares against.
                            SharedPreferencesUtil.getInstance().putWalletIsSetPassword("1");
                            ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.wallet_modify_pwd_success));
                            ((Activity) mView.getContext()).finish();

                        }
                    });
            mSubscription.add(subscribe);
        }
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
