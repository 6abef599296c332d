/*
 * Drives the first step of adding a first bank card. checkoutCardType looks up the entered card
 * number through WalletModel and shows a message for card type "3". For any other type it opens
 * the second step for result with request code 10006. When that step returns RESULT_OK,
 * onActivityResult passes RESULT_OK on to this screen's own caller and finishes. The requests are
 * kept in a composite that onDestroyPresenter cancels.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.business.toonpay.bean.TNPGetBankCardInfoInput;
import com.syvero.toon.business.toonpay.bean.TNPGetBankCardInfoOutput;
import com.syvero.toon.business.toonpay.contract.WalletAddBankCardFirstOneContract;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WalletAddBankCardFirstOnePresenter implements WalletAddBankCardFirstOneContract.Presenter {
    private WalletAddBankCardFirstOneContract.View mView;
    private CompositeSubscription mSubscription;

    public WalletAddBankCardFirstOnePresenter(WalletAddBankCardFirstOneContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        mView.setPresenter(this);
    }


    @Override
    public void setIntentData(Intent mSourceIntent) {
        if (mSourceIntent!=null && mSourceIntent.getExtras()!=null){

        }
    }

    @Override
    public void checkoutCardType(final String cardNumber, final String accountAddress) {
        mView.showLoadingDialog(true);
        TNPGetBankCardInfoInput input = new TNPGetBankCardInfoInput();
        // Spaces are removed only for the lookup, so "6222 0000 1111" is sent as "622200001111"
        // while the spaced form is passed on to the next step; cardNumber must not be null.
        input.setBankCardNo(cardNumber.replaceAll(" ",""));
        // The filter drops replies that arrive after onDestroyPresenter has cleared the view.
        Subscription subscription = WalletModel.getInstance().getBankCardInfo(input).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<TNPGetBankCardInfoOutput, Boolean>() {
            @Override
            public Boolean call(TNPGetBankCardInfoOutput s) {
                if (mView == null) {
                    return false;
                }
                return true;
            }
        }).subscribe(new Observer<TNPGetBankCardInfoOutput>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoadingDialog();
                if (e instanceof RxError){
                    ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                }
            }

            @Override
            public void onNext(TNPGetBankCardInfoOutput output) {
                mView.dismissLoadingDialog();
                // TextUtils.equals accepts null, so only type "3" gets the message that the
                // platform supports savings cards only, and any other type, null included, goes on
                // to the next step.
                if (TextUtils.equals("3", output.getCardType())){
                    ToastUtil.showTextViewPrompt("本平台只支持储蓄卡");
                }else {
                    // 10006 is the request code that onActivityResult checks, so the two values
                    // must stay the same.
                    OpenWalletAssist.getInstance().openWalletAddBankCardFirstTwoActivity(mView.getContext(), cardNumber, accountAddress, output, 10006);
                }
            }
        });
        mSubscription.add(subscription);
    }

    @Override
    public void updateAccountAddress(String wheelData) {
        // An empty or null wheel selection is ignored, so the address already shown stays.
        if (!TextUtils.isEmpty(wheelData)) {
            mView.showAccountAddress(wheelData);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply from the second step closes this screen; it sends an empty result
        // Intent, so the caller sees success but gets no data.
        if(requestCode == 10006){
            if(resultCode == Activity.RESULT_OK){
                Intent intent = new Intent();
                ((Activity)mView.getContext()).setResult(Activity.RESULT_OK,intent);
                ((Activity)mView.getContext()).finish();
            }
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
