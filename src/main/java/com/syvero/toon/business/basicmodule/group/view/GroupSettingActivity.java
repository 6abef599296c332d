/*
 * Loads the group and the card's permission in it together through Observable.zip, so the screen
 * is built only after both have arrived. The pair is handed to show. A leader gets editable name
 * and subtitle fields, a clickable join mode line, and save and join request buttons. Anyone else
 * gets read-only lines. Both get the announcement and other settings buttons. The join mode is
 * held in mEnrollType; ChooseJoinModeActivity's result changes it, and save sends it together with
 * the name and subtitle. Any other OK activity result closes this screen with RESULT_OK as well.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.business.basicmodule.group.mutual.OpenGroupAssist;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.common.disposal.utils.jump.TNAAOpenActivity;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupOutputForm;
import com.syvero.toon.common.toontnp.group.TNPGetGroupInput;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPGroupOutputForm;
import com.syvero.toon.common.toontnp.group.TNPUpdateGroupInputForm;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.Collections;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * A group's settings (OpenGroupAssist.openGroupSetting and its school and H5 forms), for the card
 * "visitFeedId" in the group "beVisitFeedId": its leader edits the group's name, intro and join
 * method and saves them, and reaches the join requests; every member reaches the announcements and
 * the other settings (where a member quits). A member leaving answers RESULT_OK.
 */
public class GroupSettingActivity extends GroupExtrasActivity {

    /**
     * Request code of the join mode chooser; onActivityResult treats an OK result under any other
     * code as the card having left.
     */
    private static final int REQUEST_JOIN_MODE = 1;

    /**
     * One model instance serves both the initial load and every save.
     */
    private final GroupModel mModel = new GroupModel();
    /**
     * Set only for a leader, and save is reachable only through the leader's save button, so both
     * fields are filled whenever save reads them.
     */
    private EditText mNameView;
    private EditText mSpreadView;
    private TextView mJoinModeView;
    /**
     * The join mode as text, first taken from the group's enroll type, then replaced by the
     * chooser's answer, and sent by save.
     */
    private String mEnrollType;

    @Override
    protected int getTitleId() {
        return R.string.group_setting_title;
    }

    /**
     * Overridden empty so that no base content is added at creation; everything on this screen
     * comes from show once loading has finished.
     */
    @Override
    protected void showContent() {
    }

    @Override
    public void initDataForActivity() {
        TNPGetGroupInput group = new TNPGetGroupInput();
        group.setFeedId(groupFeedId());
        TNPGetListGroupInputForm input = new TNPGetListGroupInputForm();
        input.setFeedList(Collections.singletonList(group));
        // zip emits only once both sources have emitted, and pairs the first group reply with the
        // first permission; load runs the combined stream and calls back with the pair.
        load(Observable.zip(mModel.getListGroup(input), permissionOf(cardFeedId(), groupFeedId()),
                new Func2<TNPGroupOutput, String, Object[]>() {
                    @Override
                    public Object[] call(TNPGroupOutput output, String permission) {
                        // One feed id was requested, so only the first form of the reply is taken.
                        return new Object[]{output.getList().get(0), permission};
                    }
                }), new Action1<Object[]>() {
            @Override
            public void call(Object[] loaded) {
                // The card counts as leader only when its permission equals PERMISSION_LEADER; any
                // other value, null included, gives the member view.
                show((TNPGroupOutputForm) loaded[0], FeedGroupProvider.PERMISSION_LEADER.equals(loaded[1]));
            }
        });
    }

    private String cardFeedId() {
        return getIntent().getStringExtra("visitFeedId");
    }

    private String groupFeedId() {
        return getIntent().getStringExtra("beVisitFeedId");
    }

    private void show(TNPGroupOutputForm group, final boolean leader) {
        // Existing lines are cleared first, so showing again does not stack a second copy of the
        // rows.
        clearLines();
        // The enroll type is kept as text; for example, an enroll type of 1 is held as "1" and
        // sent back as "1" on save.
        mEnrollType = String.valueOf(group.getEnrollType());
        if (leader) {
            mNameView = addField(R.id.et_group_name, R.string.group_name_hint, group.getName());
            mSpreadView = addField(R.id.et_group_spread, R.string.group_sub_title_hint, group.getSpreadTitle());
        } else {
            addLine(getString(R.string.group_name_label) + group.getName());
            addLine(getString(R.string.group_spread_label) + GroupExtrasActivity.textOf(group.getSpreadTitle()));
        }
        // Created empty and labelled by showJoinMode, so the same row can be relabelled when the
        // chooser returns.
        mJoinModeView = addLine("");
        showJoinMode();
        final OpenGroupAssist assist = new OpenGroupAssist();
        // Only a leader can open the chooser, save, or see join requests; members get just the two
        // buttons below.
        if (leader) {
            mJoinModeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    assist.openChooseJoinModeActivityForResult(GroupSettingActivity.this, mEnrollType, groupFeedId(),
                            cardFeedId(), REQUEST_JOIN_MODE, getString(R.string.group_setting_title));
                }
            });
            addButton(getString(R.string.group_save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });
            addButton(getString(R.string.group_application_members_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    assist.openApplicationMembersActivity(GroupSettingActivity.this, cardFeedId(), groupFeedId());
                }
            });
        }
        addButton(getString(R.string.group_announcement_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TNAAOpenActivity().openAnnouncement(GroupSettingActivity.this, 0, cardFeedId(), groupFeedId());
            }
        });
        addButton(getString(R.string.group_other_setting_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The leader flag is passed on so the other settings screen can tell a leader from
                // a member.
                assist.openGroupOtherSetting(GroupSettingActivity.this, cardFeedId(), groupFeedId(), leader);
            }
        });
    }

    private void showJoinMode() {
        // The label shows the name ChooseJoinModeActivity gives for the current mEnrollType, so it
        // matches what save would send.
        mJoinModeView.setText(getString(R.string.group_join_mode_title) + " " + ChooseJoinModeActivity.joinModeName(this, mEnrollType));
    }

    private void save() {
        // A name that is blank after trimming stops the save with a toast and no request; the
        // subtitle may be empty.
        String name = mNameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showTextViewPrompt(this, getString(R.string.group_name_empty_tip));
            return;
        }
        TNPUpdateGroupInputForm input = new TNPUpdateGroupInputForm();
        input.setFeedId(groupFeedId());
        input.setCardFeedId(cardFeedId());
        input.setName(name);
        input.setSpreadTitle(mSpreadView.getText().toString().trim());
        input.setEnrollType(mEnrollType);
        // On success a toast is shown and "refresh_group_frame_date" is broadcast, so listening
        // group screens can reload; this screen stays open.
        load(mModel.updateGroup(input), new Action1<TNPCreateGroupOutputForm>() {
            @Override
            public void call(TNPCreateGroupOutputForm output) {
                ToastUtil.showTextViewPrompt(GroupSettingActivity.this, getString(R.string.group_save_success));
                sendBroadcast(new Intent("refresh_group_frame_date"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a dismissed chooser leaves mEnrollType unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_JOIN_MODE) {
            // The chosen mode only changes what is shown and held; it reaches the backend when the
            // leader presses save.
            mEnrollType = data.getStringExtra("enrollType");
            showJoinMode();
        } else {
            // the card left the group in its other settings
            setResult(RESULT_OK);
            finish();
        }
    }
}
