/*
 * Lists the pending requests to join a group for the card in the extras and lets it accept or
 * refuse each one. Each load clears the lines and adds, per requesting card, its name and two
 * buttons whose listeners carry that card's id and a status. A tap sends the decision, broadcasts
 * a refresh and loads the list again, so the list is rebuilt from the server after every decision.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.content.Intent;
import android.view.View;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.TNPGroupService;
import com.syvero.toon.common.toontnp.group.TNPGroupApplicationInput;
import com.syvero.toon.common.toontnp.group.TNPGroupMember;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberInput;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberListOutput;

import rx.functions.Action1;

/**
 * The requests to join a group (OpenGroupAssist.openApplicationMembersActivity), for its leader card
 * ("visitFeedId") in the group ("beVisitFeedId"): each card asking, approved or refused by a tap,
 * after which the list is read again.
 */
public class GroupApplicationMembersActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_application_members_title;
    }

    /**
     * Left empty so the base class does not list the extras; the lines come only from the loaded
     * requests.
     */
    @Override
    protected void showContent() {
    }

    @Override
    public void initDataForActivity() {
        TNPGroupMemberInput input = new TNPGroupMemberInput();
        input.setFeedId(getIntent().getStringExtra("beVisitFeedId"));
        input.setCardFeedId(getIntent().getStringExtra("visitFeedId"));
        load(TNPGroupService.getApplicationList(input), new Action1<TNPGroupMemberListOutput>() {
            @Override
            public void call(TNPGroupMemberListOutput output) {
                // Clearing first keeps a reload after a decision from stacking a second copy of
                // the list under the first.
                clearLines();
                // An empty list shows a single notice line instead of leaving the screen blank.
                if (output.getList().isEmpty()) {
                    addLine(getString(R.string.group_application_none));
                }
                for (TNPGroupMember member : output.getList()) {
                    addLine(textOf(member.getCardName()));
                    // Status "1" goes with the agree button and "2" with the refuse button; both
                    // reach the server through deal().
                    addButton(getString(R.string.group_application_agree), deal(member.getCardFeedId(), "1"));
                    addButton(getString(R.string.group_application_refuse), deal(member.getCardFeedId(), "2"));
                }
            }
        });
    }

    private View.OnClickListener deal(final String applyCardFeedId, final String status) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TNPGroupApplicationInput input = new TNPGroupApplicationInput();
                input.setFeedId(getIntent().getStringExtra("beVisitFeedId"));
                input.setCardFeedId(getIntent().getStringExtra("visitFeedId"));
                input.setApplyCardFeedId(applyCardFeedId);
                input.setStatus(status);
                load(TNPGroupService.dealApplication(input), new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The broadcast goes out before the reload, so receivers of this action
                        // hear of the decision even if the reload fails.
                        sendBroadcast(new Intent("refresh_group_frame_date"));
                        initDataForActivity();
                    }
                });
            }
        };
    }
}
