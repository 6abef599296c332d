/*
 * Nothing is drawn in showContent; onResume loads everything, so the list is read again after
 * returning from posting. There the group's announcement list and the visiting card's permission
 * value are zipped into one Object[], with the output at index 0 and the permission at index 1.
 * The redraw clears the lines and adds the post button when the permission equals the leader
 * constant. Each announcement is shown as its content with the poster's name below it, or a single
 * "none" line when the list is empty.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.content.Intent;
import android.view.View;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.group.mutual.OpenGroupAssist;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.common.toontnp.TNPGroupService;
import com.syvero.toon.common.toontnp.group.TNPGroupAnnouncementInput;
import com.syvero.toon.common.toontnp.group.TNPGroupAnnouncementOutput;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * A group's announcements (OpenCommonModel.openAnnouncement, the visiting card under "visitFeedId",
 * the group under "beVisitFeedId"), newest first, each with the card that posted it; the group's
 * leader also finds the button that posts one, after which the list is read again.
 */
public class GroupAnnouncementActivity extends GroupExtrasActivity {

    /**
     * The posting screen's result is not read; onResume reloads the list on return.
     */
    private static final int REQUEST_RELEASE = 1;

    @Override
    protected int getTitleId() {
        return R.string.group_announcement_title;
    }

    /**
     * Left empty because onResume draws the whole screen.
     */
    @Override
    protected void showContent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        final String cardFeedId = getIntent().getStringExtra("visitFeedId");
        final String groupFeedId = getIntent().getStringExtra("beVisitFeedId");
        TNPGroupAnnouncementInput input = new TNPGroupAnnouncementInput();
        input.setFeedId(groupFeedId);
        // zip emits only after both the list and the permission have emitted, so the redraw always
        // has both.
        load(Observable.zip(TNPGroupService.getAnnouncementList(input), permissionOf(cardFeedId, groupFeedId),
                new Func2<TNPGroupAnnouncementOutput, String, Object[]>() {
                    @Override
                    public Object[] call(TNPGroupAnnouncementOutput output, String permission) {
                        return new Object[]{output, permission};
                    }
                }), new Action1<Object[]>() {
            @Override
            public void call(Object[] loaded) {
                clearLines();
                // Only a permission equal to PERMISSION_LEADER shows the post button.
                if (FeedGroupProvider.PERMISSION_LEADER.equals(loaded[1])) {
                    addButton(getString(R.string.group_announcement_release_title), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new OpenGroupAssist().openGroupReleaseAnnouncement(GroupAnnouncementActivity.this, cardFeedId,
                                    groupFeedId, REQUEST_RELEASE);
                        }
                    });
                }
                TNPGroupAnnouncementOutput output = (TNPGroupAnnouncementOutput) loaded[0];
                // An empty list shows one "none" line, and the loop below adds nothing.
                if (output.getList().isEmpty()) {
                    addLine(getString(R.string.group_announcement_none));
                }
                for (TNPGroupAnnouncementOutput.Announcement announcement : output.getList()) {
                    // Each line holds the content, a line break, then textOf of the poster's card
                    // name.
                    addLine(announcement.getContent() + "\n" + textOf(announcement.getCardName()));
                }
            }
        });
    }
}
