/*
 * Hands each group call of the group screens straight to the backend's group service and returns
 * its Observable without added operators. Only the category call does more: each list that arrives
 * is saved in the shared preferences, and a failed request can be answered from that saved copy
 * instead. The model keeps no state of its own, so every call can be made in any order.
 */
package com.syvero.toon.business.basicmodule.group.model;

import com.syvero.toon.business.basicmodule.group.contract.GroupInfoContract;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.TNPGroupService;
import com.syvero.toon.common.toontnp.group.TNPChangeGroupLeaderInput;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupOutputForm;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupCategoryOutput;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberInput;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberListOutput;
import com.syvero.toon.common.toontnp.group.TNPGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPUpdateGroupInputForm;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The group calls of the group screens, answered by the backend's group service; errors arrive
 * as RxError.
 */
public class GroupModel implements GroupInfoContract.Model {

    /**
     * Key under which the categories last loaded are kept in the shared preferences.
     */
    private static final String KEY_GROUP_CATEGORY = "group_category";

    @Override
    public Observable<TNPGroupOutput> getListGroup(TNPGetListGroupInputForm input) {
        return TNPGroupService.getListGroup(input);
    }

    @Override
    public Observable<TNPCreateGroupOutputForm> updateGroup(TNPUpdateGroupInputForm input) {
        return TNPGroupService.updateGroup(input);
    }

    /**
     * The calls from here on are not part of GroupInfoContract.Model, so a caller needs a
     * GroupModel reference, not the interface, to reach them.
     */
    public Observable<TNPCreateGroupOutputForm> createGroup(TNPCreateGroupInputForm input) {
        return TNPGroupService.createGroup(input);
    }

    public Observable<Object> joinGroup(TNPGroupMemberInput input) {
        return TNPGroupService.joinGroup(input);
    }

    public Observable<Object> quitGroup(TNPGroupMemberInput input) {
        return TNPGroupService.quitGroup(input);
    }

    public Observable<TNPGroupMemberListOutput> getGroupMembers(TNPGroupMemberInput input) {
        return TNPGroupService.getGroupMembers(input);
    }

    public Observable<Object> changeGroupLeader(TNPChangeGroupLeaderInput input) {
        return TNPGroupService.changeGroupLeader(input);
    }

    /**
     * Emits the categories a group can be filed under, keeping them; when the backend cannot be
     * reached, the ones kept from before, if any.
     */
    public Observable<TNPGroupCategoryOutput> getGroupCategory() {
        return TNPGroupService.getGroupCategory()
                .doOnNext(new Action1<TNPGroupCategoryOutput>() {
                    @Override
                    public void call(TNPGroupCategoryOutput output) {
                        // Runs before the subscriber sees the value, so each successful load
                        // replaces the saved copy, even if the subscriber then fails.
                        SharedPreferencesUtil.getInstance().setObject(KEY_GROUP_CATEGORY, output);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<TNPGroupCategoryOutput>>() {
                    @Override
                    public Observable<TNPGroupCategoryOutput> call(Throwable throwable) {
                        TNPGroupCategoryOutput kept = SharedPreferencesUtil.getInstance().getObject(KEY_GROUP_CATEGORY, TNPGroupCategoryOutput.class);
                        // An error is passed on when nothing was saved (for example, on the first
                        // load with no connection), or when it is an RxError whose errorType is 1,
                        // even though a copy exists.
                        if (kept == null || (throwable instanceof RxError && ((RxError) throwable).errorType == 1)) {
                            return Observable.error(throwable);
                        }
                        // Stands in for the failed request: the saved list is emitted once and the
                        // stream completes, so the subscriber's error handler is not called.
                        return Observable.just(kept);
                    }
                });
    }
}
