/*
 * Shows the user's bound bank cards. It takes them from the shared-preferences cache and asks the
 * wallet model only when that cache is empty or missing. A fetched list replaces both the cached
 * copy and the presenter's field. Once setRefreshReceiver has subscribed, a bus Intent with the
 * refresh action starts the same fetch. Adding a card first checks a lock flag, then loads account
 * info to choose the next screen. A card sent back by the details screen with an OK result is
 * removed from the field by card number. All subscriptions share one composite that
 * onDestroyPresenter cancels.
 */
package com.syvero.toon.business.toonpay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoInput;
import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoOutput;
import com.syvero.toon.business.toonpay.bean.TNPGetListBindBankCardInput;
import com.syvero.toon.business.toonpay.bean.TNPGetListBindBankCardOutput;
import com.syvero.toon.business.toonpay.contract.WalletMyBankCardListContract;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.business.toonpay.mutual.OpenWalletAssist;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WalletMyBankCardListPresenter implements WalletMyBankCardListContract.Presenter {

    /**
     * The list last shown. loadBankList, refreshListReceiver and onActivityResult read or replace
     * it, and it stays null until loadBankList or a fetch assigns it.
     */
    private List<TNPGetListBindBankCardOutput> listBindBankCard;
    private WalletMyBankCardListContract.View mView;
    private CompositeSubscription mSubscription;

    public WalletMyBankCardListPresenter(WalletMyBankCardListContract.View view) {
        this.mView = view;
        mSubscription = new CompositeSubscription();
        mView.setPresenter(this);
    }

    @Override
    public void setIntentData(Intent intent) {
    }

    private void setPayPwd(String pwd) {
        if (!TextUtils.equals("1", pwd)) {
            OpenWalletAssist.getInstance().openWalletSetPasswordOneActivity(mView.getContext(), true);
        }
    }

    @Override
    public void loadBankList() {
        listBindBankCard = SharedPreferencesUtil.getInstance().getListBindBankCard();
        // A cached list with at least one card is shown without any request. The second argument
        // is true only for exactly three cards: sizes 1 and 2 give false, and 3 gives true.
        if (listBindBankCard != null && listBindBankCard.size() > 0) {
            mView.showBankCardList(listBindBankCard, listBindBankCard.size() == 3);
        } else {
            refreshListReceiver();
        }
    }

    @Override
    public void gotoAddCard() {
        // While the lock flag is set, only the error dialog is shown and no account request is
        // made.
        if (WalletUtils.getIntance().getLockPassword()) {
            mView.showErrorDialog();
        } else {
            //先获取用户信息 判断是否设置了支付密码以及实名认证状态
            TNPGetAccountInfoInput accountInfoInput = new TNPGetAccountInfoInput();
            accountInfoInput.setUserId(SharedPreferencesUtil.getInstance().getUserId());
            accountInfoInput.setUserType("01");
            accountInfoInput.setUserName(SharedPreferencesUtil.getInstance().getMobile());
            mView.showLoadingDialog(true);
            Subscription subscribe = WalletModel.getInstance()
                    .getAccountInfo(accountInfoInput)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(new Func1<TNPGetAccountInfoOutput, Boolean>() {
                        @Override
                        public Boolean call(TNPGetAccountInfoOutput accountInfo) {
                            // A null account result or a cleared view ends the flow here. A null
                            // result closes the loading dialog; with a cleared view it is left to
                            // whatever closes the screen.
                            if (accountInfo == null && mView != null) {
                                mView.dismissLoadingDialog();
                            }
                            return accountInfo != null && mView != null ? true : false;
                        }
                    })
                    .subscribe(new Observer<TNPGetAccountInfoOutput>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(TNPGetAccountInfoOutput accountInfo) {
                            mView.dismissLoadingDialog();
                            // The two account flags pick the screen. Certified "0" with password
                            // "0" opens the set-password screen. Certified "0" with any other
                            // password value opens the add-card screen with true, and any other
                            // certified value opens it with false.
                            if (TextUtils.equals("0", accountInfo.getCertified())) {
                                if (TextUtils.equals("0", accountInfo.getPassword())) {
                                    OpenWalletAssist.getInstance().openWalletSetPasswordOneActivity(mView.getContext(), true);
                                } else {
                                    OpenWalletAssist.getInstance()
                                            .openWalletAddBankCardCheckPwdActivity(mView.getContext(), accountInfo, true);
                                }
                            } else {
                                OpenWalletAssist.getInstance()
                                        .openWalletAddBankCardCheckPwdActivity(mView.getContext(), accountInfo, false);
                            }
                        }
                    });
            mSubscription.add(subscribe);
        }

    }

    @Override
    public void openBackDetail(TNPGetListBindBankCardOutput bankCard) {
        // 10005 is the request code that onActivityResult matches to handle what this details
        // screen returns.
        OpenWalletAssist.getInstance().openWalletBankCardDetailsActivity(mView.getContext(), bankCard, 10005);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = (Activity) mView.getContext();
        // Only an OK result that carries data for request 10005 changes the list; every other
        // result is ignored.
        if (resultCode == activity.RESULT_OK) {
            if (requestCode == 10005 && data != null) {
                TNPGetListBindBankCardOutput bankCard = (TNPGetListBindBankCardOutput) data.getSerializableExtra("bankCardDetails");
                List<TNPGetListBindBankCardOutput> delList = new ArrayList<>();
                // Matches are collected into a separate list first, because removing from
                // listBindBankCard while iterating it would throw ConcurrentModificationException.
                // Every entry with the returned card number goes: for A, B, A with A returned,
                // only B is left.
                for (TNPGetListBindBankCardOutput obj : listBindBankCard) {
                    if (TextUtils.equals(obj.getCardNo(), bankCard.getCardNo())) {
                        delList.add(obj);
                    }
                }
                listBindBankCard.removeAll(delList);
                // When the last card is removed, the empty state is shown instead of an empty
                // list.
                if (listBindBankCard != null && listBindBankCard.size() > 0) {
                    mView.showBankCardList(listBindBankCard, listBindBankCard.size() == 3);
                } else {
                    mView.showEmptyBindBankCard();
                }
            }
        }
    }

    @Override
    public void setRefreshReceiver() {
        Subscription subscribe =
                RxBus.getInstance().toObservable(Intent.class)
                        .filter(new Func1<Intent, Boolean>() {
                            @Override
                            public Boolean call(Intent intent) {
                                // Null events are dropped before getAction is called, and only the
                                // bank-list refresh action passes the filter.
                                if (intent == null) {
                                    return false;
                                }
                                return TextUtils.equals(intent.getAction(), "broadcast_wallet_bank_list_refresh");
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Intent>() {
                            @Override
                            public void call(Intent intent) {
                                // Each matching event starts its own fetch, so overlapping events
                                // add one request each to the composite.
                                refreshListReceiver();
                            }
                        });
        mSubscription.add(subscribe);
    }

    /**
     * Fetches the cards for the stored user id and shows them or the empty state. Both an empty
     * cache in loadBankList and a refresh event call it.
     */
    private void refreshListReceiver() {
        mView.showLoadingDialog(true);
        TNPGetListBindBankCardInput bankCardInput = new TNPGetListBindBankCardInput();
        bankCardInput.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        Subscription subscribe =
                WalletModel.getInstance()
                        .getListBindBankCard(bankCardInput)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(new Func1<List<TNPGetListBindBankCardOutput>, Boolean>() {
                            @Override
                            public Boolean call(List<TNPGetListBindBankCardOutput> tnpGetListBindBankCardOutputs) {
                                // Once onDestroyPresenter has cleared the view, fetched lists are
                                // dropped here instead of reaching onNext.
                                return mView != null ? true : false;
                            }
                        })
                        .subscribe(new Observer<List<TNPGetListBindBankCardOutput>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.dismissLoadingDialog();
                                // Only an RxError carries a code that ErrorCodeUtil maps to a user
                                // message; any other error just closes the loading dialog.
                                if (e instanceof RxError) {
                                    ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                                }
                            }

                            @Override
                            public void onNext(List<TNPGetListBindBankCardOutput> listBindBankCard) {
                                mView.dismissLoadingDialog();
                                // A null result leaves both the field and the cache as they were,
                                // but the view still switches to the empty state below.
                                if (listBindBankCard != null) {
                                    // keep the presenter's list in step with what is shown
                                    WalletMyBankCardListPresenter.this.listBindBankCard = listBindBankCard;
                                    SharedPreferencesUtil.getInstance().putListBindBankCard(listBindBankCard);
                                }
                                if (listBindBankCard != null && listBindBankCard.size() > 0) {
                                    mView.showBankCardList(listBindBankCard, listBindBankCard.size() == 3);
                                } else {
                                    mView.showEmptyBindBankCard();
                                }
                            }
                        });
        mSubscription.add(subscribe);
    }


    @Override
    public void openCallBackPwd() {
        OpenWalletAssist.getInstance().openWalletCallBackPasswordOneActivity(mView.getContext());
    }

    @Override
    public void onDestroyPresenter() {
        // Clearing mView makes the filters drop any value that is still delivered. The null check
        // on mSubscription keeps a second call from cancelling again.
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
