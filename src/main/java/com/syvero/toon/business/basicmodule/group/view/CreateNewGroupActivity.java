/*
 * Builds the header, whose back text comes from "backTitle", and a content view made in code: two
 * fields, a category line and a tappable join-method line that opens ChooseJoinModeActivity. The
 * chooser's answer updates mEnrollType and the line. "create" builds a TNPCreateGroupInputForm
 * from the fields, the extras and the chosen join method, then chains the create request into a
 * fetch of the new group's full data. Only the final observer runs on the main thread; it stores
 * the group, broadcasts a refresh and returns the feed id. The chain's Subscription is kept so
 * onDestroy can cancel it.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.toon.business.basicmodule.group.model.GroupInfoDBMgr;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.business.basicmodule.group.mutual.OpenGroupAssist;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupOutputForm;
import com.syvero.toon.common.toontnp.group.TNPGetGroupInput;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPGroupOutputForm;
import com.syvero.toon.common.toontnp.group.TNPInviteGroupMemberInput;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Creates a group from what the create flow handed over (OpenGroupAssist.openCreateGroupForResult):
 * a form of the new group's name and description (as handed over), its category and its join
 * method (chosen on ChooseJoinModeActivity); "create" refuses an empty name and sends them with the
 * creating card ("createFeedId") as the leader and the invited members. The new group is stored
 * as one the card leads, and the screen returns RESULT_OK with the group's "feedId".
 */
public class CreateNewGroupActivity extends BaseTitleActivity {

    /**
     * One model serves both the create request and the fetch of the new group.
     */
    private final GroupModel mModel = new GroupModel();

    /**
     * Request code for the join-method chooser, checked in onActivityResult.
     */
    private static final int REQUEST_JOIN_MODE = 1;

    /**
     * The create chain in flight; null until "create" is first tapped, and cancelled in onDestroy.
     */
    private Subscription mSubscription;

    private EditText mNameView;
    private EditText mDescView;
    private TextView mJoinModeView;
    /**
     * The join method to send; it starts from the "enrollType" extra and is replaced by the
     * chooser's answer. When it is null the line shows the free method's name (joinModeName),
     * while the form carries null.
     */
    private String mEnrollType;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        // The caller's title becomes the back button's text.
        String backTitle = getIntent().getStringExtra("backTitle");
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.create_group)
                .setBackButton(backTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .setRightButton(R.string.create, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createGroup();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        LinearLayout lines = new LinearLayout(this);
        lines.setOrientation(LinearLayout.VERTICAL);
        lines.setBackgroundColor(getResources().getColor(R.color.c20));
        mNameView = new EditText(this);
        // Giving the code-built fields ids lets Android save and restore their text when the
        // activity is recreated.
        mNameView.setId(R.id.et_group_name);
        mNameView.setHint(R.string.group_name_hint);
        mNameView.setText(getIntent().getStringExtra("groupName"));
        lines.addView(mNameView);
        mDescView = new EditText(this);
        mDescView.setId(R.id.et_group_desc);
        mDescView.setHint(R.string.group_desc_hint);
        mDescView.setText(getIntent().getStringExtra("groupDesc"));
        lines.addView(mDescView);
        // The static addLine adds a text line to this layout and returns its TextView.
        GroupExtrasActivity.addLine(lines, getString(R.string.group_info_category) + " "
                + FeedGroupProvider.getGroupTag(getIntent().getStringExtra("broadcastCategory")));
        mEnrollType = getIntent().getStringExtra("enrollType");
        // Starts empty; showJoinMode fills in the text below and again after each choice.
        mJoinModeView = GroupExtrasActivity.addLine(lines, "");
        mJoinModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current choice is passed on, so the chooser can show what is selected now.
                new OpenGroupAssist().openChooseJoinModeActivityForResult(CreateNewGroupActivity.this, mEnrollType,
                        null, getIntent().getStringExtra("createFeedId"), REQUEST_JOIN_MODE, getString(R.string.create_group));
            }
        });
        showJoinMode();
        return lines;
    }

    private void showJoinMode() {
        mJoinModeView.setText(getString(R.string.group_join_mode_title) + " "
                + ChooseJoinModeActivity.joinModeName(this, mEnrollType));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes the method; leaving the chooser by back keeps the previous one.
        // The chooser always attaches an intent with "enrollType" on RESULT_OK.
        if (requestCode == REQUEST_JOIN_MODE && resultCode == RESULT_OK) {
            mEnrollType = data.getStringExtra("enrollType");
            showJoinMode();
        }
    }

    @SuppressWarnings("unchecked")
    private void createGroup() {
        final Intent intent = getIntent();
        // Kept untrimmed for the empty check and trimmed when sent, so "  My group " goes out as
        // "My group" and "   " is refused.
        String name = mNameView.getText().toString();
        if (TextUtils.isEmpty(name.trim())) {
            ToastUtil.showTextViewPrompt(this, getString(R.string.group_name_empty_tip));
            return;
        }
        final String createFeedId = intent.getStringExtra("createFeedId");
        TNPCreateGroupInputForm input = new TNPCreateGroupInputForm();
        input.setCardFeedId(createFeedId);
        // The creating card is read from the local feed store; when it is not there, the card name
        // is sent as null.
        TNPFeed card = FeedProvider.getInstance().getFeedById(createFeedId);
        input.setCardName(card != null ? card.getTitle() : null);
        input.setName(name.trim());
        input.setDes(mDescView.getText().toString().trim());
        input.setGroupLogo(intent.getStringExtra("groupAvatar"));
        input.setGroupBlackImg(intent.getStringExtra("groupBackgroundUrl"));
        // The same category id fills both the category and the subcategory.
        input.setBroadcastCategory(intent.getStringExtra("broadcastCategory"));
        input.setBroadcastSubCategory(intent.getStringExtra("broadcastCategory"));
        input.setEnrollType(mEnrollType);
        input.setIsSpecifyLocation(intent.getStringExtra("isSpecifyLocation"));
        input.setAddress(intent.getStringExtra("address"));
        input.setLat(intent.getStringExtra("lat"));
        input.setLng(intent.getStringExtra("lng"));
        // The invited members come from the "members" extra as a serialized list.
        input.setMembers((List<TNPInviteGroupMemberInput>) intent.getSerializableExtra("members"));
        // Shown before subscribing; onCompleted or onError dismisses it.
        showLoadingDialog(false);
        mSubscription = mModel.createGroup(input)
                .flatMap(new Func1<TNPCreateGroupOutputForm, Observable<TNPGroupOutput>>() {
                    @Override
                    public Observable<TNPGroupOutput> call(TNPCreateGroupOutputForm created) {
                        TNPGetGroupInput group = new TNPGetGroupInput();
                        group.setFeedId(created.getFeedId());
                        group.setVersion(0L);
                        TNPGetListGroupInputForm form = new TNPGetListGroupInputForm();
                        form.setFeedList(Collections.singletonList(group));
                        return mModel.getListGroup(form);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGroupOutput>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext, which has already finished the activity.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // ErrorCodeUtil gives a message for the error; when it has none, the
                        // generic network error text is shown.
                        String message = ErrorCodeUtil.getMessage(e);
                        ToastUtil.showTextViewPrompt(CreateNewGroupActivity.this,
                                message != null ? message : getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(TNPGroupOutput output) {
                        // The query asked for exactly one group, so the first entry is the new
                        // group.
                        TNPGroupOutputForm group = output.getList().get(0);
                        GroupInfoDBMgr.getInstance().addOrUpdateGroupBasicInfo(group.getFeedId(), group);
                        // The list response's version is set on the group before it is added as
                        // one the creating card leads.
                        group.setVersion(output.getVersion());
                        FeedGroupProvider.getInstance().addMyGroup(createFeedId, group, FeedGroupProvider.PERMISSION_LEADER);
                        // the group lists of the contacts reload on this
                        sendBroadcast(new Intent("refresh_group_frame_date"));
                        ToastUtil.showTextViewPrompt(CreateNewGroupActivity.this, getString(R.string.create_group_success));
                        // The caller reads the new group's feed id from "feedId";
                        // CreateGroupPrefectActivity relays this intent on up the flow.
                        setResult(RESULT_OK, new Intent().putExtra("feedId", group.getFeedId()));
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelled so a late answer does not run its callbacks on a destroyed activity; null when
        // "create" was never tapped.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
