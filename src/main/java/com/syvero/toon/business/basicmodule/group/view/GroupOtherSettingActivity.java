package com.syvero.toon.business.basicmodule.group.view;

import android.content.Intent;
import android.view.View;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.contract.IGroupProvider;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.business.basicmodule.group.mutual.OpenGroupAssist;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberInput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;

import rx.functions.Action1;

/**
 * A group's other settings (OpenGroupAssist.openGroupOtherSetting) for the card "visitFeedId" in the
 * group "beVisitFeedId": a member ("can_delete_group" false) quits the group, which answers
 * RESULT_OK; the leader, who cannot quit, hands the group over (the group service has no call that
 * dissolves a group).
 */
public class GroupOtherSettingActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_other_setting_title;
    }

    @Override
    protected void showContent() {
        final Intent intent = getIntent();
        if (intent.getBooleanExtra("can_delete_group", false)) {
            addButton(getString(R.string.group_change_leader_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new OpenGroupAssist().openGroupChangeLeaderActivity(GroupOtherSettingActivity.this,
                            intent.getStringExtra("visitFeedId"), intent.getStringExtra("beVisitFeedId"), 0);
                }
            });
            return;
        }
        addButton(getString(R.string.group_quit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TNPGroupMemberInput input = new TNPGroupMemberInput();
                input.setFeedId(intent.getStringExtra("beVisitFeedId"));
                input.setCardFeedId(intent.getStringExtra("visitFeedId"));
                load(new GroupModel().quitGroup(input), new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // the groups of the user's cards are read again, without this one
                        PublicProviderUtils.getProvider(IGroupProvider.class).removeGroupErrorData();
                        sendBroadcast(new Intent("refresh_group_frame_date"));
                        ToastUtil.showTextViewPrompt(GroupOtherSettingActivity.this, getString(R.string.group_quit_success));
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }
}
