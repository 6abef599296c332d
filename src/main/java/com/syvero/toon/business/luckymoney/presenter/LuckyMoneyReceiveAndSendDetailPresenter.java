/*
 * Loads one red packet's detail screen. The constructor registers itself with the view and checks
 * the network. When connected and loadOnStart is true, it starts the head request and the first
 * page of receivers together. Both requests run on an io thread and report on the main thread. The
 * head shows through updateHead, and each receivers page goes to updateListView. currentPage is
 * the state shared between calls: each onPullUpToRefresh asks for it and moves it on only after a
 * non-empty list, so an empty or failed page is asked for again the next time. onDestroyPresenter
 * clears the view and cancels any request still open, and every callback checks the view before it
 * uses it.
 */
package com.syvero.toon.business.luckymoney.presenter;

import com.syvero.toon.business.luckymoney.bean.TNPGetListPacketReceiverInput;
import com.syvero.toon.business.luckymoney.bean.TNPGetListPacketReceiverOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetRecvAndSendPacketDetailInput;
import com.syvero.toon.business.luckymoney.bean.TNPGetRedPacketDetailOutput;
import com.syvero.toon.business.luckymoney.contract.LuckyMoneyReceiveDetailContract;
import com.syvero.toon.business.luckymoney.model.LuckyMoneyModel;
import com.syvero.toon.business.luckymoney.view.LuckyMoneyReceiveAndSendDetailActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * One red packet's detail: the head, and its receivers page by page (pages from 1; the page
 * count moves on only after a page that brought receivers).
 */
public class LuckyMoneyReceiveAndSendDetailPresenter implements LuckyMoneyReceiveDetailContract.Presenter {

    private LuckyMoneyReceiveDetailContract.View mView;
    private CompositeSubscription mSubscription;
    /**
     * Example: after pages 1 and 2 brought receivers it is 3; an empty answer for page 3 leaves it
     * at 3.
     */
    private int currentPage = 1;

    /**
     * @param loadOnStart true: the head and the first page of receivers are loaded right away
     */
    public LuckyMoneyReceiveAndSendDetailPresenter(LuckyMoneyReceiveDetailContract.View view, String redPacketId,
                                                   boolean loadOnStart) {
        mView = view;
        mSubscription = new CompositeSubscription();
        // The view gets the presenter before the network check, so it holds it even when nothing
        // is loaded.
        mView.setPresenter(this);
        // With no network neither request is made and the view is left in its no-network status;
        // the constructor has no other path that loads.
        if (!NetworkUtils.isConnected(mView.getContext())) {
            mView.setViewStatus(LuckyMoneyReceiveAndSendDetailActivity.STATUS_NOT_NETWORK);
            return;
        }
        mView.setViewStatus(LuckyMoneyReceiveAndSendDetailActivity.STATUS_IS_NETWORK);
        if (loadOnStart) {
            // The head and the first page are separate subscriptions and may finish in either
            // order.
            loadHead(redPacketId);
            onPullUpToRefresh(redPacketId);
        }
    }

    private void loadHead(String redPacketId) {
        TNPGetRecvAndSendPacketDetailInput input = new TNPGetRecvAndSendPacketDetailInput();
        input.setPackageId(redPacketId);
        // The dialog covers only the head request; onCompleted and onError both dismiss it, and
        // onNext does not.
        mView.showLoadingDialog(true);
        Subscription subscription = LuckyMoneyModel.getInstance().getRedPacketDetail(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetRedPacketDetailOutput>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            if (e instanceof RxError) {
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(TNPGetRedPacketDetailOutput output) {
                        // A null head is skipped, so the view keeps whatever it showed before.
                        if (mView != null && output != null) {
                            mView.updateHead(output);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onPullUpToRefresh(String redPacketId) {
        TNPGetListPacketReceiverInput input = new TNPGetListPacketReceiverInput();
        input.setRedPacketId(redPacketId);
        // The page goes as text, e.g. "1" on the first call.
        input.setPage(String.valueOf(currentPage));
        // Unlike the head, a page request shows no loading dialog.
        Subscription subscription = LuckyMoneyModel.getInstance().getListPacketReceiver(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPGetListPacketReceiverOutput>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page leaves currentPage unchanged, so the next pull asks for
                        // the same page.
                        if (mView != null && e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(List<TNPGetListPacketReceiverOutput> list) {
                        if (mView == null) {
                            return;
                        }
                        // A null or empty list is taken as the end of the receivers; the page
                        // count stays the same and the view is not told.
                        if (list != null && !list.isEmpty()) {
                            // Incremented before the view update, so a pull made during
                            // updateListView already asks for the next page.
                            currentPage++;
                            mView.updateListView(list);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        // Cleared first so that a callback still running on the main thread finds no view.
        mView = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
