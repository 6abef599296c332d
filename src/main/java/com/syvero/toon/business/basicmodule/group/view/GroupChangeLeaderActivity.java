/*
 * Lets a group's current leader hand the group to another member. The member list is loaded and
 * the leader's own card is left out; mMembers and the shown names are filled in the same loop, so
 * a tapped row's position indexes the matching member. A tap asks for confirmation, then
 * changeLeader() sends the group, the old and the new card; on success the old card's permission
 * is stored locally as a plain member and the screen finishes with RESULT_OK. Both requests go
 * into one CompositeSubscription that is dropped in onDestroy.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.group.TNPChangeGroupLeaderInput;
import com.syvero.toon.common.toontnp.group.TNPGroupMember;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberInput;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberListOutput;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Handing a group over (OpenGroupAssist.openGroupChangeLeaderActivity): the leader's card
 * ("visitFeedId") picks another member of the group ("beVisitFeedId"); once confirmed and accepted,
 * the card is stored as a plain member and the screen returns RESULT_OK.
 */
public class GroupChangeLeaderActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    private final GroupModel mModel = new GroupModel();

    /**
     * Holds both the member load and the leader change so onDestroy can cancel whichever is still
     * running.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    /**
     * Same order as the adapter's rows; onItemClick relies on this to map a position to a member.
     */
    private final List<TNPGroupMember> mMembers = new ArrayList<>();

    private ListView mListView;

    private String mCardFeedId;
    private String mGroupFeedId;

    @Override
    public void initDataFromFront() {
        // The card that is leader now; it is excluded from the list and sent as the card giving up
        // the group.
        mCardFeedId = getIntent().getStringExtra("visitFeedId");
        mGroupFeedId = getIntent().getStringExtra("beVisitFeedId");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.group_change_leader_title)
                .setBackButton(new View.OnClickListener() {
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
        mListView.setOnItemClickListener(this);
        return mListView;
    }

    @Override
    public void initDataForActivity() {
        // Only the group id is set; the request reads every member and the filtering happens in
        // onNext.
        TNPGroupMemberInput input = new TNPGroupMemberInput();
        input.setFeedId(mGroupFeedId);
        showLoadingDialog(true);
        mSubscription.add(mModel.getGroupMembers(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGroupMemberListOutput>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        showError(e);
                    }

                    @Override
                    public void onNext(TNPGroupMemberListOutput output) {
                        List<String> names = new ArrayList<>();
                        for (TNPGroupMember member : output.getList()) {
                            // Skipping the caller's own card means the leader can never pick
                            // itself; if the group holds only the leader, the list stays empty.
                            if (!TextUtils.equals(member.getCardFeedId(), mCardFeedId)) {
                                mMembers.add(member);
                                // A member without a card name is shown by its card feed id, so
                                // every row has some text.
                                names.add(TextUtils.isEmpty(member.getCardName()) ? member.getCardFeedId() : member.getCardName());
                            }
                        }
                        mListView.setAdapter(new ArrayAdapter<>(GroupChangeLeaderActivity.this,
                                android.R.layout.simple_list_item_1, names));
                    }
                }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final TNPGroupMember member = mMembers.get(position);
        // Builds the same label as the list row so the prompt names the member the way it was
        // shown.
        String name = TextUtils.isEmpty(member.getCardName()) ? member.getCardFeedId() : member.getCardName();
        DialogUtils.getInstance().dialogNoTitletTwoBtnHaveCallBack(this, getString(R.string.group_change_leader_prompt, name),
                getString(R.string.cancel), getString(R.string.confirm), new DialogViewListener() {
                    @Override
                    public void btnLeftCancel() {

                    }

                    @Override
                    public void btnRightConfirm() {
                        // Nothing is sent until the confirm button is pressed; the cancel callback
                        // does nothing further.
                        changeLeader(member.getCardFeedId());
                    }
                });
    }

    private void changeLeader(String newCardFeedId) {
        TNPChangeGroupLeaderInput input = new TNPChangeGroupLeaderInput();
        input.setFeedId(mGroupFeedId);
        input.setCardFeedId(mCardFeedId);
        input.setNewCardFeedId(newCardFeedId);
        showLoadingDialog(false);
        mSubscription.add(mModel.changeGroupLeader(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        showError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Writes the new permission locally right after the server accepts, so
                        // screens reading FeedGroupProvider see this card as a plain member
                        // without waiting for a reload.
                        FeedGroupProvider.getInstance().setPermissionType(mGroupFeedId, mCardFeedId, FeedGroupProvider.PERMISSION_MEMBER);
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }

    private void showError(Throwable e) {
        // Uses the mapped message for the error when there is one, else the generic network-error
        // string.
        String message = ErrorCodeUtil.getMessage(e);
        ToastUtil.showTextViewPrompt(this, message != null ? message : getString(R.string.net_error));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops callbacks from touching the list, dialogs or result of a screen that
        // is already destroyed.
        mSubscription.unsubscribe();
        super.onDestroy();
    }
}
