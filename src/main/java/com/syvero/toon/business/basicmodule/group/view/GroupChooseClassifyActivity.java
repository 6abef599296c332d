/*
 * Shows the group categories from GroupModel as a single-choice list and returns or forwards the
 * one tapped. showCategories() keeps mCategories in the adapter's row order and checks the row
 * matching the extras' current category. What a tap does depends on the "from" extra: outside the
 * create flow the screen finishes with the value; inside it, the value and the carried extras go
 * to the next create step under REQUEST_CREATE_GROUP, and a successful result from there is passed
 * back as this screen's own.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.business.basicmodule.group.mutual.OpenGroupAssist;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.group.TNPGroupCategory;
import com.syvero.toon.common.toontnp.group.TNPGroupCategoryOutput;
import com.syvero.toon.common.toontnp.group.TNPInviteGroupMemberInput;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Lists the categories a group can be filed under; the one the group has ("broadcastCategory") is
 * checked. From a group's info ("from" other than "createGroup") a tap returns the category as
 * "newType". In the create flow ("from" "createGroup") a tap goes on to completing the new group
 * with that category, handing on what the flow carried, and the flow's result comes back through
 * this screen.
 */
public class GroupChooseClassifyActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    /**
     * Only this exact value of the "from" extra selects the create flow; any other value, or none,
     * returns the category directly.
     */
    private static final String FROM_CREATE_GROUP = "createGroup";

    /**
     * Request code for the create step; onActivityResult reacts only to it.
     */
    private static final int REQUEST_CREATE_GROUP = 1;

    private ListView mListView;

    private final List<TNPGroupCategory> mCategories = new ArrayList<>();

    /**
     * Null until initDataForActivity starts the load, hence the null check in onDestroy.
     */
    private Subscription mSubscription;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.group_classify_title)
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
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(this);
        return mListView;
    }

    @Override
    public void initDataForActivity() {
        showLoadingDialog(true);
        mSubscription = new GroupModel().getGroupCategory()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGroupCategoryOutput>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // Errors that are not RxError fall back to the network error code, so a
                        // message can still be looked up for them.
                        int code = e instanceof RxError ? ((RxError) e).errorCode : ErrorCodeUtil.NETWORK_ERROR;
                        ToastUtil.showTextViewPrompt(GroupChooseClassifyActivity.this, ErrorCodeUtil.getMessage(code).userMessage);
                    }

                    @Override
                    public void onNext(TNPGroupCategoryOutput output) {
                        showCategories(output.getList());
                    }
                });
    }

    private void showCategories(List<TNPGroupCategory> categories) {
        mCategories.clear();
        // A null list from the server is treated as no categories, leaving the list empty.
        if (categories != null) {
            mCategories.addAll(categories);
        }
        List<String> names = new ArrayList<>();
        // The current category may hold several values joined by commas; each is matched against
        // the category values below.
        String selected = getIntent().getStringExtra("broadcastCategory");
        int checked = -1;
        for (int i = 0; i < mCategories.size(); i++) {
            names.add(mCategories.get(i).getCategoryName());
            // When several values match, the last matching row wins, since only one row can be
            // checked; e.g. "a,c" against values [a, b, c] checks row 2.
            if (!TextUtils.isEmpty(selected) && Arrays.asList(selected.split(",")).contains(mCategories.get(i).getValue())) {
                checked = i;
            }
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // -1 means nothing matched or no category was given, so no row starts checked.
        if (checked >= 0) {
            mListView.setItemChecked(checked, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mCategories matches the adapter's order, so the tapped position picks the category shown
        // in that row.
        String category = mCategories.get(position).getValue();
        Intent intent = getIntent();
        if (FROM_CREATE_GROUP.equals(intent.getStringExtra("from"))) {
            // The create-flow extras are handed on as they came, except the category, which is the
            // one just tapped, and the invite list, which is rebuilt by inviteMembers().
            new OpenGroupAssist().openCreateGroupPrefectActivityForResult(this, inviteMembers(intent),
                    intent.getStringExtra("school"), intent.getStringExtra("createFeedId"), intent.getStringExtra("groupAvatar"),
                    intent.getStringExtra("groupBackgroundUrl"), intent.getStringExtra("groupName"),
                    intent.getStringExtra("groupDesc"), category, intent.getStringExtra("enrollType"),
                    intent.getStringExtra("isSpecifyLocation"), intent.getStringExtra("address"), intent.getStringExtra("lat"),
                    intent.getStringExtra("lng"), intent.getStringExtra("create_group_from_where"), REQUEST_CREATE_GROUP);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("newType", category));
            finish();
        }
    }

    /**
     * The invited members the flow carried: the native flow's member objects, or the H5 flow's
     * card feed ids made into member objects.
     */
    @SuppressWarnings("unchecked")
    private static List<TNPInviteGroupMemberInput> inviteMembers(Intent intent) {
        // A list under "groupInviteMembers" wins; "members" is read only when it is missing, and
        // with neither an empty list is returned rather than null.
        List<TNPInviteGroupMemberInput> members = (List<TNPInviteGroupMemberInput>) intent.getSerializableExtra("groupInviteMembers");
        if (members != null) {
            return members;
        }
        members = new ArrayList<>();
        List<String> feedIds = (List<String>) intent.getSerializableExtra("members");
        if (feedIds != null) {
            for (String feedId : feedIds) {
                TNPInviteGroupMemberInput member = new TNPInviteGroupMemberInput();
                member.setFeedId(feedId);
                members.add(member);
            }
        }
        return members;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled create step leaves this screen open so another category can be chosen;
        // success closes it and passes the create step's data up.
        if (requestCode == REQUEST_CREATE_GROUP && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
