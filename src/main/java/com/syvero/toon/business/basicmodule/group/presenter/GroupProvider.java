/*
 * Answers the group contract by delegating backend lookups to TNPGroupService and the
 * group-choosing screen to OpenGroupAssist. The listener-based lookups move results to the main
 * thread and turn a non-zero backend meta code, or a thrown error, into onFail with a numeric
 * code. The two background tasks report their outcome to BackgroundTasks under a task name.
 * removeGroupErrorData sends one request per card and reports once, after every card has answered,
 * through a counter and a success flag that all its observers share.
 */
package com.syvero.toon.business.basicmodule.group.presenter;

import android.app.Activity;
import android.support.v4.util.Pair;

import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.basicmodule.group.contract.IGroupProvider;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.business.basicmodule.group.mutual.OpenGroupAssist;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.TNPGroupService;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.group.TNPGetInterestGroupInput;
import com.syvero.toon.common.toontnp.group.TNPGetInterestGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupByCardInput;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupCategoryOutput;
import com.syvero.toon.common.toontnp.group.TNPGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPQuitJoinGroupInput;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountOutput;
import com.syvero.toon.router.provider.group.TNPGetSearchGroupInputForm;
import com.syvero.toon.router.provider.group.TNPGroupListOutput;

import com.syvero.toon.user.login.util.BackgroundTasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The group module's answer to IGroupProvider: group lookups and member counts from the backend,
 * leaving groups, the start of group creation, and the group tasks run after login.
 */
public class GroupProvider implements IGroupProvider {

    /**
     * Tag for the error logs the two background tasks write.
     */
    private static final String TAG = "GroupProvider";

    /**
     * The three pass-throughs below hand back the service's Observable as it is, adding no
     * scheduler or error mapping of their own.
     */
    @Override
    public Observable<Object> quitJoinGroup(TNPQuitJoinGroupInput input) {
        return TNPGroupService.quitJoinGroup(input);
    }

    @Override
    public Observable<TNPGroupOutput> getListGroup(TNPGetListGroupInputForm input) {
        return TNPGroupService.getListGroup(input);
    }

    @Override
    public Observable<TNPGetGroupMemberCountOutput> getGroupMemberCount(TNPGetGroupMemberCountInput input) {
        return TNPGroupService.getGroupMemberCount(input);
    }

    @Override
    public void openGroupChooseActivity(Activity activity, String createId, boolean boo, int requestCode) {
        // A fresh OpenGroupAssist per call; the flag and request code are handed on unchanged.
        new OpenGroupAssist().openGroupChooseActivity(activity, createId, boo, requestCode);
    }

    /**
     * The listener hears on the main thread.
     */
    @Override
    public void getInterestGroup(TNPGetInterestGroupInput input, final ToonModelListener<TNPGetInterestGroupOutput> listener) {
        // observeOn moves both onNext and onError to the main thread, so the listener may touch
        // views; onCompleted does nothing, so the listener hears only through these two.
        TNPGroupService.getInterestGroup(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<MetaBean, TNPGetInterestGroupOutput>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An RxError gives its own code; any other throwable becomes -1 (see
                        // errorCode).
                        listener.onFail(errorCode(e));
                    }

                    @Override
                    public void onNext(Pair<MetaBean, TNPGetInterestGroupOutput> pair) {
                        // A meta code of 0 means success, and the listener gets the meta and the
                        // output together; any other code is passed to onFail as the backend sent
                        // it.
                        if (pair.first.getCode() == 0) {
                            listener.onSuccess(pair.first, pair.second);
                        } else {
                            listener.onFail(pair.first.getCode());
                        }
                    }
                });
    }

    /**
     * The listener hears on the main thread: the feed id of the group with that number, or fails
     * with the backend's code (-1 when no group has it).
     */
    @Override
    public void getGroupIdByGroupNo(String groupNo, final ToonModelListener<String> listener) {
        // The search takes a list of numbers, so the single number is wrapped as a one-element
        // list.
        TNPGetSearchGroupInputForm input = new TNPGetSearchGroupInputForm();
        input.setGroupNoList(Collections.singletonList(groupNo));
        TNPGroupService.searchGroup(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<MetaBean, TNPGroupListOutput>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onFail(errorCode(e));
                    }

                    @Override
                    public void onNext(Pair<MetaBean, TNPGroupListOutput> pair) {
                        // The backend's code is checked first; only a 0 code goes on to look at
                        // the result list.
                        if (pair.first.getCode() != 0) {
                            listener.onFail(pair.first.getCode());
                        } else if (pair.second == null || pair.second.getList() == null || pair.second.getList().isEmpty()) {
                            // A null output, a null list or an empty list all fail with -1, the
                            // same code errorCode gives for errors that are not RxError.
                            listener.onFail(-1);
                        } else {
                            // With a match, the first entry's feed id is the answer; searching one
                            // number, for example, returns a one-group list and that group's feed
                            // id.
                            listener.onSuccess(pair.first, pair.second.getList().get(0).getFeedId());
                        }
                    }
                });
    }

    /**
     * Loads the categories and keeps them for the category screen.
     */
    @Override
    public void obtainGroupClassifyCategory() {
        // No observeOn here, so these callbacks run on whatever thread the model emits on; only
        // BackgroundTasks is told the outcome.
        new GroupModel().getGroupCategory().subscribe(new Observer<TNPGroupCategoryOutput>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure is logged and reported as false for GET_CATEGORY.
                ToonLog.log_e(TAG, "obtainGroupClassifyCategory failed: " + e.getMessage());
                BackgroundTasks.notification(BackgroundTasks.TaskNames.GET_CATEGORY, false);
            }

            @Override
            public void onNext(TNPGroupCategoryOutput output) {
                // Each emitted output reports GET_CATEGORY as done with success.
                BackgroundTasks.notification(BackgroundTasks.TaskNames.GET_CATEGORY, true);
            }
        });
    }

    /**
     * Makes the stored groups of each of the user's cards those the backend has for it, dropping
     * groups the card is no longer in.
     */
    @Override
    public void removeGroupErrorData() {
        // The card ids are copied into a new list before the loop starts sending requests.
        List<String> myCards = new ArrayList<>(FeedCardProvider.getInstance().getAllMyCardFeedIds());
        // Requests still awaited, one per card; held in a one-element array so the anonymous
        // observers can change it. With 3 cards it starts at 3, and the third answer brings it to
        // 0 and sends the report.
        final int[] left = {myCards.size()};
        // Starts true and is set false by any failing card, so a single failure makes the final
        // report false.
        final boolean[] ok = {true};
        // With no cards the loop starts no request and done() never runs, so success is reported
        // here at once.
        if (myCards.isEmpty()) {
            BackgroundTasks.notification(BackgroundTasks.TaskNames.REMOVE_GROUP_ERROR_DATA, true);
        }
        for (final String cardFeedId : myCards) {
            TNPGetListGroupByCardInput input = new TNPGetListGroupByCardInput();
            input.setCardFeedId(cardFeedId);
            // No observeOn, so the callbacks for different cards may run on different threads;
            // done() guards the shared counter for that reason.
            TNPGroupService.getListGroupByCard(input).subscribe(new Observer<TNPGroupOutput>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToonLog.log_e(TAG, "removeGroupErrorData failed for " + cardFeedId + ": " + e.getMessage());
                    // Marked before done() so that, if this answer is the last one, the report
                    // already carries the failure.
                    ok[0] = false;
                    done();
                }

                @Override
                public void onNext(TNPGroupOutput output) {
                    // The card's stored groups are replaced with the backend's list, then this
                    // card counts as answered.
                    FeedGroupProvider.getInstance().replaceMyGroupsOfCard(cardFeedId, output.getList());
                    done();
                }

                // Called from both onNext and onError; decrementing and testing under the lock on
                // the counter means only the callback that brings it to 0 sends the notification.
                private void done() {
                    synchronized (left) {
                        if (--left[0] == 0) {
                            BackgroundTasks.notification(BackgroundTasks.TaskNames.REMOVE_GROUP_ERROR_DATA, ok[0]);
                        }
                    }
                }
            });
        }
    }

    /**
     * Pulls the backend code out of an RxError; every other throwable maps to -1.
     */
    private static int errorCode(Throwable e) {
        return e instanceof RxError ? ((RxError) e).errorCode : -1;
    }
}
