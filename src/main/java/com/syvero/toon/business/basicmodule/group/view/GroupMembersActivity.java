/*
 * Lists the members of one group as plain text rows. The group's feed id from the intent goes to
 * GroupModel.getGroupMembers, and the reply is observed on the main thread. Each member becomes
 * one row in the list view, shown by card name or else card feed id, with a leader tag where it
 * applies. A loading dialog covers the request, and failures end in a toast picked by error code.
 * The subscription is kept so that onDestroy can cancel a request that has not yet answered.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.group.TNPGroupMember;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberInput;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberListOutput;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The members of a group (OpenGroupAssist.openGroupMembersActivity, the group under
 * "beVisitFeedId"): each member card's name, the leader marked, as the backend has them.
 */
public class GroupMembersActivity extends BaseTitleActivity {

    /**
     * Created by onCreateContentView; onNext gives it a new adapter each time a member list
     * arrives, which replaces any earlier rows.
     */
    private ListView mListView;

    /**
     * Kept only so that onDestroy can unsubscribe; it stays null if the request was never made.
     */
    private Subscription mSubscription;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        // The back button label comes from the opener and may be absent, in which case null is
        // handed to the header builder.
        String backTitle = getIntent().getStringExtra("backTitle");
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.group_members_title)
                .setBackButton(backTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        mListView = new ListView(this);
        mListView.setBackgroundColor(getResources().getColor(R.color.c20));
        return mListView;
    }

    @Override
    public void initDataForActivity() {
        // The request carries only the group's feed id; no card id is sent.
        TNPGroupMemberInput input = new TNPGroupMemberInput();
        input.setFeedId(getIntent().getStringExtra("beVisitFeedId"));
        // The dialog is shown before subscribing, and both onCompleted and onError dismiss it,
        // since an Rx stream ends with exactly one of the two.
        showLoadingDialog(true);
        mSubscription = new GroupModel().getGroupMembers(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGroupMemberListOutput>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // Errors that are not RxError, such as an I/O failure thrown on the way,
                        // are reported as a network error; an RxError's own code picks the
                        // message.
                        int code = e instanceof RxError ? ((RxError) e).errorCode : ErrorCodeUtil.NETWORK_ERROR;
                        ToastUtil.showTextViewPrompt(GroupMembersActivity.this, ErrorCodeUtil.getMessage(code).userMessage);
                    }

                    @Override
                    public void onNext(TNPGroupMemberListOutput output) {
                        List<String> names = new ArrayList<>();
                        // Rows keep the backend's order, one row per member, built by memberName.
                        for (TNPGroupMember member : output.getList()) {
                            names.add(memberName(member));
                        }
                        mListView.setAdapter(new ArrayAdapter<>(GroupMembersActivity.this,
                                android.R.layout.simple_list_item_1, names));
                    }
                });
    }

    private String memberName(TNPGroupMember member) {
        // An empty or null card name falls back to the card feed id; for example, a member with
        // name "" and feed id "c_12" is shown as "c_12".
        String name = TextUtils.isEmpty(member.getCardName()) ? member.getCardFeedId() : member.getCardName();
        // equals is called on the constant, so a null permission type simply counts as not leader;
        // a leader named "Ann" becomes "Ann (" plus the group_leader string plus ")".
        if (FeedGroupProvider.PERMISSION_LEADER.equals(member.getPermissionType())) {
            name = name + " (" + getString(R.string.group_leader) + ")";
        }
        return name;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops any late onNext or onError from touching the list view or dialogs of
        // a destroyed activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
