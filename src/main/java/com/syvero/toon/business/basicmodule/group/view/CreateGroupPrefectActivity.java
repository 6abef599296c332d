/*
 * Builds a header with back and "next" buttons and a content view whose name and description
 * fields start from the flow's extras, with the chosen category shown below them. "next" trims the
 * name, refuses it when empty, and otherwise forwards every carried extra plus the two edited
 * fields to OpenGroupAssist.openCreateGroupForResult under REQUEST_CREATE_GROUP. onActivityResult
 * relays a successful creation's data to this screen's own caller and closes it, so the new
 * group's result travels back up the flow.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.mutual.OpenGroupAssist;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.group.TNPInviteGroupMemberInput;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.List;

/**
 * Completing a new group in the create flow (OpenGroupAssist.openCreateGroupPrefectActivityForResult):
 * the user gives its name and description under the chosen category; "next" refuses an empty name
 * and goes on to creating the group, handing on what the flow carried. The flow's result comes
 * back through this screen.
 */
public class CreateGroupPrefectActivity extends BaseTitleActivity {

    /**
     * Marks the creation screen's answer in onActivityResult; it is the only screen started for a
     * result from here.
     */
    private static final int REQUEST_CREATE_GROUP = 1;

    private EditText mNameView;
    private EditText mDescView;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.create_group)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back behaves like the system back key, so the screen closes without
                        // setting a result.
                        onBackPressed();
                    }
                })
                .setRightButton(R.string.group_next, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        next();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_create_group_prefect, null);
        mNameView = (EditText) view.findViewById(R.id.et_create_group_name);
        mDescView = (EditText) view.findViewById(R.id.et_create_group_desc);
        // TextView.setText treats a null extra as empty text, so fields that were not handed over
        // start blank.
        mNameView.setText(getIntent().getStringExtra("groupName"));
        mDescView.setText(getIntent().getStringExtra("groupDesc"));
        TextView categoryView = (TextView) view.findViewById(R.id.tv_create_group_category);
        // The category line joins the category label to the tag name FeedGroupProvider gives for
        // the carried category id.
        categoryView.setText(getString(R.string.group_info_category) + " "
                + FeedGroupProvider.getGroupTag(getIntent().getStringExtra("broadcastCategory")));
        return view;
    }

    @SuppressWarnings("unchecked")
    private void next() {
        // Trimmed first, so a name of only spaces, such as "   ", becomes "" and is refused with a
        // toast.
        String name = mNameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showTextViewPrompt(this, getString(R.string.group_name_empty_tip));
            return;
        }
        // The launching intent is read again so every value the flow carried passes on unchanged;
        // only the name and description come from the fields.
        Intent intent = getIntent();
        new OpenGroupAssist().openCreateGroupForResult(this, intent.getStringExtra("groupBackgroundUrl"), name,
                mDescView.getText().toString().trim(), intent.getStringExtra("groupAvatar"),
                (List<TNPInviteGroupMemberInput>) intent.getSerializableExtra("groupInviteMembers"),
                intent.getStringExtra("school"), intent.getStringExtra("createFeedId"),
                intent.getStringExtra("broadcastCategory"), getString(R.string.create_group), intent.getStringExtra("enrollType"),
                intent.getStringExtra("isSpecifyLocation"), intent.getStringExtra("address"), intent.getStringExtra("lat"),
                intent.getStringExtra("lng"), intent.getStringExtra("create_group_from_where"), REQUEST_CREATE_GROUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful creation is relayed; on a cancel this screen stays open, so the user
        // can edit the name and try again.
        if (requestCode == REQUEST_CREATE_GROUP && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
