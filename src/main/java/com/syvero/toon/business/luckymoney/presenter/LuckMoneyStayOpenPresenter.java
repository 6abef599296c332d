/*
 * Presents a red packet waiting to be opened. The constructor posts a task to the main thread that
 * shows the popup for the given input, or ends the screen when the input is null. Opening sends
 * the packet id and the operator's card fields to LuckyMoneyModel on an io thread and handles the
 * answer on the main thread. A success opens the detail screen and ends this one, and the "nothing
 * left" error code switches the popup to its empty state. Any other error shows the RxError
 * message, if there is one, and ends the screen. The posted task and every request sit in one
 * CompositeSubscription, which onDestroyPresenter cancels after clearing the view.
 */
package com.syvero.toon.business.luckymoney.presenter;

import com.syvero.toon.business.luckymoney.bean.TNPLuckyMoneyInput;
import com.syvero.toon.business.luckymoney.bean.TNPOpenRedPacketInput;
import com.syvero.toon.business.luckymoney.configs.LuckyMoneyConfig;
import com.syvero.toon.business.luckymoney.contract.LuckMoneyStayOpenContract;
import com.syvero.toon.business.luckymoney.model.LuckyMoneyModel;
import com.syvero.toon.business.luckymoney.mutual.OpenLuckyMoneyAssist;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import rx.Observer;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A red packet waiting to be opened ("luckyMoneyInput"): shows its popup; opening it takes a share
 * for the operating card and shows the packet's detail; when none is left the popup says so.
 */
public class LuckMoneyStayOpenPresenter implements LuckMoneyStayOpenContract.Presenter {

    /**
     * Cleared by onDestroyPresenter; each callback that touches the view checks it first and
     * returns when it is null.
     */
    private LuckMoneyStayOpenContract.View mView;
    /**
     * Holds the posted popup task and every open request, so one unsubscribe cancels them all.
     */
    private CompositeSubscription mSubscription;
    private final TNPLuckyMoneyInput input;

    public LuckMoneyStayOpenPresenter(LuckMoneyStayOpenContract.View view, final TNPLuckyMoneyInput input) {
        mView = view;
        this.input = input;
        mSubscription = new CompositeSubscription();
        // made before the screen's views stand, so the popup is shown once the screen is up
        Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
        // Because the worker is in the composite, a destroy that comes before the task has run
        // cancels the popup task.
        mSubscription.add(worker);
        worker.schedule(new Action0() {
            @Override
            public void call() {
                if (mView == null) {
                    return;
                }
                // The task reads the final constructor parameter, not the field, so a null input
                // ends the screen instead of showing an empty popup.
                if (input == null) {
                    mView.onFinish();
                } else {
                    mView.showPopupView(input);
                }
            }
        });
    }

    @Override
    public void openRedPacket() {
        TNPOpenRedPacketInput openInput = new TNPOpenRedPacketInput();
        // The operator's card is the one that receives the share, so its feed id and title fill
        // the receiver fields.
        openInput.setRedPacketId(input.getRedPacketId());
        openInput.setRecvFeedId(input.getOperatorFeedId());
        openInput.setRecvFeedTitle(input.getOperatorTitle());
        openInput.setRecvNumber(input.getRecvNumber());
        // Dismissed in onNext or onError; onCompleted does nothing, so a stream that completed
        // without a value would leave the dialog up.
        mView.showLoadingDialog(true);
        Subscription subscription = LuckyMoneyModel.getInstance().openRedPacket(openInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Only this code keeps the screen open; the return skips the finish below,
                        // so the popup stays up in its empty state.
                        if (e instanceof RxError && ((RxError) e).errorCode == LuckyMoneyConfig.REQUEST_LUCKY_NOTHING_CODE) {
                            mView.showPopupNothing();
                            return;
                        }
                        // Errors that are not RxError show no message but still end the screen.
                        if (e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                        mView.onFinish();
                    }

                    @Override
                    public void onNext(String amount) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // The detail screen is opened for this packet, and this screen is ended.
                        openLuckyMoneyReceiveCrowdActivity();
                    }
                });
        // Kept so that onDestroyPresenter can cancel a request that is still open.
        mSubscription.add(subscription);
    }

    @Override
    public void openLuckyMoneyReceiveCrowdActivity() {
        OpenLuckyMoneyAssist.getInstance().openLuckyMoneyReceiveAndSendDetailActivity(mView.getContext(),
                input.getRedPacketId());
        // Ends this screen after the detail screen is started, so going back does not return to
        // the opened popup.
        mView.onFinish();
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        // After the first call mSubscription is null, so a second destroy does nothing.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
