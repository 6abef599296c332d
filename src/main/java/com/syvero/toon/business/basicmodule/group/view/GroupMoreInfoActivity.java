/*
 * Fetches one group's details and appends them as label lines under whatever the base
 * GroupExtrasActivity already shows. It asks GroupModel.getListGroup for a single feed id. The
 * first returned form is saved in GroupInfoDBMgr before it is shown, so the store always holds the
 * last copy that was fetched. On any error, the stored copy read back with getData1 is shown
 * instead. That lets the screen still fill when the backend cannot be reached but the group was
 * fetched earlier. The subscription is cancelled in onDestroy.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.model.GroupInfoDBMgr;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.common.toontnp.group.TNPGetGroupInput;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPGroupOutputForm;

import java.util.Collections;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A group's details (OpenGroupAssist.openGroupMoreInfo, the group under "beVisitFeedId"): what it
 * was handed, then the group's name, subtitle, description, category and address as the backend
 * has them, or as last stored when it cannot be reached.
 */
public class GroupMoreInfoActivity extends GroupExtrasActivity {

    /**
     * Held so onDestroy can stop delivery to an activity that is going away.
     */
    private Subscription mSubscription;

    @Override
    protected int getTitleId() {
        return R.string.group_more_info_title;
    }

    @Override
    public void initDataForActivity() {
        final String groupFeedId = getIntent().getStringExtra("beVisitFeedId");
        TNPGetGroupInput group = new TNPGetGroupInput();
        group.setFeedId(groupFeedId);
        group.setVersion(0L);
        TNPGetListGroupInputForm input = new TNPGetListGroupInputForm();
        input.setFeedList(Collections.singletonList(group));
        mSubscription = new GroupModel().getListGroup(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGroupOutput>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to the stored copy; when nothing was stored, getData1's null
                        // makes showGroup return without adding lines.
                        showGroup(GroupInfoDBMgr.getInstance().getData1(groupFeedId));
                    }

                    @Override
                    public void onNext(TNPGroupOutput output) {
                        // A null or empty list adds and stores nothing. Only the first form is
                        // used, since exactly one feed id was asked for.
                        if (output.getList() != null && !output.getList().isEmpty()) {
                            TNPGroupOutputForm form = output.getList().get(0);
                            // Saving before showing keeps the store current, so a later failed
                            // load falls back to this copy.
                            GroupInfoDBMgr.getInstance().addOrUpdateGroupBasicInfo(groupFeedId, form);
                            showGroup(form);
                        }
                    }
                });
    }

    private void showGroup(TNPGroupOutputForm group) {
        // Null comes from the fallback path when the group was never stored.
        if (group == null) {
            return;
        }
        // Name, subtitle, description and category are always added, in this order; the address
        // line is added only when there is an address.
        addLine(getString(R.string.group_name_label) + " " + textOf(group.getName()));
        addLine(getString(R.string.group_spread_label) + " " + textOf(group.getSpreadTitle()));
        addLine(getString(R.string.group_desc_label) + " " + textOf(group.getDes()));
        addLine(getString(R.string.group_info_category) + " " + FeedGroupProvider.getGroupTag(group.getBroadcastCategory()));
        if (!TextUtils.isEmpty(group.getAddress())) {
            addLine(getString(R.string.group_info_location) + " " + group.getAddress());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onNext and onError from adding lines after the activity is
        // destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
