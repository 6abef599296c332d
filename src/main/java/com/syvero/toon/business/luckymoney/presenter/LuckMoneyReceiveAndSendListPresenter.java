/*
 * Drives a screen that lists received and sent lucky money for one year. The constructor registers
 * itself with the view and checks the network. When offline, it only sets the no-network status.
 * Otherwise it starts four requests: a received summary, a sent summary, and the first page of
 * each list. Each request runs on the IO scheduler, delivers on the main thread and is held in one
 * CompositeSubscription, so onDestroyPresenter can cancel them all. Each list keeps its own page
 * counter, and pull-up loads whatever page that counter holds.
 */
package com.syvero.toon.business.luckymoney.presenter;

import android.content.Context;

import com.syvero.toon.business.luckymoney.bean.TNPGetListRecvPacketInput;
import com.syvero.toon.business.luckymoney.bean.TNPGetListRecvPacketOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetListSendPacketOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetRecvPacketDetailOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetSendPacketDetailOutput;
import com.syvero.toon.business.luckymoney.contract.LuckMoneyReceiveAndSendListContract;
import com.syvero.toon.business.luckymoney.model.LuckyMoneyModel;
import com.syvero.toon.business.luckymoney.view.LuckMoneyReceiveAndSendListActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LuckMoneyReceiveAndSendListPresenter implements LuckMoneyReceiveAndSendListContract.Presenter {
    LuckMoneyReceiveAndSendListContract.View mView;
    /**
     * Holds every request started here, so one unsubscribe in onDestroyPresenter cancels them all.
     */
    private CompositeSubscription mSubscription;
    /**
     * Next sent-list page to request. It starts at 1 and rises only when a page comes back with
     * items.
     */
    private int sendCurrentPage = 1;
    /**
     * True after the last sent page had items, false after an empty one.
     */
    boolean sendHasMore = false;
    /**
     * Same page rule as sendCurrentPage, for the received list.
     */
    private int recvCurrentPage = 1;
    boolean recvHasMore = false;
    boolean tradeMore;
    TNPGetListSendPacketOutput sendPacketOutput;
    TNPGetListRecvPacketOutput recvPacketOutput;
    List<TNPGetListRecvPacketOutput> receiveList = new ArrayList<>();
    List<TNPGetListSendPacketOutput> sendList = new ArrayList<>();
    /**
     * The year sent with every request, so all four calls cover the same year.
     */
    String year;

    public LuckMoneyReceiveAndSendListPresenter(LuckMoneyReceiveAndSendListContract.View view, String year) {
        this.mView = view;
        this.year = year;
        mSubscription = new CompositeSubscription();
        view.setPresenter(this);
        // The view is cast to Context here, so it must be an Activity or other Context.
        if(!NetworkUtils.isConnected((Context) mView)){
            mView.setViewStatus(LuckMoneyReceiveAndSendListActivity.STATUS_NOT_NETWORK);
        }else{
            mView.setViewStatus(LuckMoneyReceiveAndSendListActivity.STATUS_IS_NETWORK);
            // All four requests run at once. Each one shows the loading dialog and dismisses it on
            // completion or error.
            getRecvHeadData();
            getSendHeaddata();
            getListRecvLuckMoney(false);
            getListSendLuckMoney(false);
        }
    }

    /**
     *获取收到的红包详情
     */
    private void getRecvHeadData() {
        mView.showLoadingDialog(true);
        TNPGetListRecvPacketInput input = new TNPGetListRecvPacketInput();
        // The summary always asks for page 1, separate from recvCurrentPage, so paging the list
        // does not change it.
        input.setPage("1");
        input.setYear(year);
        Subscription subscription = LuckyMoneyModel.getInstance().getRecvPacketDetail(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetRecvPacketDetailOutput>() {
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
                            // Only an RxError produces a toast, with its errorCode mapped to a
                            // user message by ErrorCodeUtil. Any other error just dismisses the
                            // dialog.
                            if (e instanceof RxError) {
                                RxError rxError = ((RxError) e);
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(final TNPGetRecvPacketDetailOutput output) {
                        if (mView != null && output != null) {
                            // true tells the view this is the received header, not the sent one.
                            updateHead(output,true);
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    /**
     *获取发出的红包详情
     */
    private void getSendHeaddata() {
        mView.showLoadingDialog(true);
        TNPGetListRecvPacketInput input = new TNPGetListRecvPacketInput();
        // The sent summary request carries only the year and no page.
        input.setYear(year);
        Subscription subscription = LuckyMoneyModel.getInstance().getSendPacketDetail(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGetSendPacketDetailOutput>() {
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
                                RxError rxError = ((RxError) e);
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(final TNPGetSendPacketDetailOutput output) {
                        if (mView != null && output != null) {
                            updateHead(output,false);
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    @Override
    public void setIntentData() {

    }

    @Override
    public void onPullUpToRefreshRecv() {
        // No page number is passed. The request uses recvCurrentPage, which already points past
        // the last page that had items.
        getListRecvLuckMoney(false);

    }

    @Override
    public void onPullUpToRefreshSend() {
        getListSendLuckMoney(false);

    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing stops pending results. Clearing mView turns any callback that still runs
        // into a no-op through its null check.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mView = null;
    }



    //获取发出的红包列表
    private void getListSendLuckMoney(boolean isUpdate) {
        mView.showLoadingDialog(true);
        TNPGetListRecvPacketInput input = new TNPGetListRecvPacketInput();
        input.setPage("" + sendCurrentPage);
        input.setYear(year);
        Subscription subscription = LuckyMoneyModel.getInstance().getListSendPacket(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPGetListSendPacketOutput>>() {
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
                                RxError rxError = ((RxError) e);
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<TNPGetListSendPacketOutput> list) {
                        if (mView != null) {
                            // Example: sendCurrentPage is 1 and ten items arrive, so the counter
                            // becomes 2 and sendHasMore becomes true. If the next pull-up returns
                            // no items, the counter stays at 2, sendHasMore becomes false, and the
                            // toast shows because the page is not 1. An empty first page shows no
                            // toast.
                            if (list != null&&list.size()>0) {
                                sendCurrentPage++;
                                sendHasMore = true;
                                tradeMore = true;
                                // false tells the view the list belongs to the sent tab.
                                updateUI(list,false);
                            } else {
                                sendHasMore = false;
                                if(sendCurrentPage != 1){
                                    mView.showToast("没有更多的数据了");
                                }
                            }
                        }
                    }
                });

        mSubscription.add(subscription);
    }

    //获取收到的红包列表
    private void getListRecvLuckMoney(boolean isUpdate) {
        mView.showLoadingDialog(true);
        TNPGetListRecvPacketInput input = new TNPGetListRecvPacketInput();
        input.setPage("" + recvCurrentPage);
        input.setYear(year);
        Subscription subscription = LuckyMoneyModel.getInstance().getListRecvPacket(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPGetListRecvPacketOutput>>() {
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
                                RxError rxError = ((RxError) e);
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(rxError.errorCode).userMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<TNPGetListRecvPacketOutput> list) {
                        if (mView != null) {
                            // Same paging rule as the sent list. recvCurrentPage advances only on
                            // a page with items.
                            if(list != null&&list.size()>0){
                                recvCurrentPage++;
                                recvHasMore = true;
                                tradeMore = true;
                                updateUI(list,true);
                            }else{
                                recvHasMore = false;
                                // The no-more-data toast is shown only after at least one page has
                                // loaded.
                                if(recvCurrentPage !=1){
                                    mView.showToast("没有更多的数据了");
                                }
                            }
                        }
                    }
                });

        mSubscription.add(subscription);
    }
    /**
     * Passes the raw list straight through. The view tells received from sent only by isRecv.
     */
    private void updateUI(List list,Boolean isRecv){
        mView.updateUI(list,isRecv);
    }

    /**
     * bean is a TNPGetRecvPacketDetailOutput when isRecv is true and a
     * TNPGetSendPacketDetailOutput when it is false. The view must cast it to match.
     */
    private void updateHead(Object bean,Boolean isRecv){
        mView.updateHead(bean,isRecv);
    }

}
