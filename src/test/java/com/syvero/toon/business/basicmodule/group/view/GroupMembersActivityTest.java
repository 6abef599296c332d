/*
 * Tests group membership with two users, each holding one card, and a group created by a.
 * Membership is checked on screens (the GroupFrameActivity count, the GroupMembersActivity list
 * and GroupChangeLeaderActivity) and through IGroupProvider's member count.
 * OpenGroupAssist.openGroupSettingForH5 shows whether a card reaches group settings before and
 * after the handover.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.group.contract.IGroupProvider;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.business.basicmodule.group.mutual.OpenGroupAssist;
import com.syvero.toon.business.basicmodule.group.utils.GroupCheckUtils;
import com.syvero.toon.business.frame.view.GroupFrameActivity;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberInput;
import com.syvero.toon.common.toontnp.group.TNPQuitJoinGroupInput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.router.provider.group.TNPGetGroupMemberCountInput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import static com.syvero.toon.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group's members: a second user joins the group from its page and both are listed, the leader
 * marked; the leader hands the group over, after which it no longer reaches the group settings,
 * and a plain member leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersActivityTest {

    private AppHost host;
    /**
     * Provider used for member counts, clearing group error data and quitting.
     */
    private IGroupProvider groups;
    private String[] a;
    private String[] b;
    private String group;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        groups = PublicProviderUtils.getProvider(IGroupProvider.class);
        // b is signed in first so that a, signed in last, is current when the group is created
        // with a's card.
        b = user("13800000002", "李老师");
        a = user("13800000001", "张老师");
        TNPCreateGroupInputForm input = new TNPCreateGroupInputForm();
        input.setCardFeedId(a[2]);
        input.setName("三年级二班");
        group = new GroupModel().createGroup(input).toBlocking().first().getFeedId();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private String[] user(String mobile, String name) {
        String userId = host.signIn(mobile, "secret1");
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle(name);
        String feedId = new CardModel().createCard(form).toBlocking().first().getFeedId();
        new CardModel().incrementUpdateCardFeeds().toBlocking().first();
        return new String[]{userId, SharedPreferencesUtil.getInstance().getToken(), feedId};
    }

    private static void as(String[] user) {
        SharedPreferencesUtil.getInstance().putUserId(user[0]);
        SharedPreferencesUtil.getInstance().putToken(user[1]);
    }

    /**
     * Asks for the counts of a one-element list and reads this group's entry from the returned
     * map.
     */
    private int memberCount() {
        TNPGetGroupMemberCountInput input = new TNPGetGroupMemberCountInput();
        input.setList(Collections.singletonList(group));
        return groups.getGroupMemberCount(input).toBlocking().first().getUserListCounts().get(group);
    }

    @Test
    public void aSecondUserJoinsFromTheGroupPageAndBothAreListed() throws Exception {
        // As b, the page first shows 1人. Clicking the join row must raise it to 2人, matching the
        // provider count.
        as(b);
        GroupFrameActivity frame = Robolectric.buildActivity(GroupFrameActivity.class,
                new Intent().putExtra("beVisitFeedId", group)).setup().get();
        TextView count = frame.findViewById(R.id.tv_fragment_group_frame_group_member_list_member_num);
        assertTrue(host.runUntil(() -> "1人".equals(count.getText().toString()), 5000));
        frame.findViewById(R.id.rl_fragment_group_frame_ff_join_group_chat).performClick();
        assertTrue(host.runUntil(() -> "2人".equals(count.getText().toString()), 5000));
        assertEquals(2, memberCount());

        // The members list must show the creator's name marked (群主) and b's name.
        GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class,
                new Intent().putExtra("beVisitFeedId", group)).setup().get();
        View page = members.getWindow().getDecorView();
        assertTrue(host.runUntil(() -> withText(page, "张老师 (群主)") != null && withText(page, "李老师") != null, 5000));
    }

    @Test
    public void theLeaderHandsOverAndThenLeavesAsAMember() throws Exception {
        // b joins through GroupModel directly, then a becomes current again.
        as(b);
        TNPGroupMemberInput join = new TNPGroupMemberInput();
        join.setFeedId(group);
        join.setCardFeedId(b[2]);
        new GroupModel().joinGroup(join).toBlocking().first();
        as(a);
        // After the provider's group error data is cleared, the test waits until GroupCheckUtils
        // reports a's card as manager.
        groups.removeGroupErrorData();
        assertTrue(host.runUntil(() -> GroupCheckUtils.isGroupManager(a[2], group), 5000));
        GroupChangeLeaderActivity change = Robolectric.buildActivity(GroupChangeLeaderActivity.class,
                new Intent().putExtra("visitFeedId", a[2]).putExtra("beVisitFeedId", group)).setup().get();
        OpenGroupAssist assist = new OpenGroupAssist();
        // Before the handover, the call for a's user and card returns null and starts
        // GroupSettingActivity.
        assertNull(assist.openGroupSettingForH5(change, a[0], a[2], group, 1));
        assertEquals(GroupSettingActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

        assertTrue(host.runUntil(() -> withText(change.getWindow().getDecorView(), "李老师") != null, 5000));
        // b's row is clicked through its parent ListView at position 0, and the dialog's positive
        // button confirms the handover, which finishes the screen.
        View row = withText(change.getWindow().getDecorView(), "李老师");
        ((ListView) row.getParent()).performItemClick(row, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(change::isFinishing, 5000));
        // After the handover the call for a returns statusCode 2, and with b's user id but a's
        // card it returns statusCode 1.
        assertEquals("{\"statusCode\":\"2\"}", assist.openGroupSettingForH5(change, a[0], a[2], group, 1));
        assertEquals("{\"statusCode\":\"1\"}", assist.openGroupSettingForH5(change, b[0], a[2], group, 1));

        // Quitting with a's card leaves one member, so the former leader can leave once the group
        // is handed over.
        TNPQuitJoinGroupInput quit = new TNPQuitJoinGroupInput();
        quit.setCardFeedId(a[2]);
        groups.quitJoinGroup(quit).toBlocking().first();
        assertEquals(1, memberCount());
    }
}
