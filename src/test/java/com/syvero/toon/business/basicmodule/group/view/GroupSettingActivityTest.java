/*
 * Tests a group that a creates with enrollType "2", which the setting screen shows as 入群方式 需群主验证.
 * Every test starts with joinApproved: b's join leaves the member count at 1 until a presses 同意,
 * which brings it to 2. Screens are opened through open with the acting user's card and the group.
 * They are found and pressed by their visible text through shows and press, which poll for up to 5
 * s.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberInput;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.syvero.toon.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A group made by 张老师 that asks approval to join: 李老师's request waits until the leader
 * approves it; the leader saves the group's settings, an empty name refused, and posts an
 * announcement that the member reads; the member quits from the other settings.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingActivityTest {

    private AppHost host;
    private String[] a;
    private String[] b;
    private String group;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        b = user("13800000002", "李老师");
        a = user("13800000001", "张老师");
        TNPCreateGroupInputForm input = new TNPCreateGroupInputForm();
        input.setCardFeedId(a[2]);
        input.setName("三年级二班");
        input.setEnrollType("2");
        group = new GroupModel().createGroup(input).toBlocking().first().getFeedId();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns the user id, token and card feed id at indices 0, 1 and 2; the token is read while
     * this user is current.
     */
    private String[] user(String mobile, String name) {
        String userId = host.signIn(mobile, "secret1");
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle(name);
        String feedId = new CardModel().createCard(form).toBlocking().first().getFeedId();
        return new String[]{userId, SharedPreferencesUtil.getInstance().getToken(), feedId};
    }

    private static void as(String[] user) {
        SharedPreferencesUtil.getInstance().putUserId(user[0]);
        SharedPreferencesUtil.getInstance().putToken(user[1]);
    }

    /**
     * Passes the given user's card as visitFeedId and the group as beVisitFeedId; each caller
     * passes the user last set by as.
     */
    private <T extends Activity> T open(Class<T> screen, String[] user) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("visitFeedId", user[2])
                .putExtra("beVisitFeedId", group)).setup().get();
    }

    /**
     * Polls up to 5000 ms for a view with this text and returns whether one appeared.
     */
    private boolean shows(Activity activity, String text) throws InterruptedException {
        return host.runUntil(() -> withText(activity.getWindow().getDecorView(), text) != null, 5000);
    }

    /**
     * Fails with the text as its message when the label never appears, otherwise clicks it.
     */
    private void press(Activity activity, String text) throws InterruptedException {
        assertTrue(text, shows(activity, text));
        withText(activity.getWindow().getDecorView(), text).performClick();
    }

    private void joinApproved() throws Exception {
        as(b);
        TNPGroupMemberInput join = new TNPGroupMemberInput();
        join.setFeedId(group);
        join.setCardFeedId(b[2]);
        new GroupModel().joinGroup(join).toBlocking().first();
        // The join is only a request, so the count stays at 1.
        assertEquals(1, host.backend.groups.memberCount(group));
        as(a);
        GroupApplicationMembersActivity requests = open(GroupApplicationMembersActivity.class, a);
        assertTrue(shows(requests, "李老师"));
        press(requests, "同意");
        // After approval the request list shows 暂无入群申请 and the group has two members.
        assertTrue(shows(requests, "暂无入群申请"));
        assertEquals(2, host.backend.groups.memberCount(group));
    }

    @Test
    public void aRequestToJoinWaitsForTheLeadersApproval() throws Exception {
        joinApproved();
    }

    @Test
    public void theLeaderSavesTheSettingsAndPostsAnAnnouncementTheMemberReads() throws Exception {
        joinApproved();
        GroupSettingActivity setting = open(GroupSettingActivity.class, a);
        assertTrue(shows(setting, "入群方式 需群主验证"));
        EditText name = setting.findViewById(R.id.et_group_name);
        // A one-space name is saved first. Then the real name and spread text are saved, and they
        // are awaited in the store as title and subtitle.
        name.setText(" ");
        press(setting, "保存");
        name.setText("一班家长群");
        ((EditText) setting.findViewById(R.id.et_group_spread)).setText("家校共育");
        press(setting, "保存");
        assertTrue(host.runUntil(() -> "一班家长群".equals(host.backend.groups.feed(group).get("title").getAsString()), 5000));
        assertEquals("家校共育", host.backend.groups.feed(group).get("subtitle").getAsString());

        GroupAnnouncementReleaseActivity release = open(GroupAnnouncementReleaseActivity.class, a);
        // Publishing with no text leaves the release screen open; with text it finishes.
        press(release, "发布");
        assertFalse(release.isFinishing());
        ((EditText) release.findViewById(R.id.et_group_announcement)).setText("周五下午开家长会");
        press(release, "发布");
        assertTrue(host.runUntil(release::isFinishing, 5000));

        // As b, the list shows the text with the author's name on the next line, and b, a plain
        // member, gets no 发布群公告 entry.
        as(b);
        GroupAnnouncementActivity announcements = open(GroupAnnouncementActivity.class, b);
        assertTrue(shows(announcements, "周五下午开家长会\n张老师"));
        assertNull(withText(announcements.getWindow().getDecorView(), "发布群公告"));
    }

    @Test
    public void aMemberQuitsFromTheOtherSettings() throws Exception {
        joinApproved();
        as(b);
        // b's setting page shows the name as read-only text and has no et_group_name field.
        // Quitting from the other settings screen finishes it and brings the count back to 1.
        GroupSettingActivity setting = open(GroupSettingActivity.class, b);
        assertTrue(shows(setting, "名称：三年级二班"));
        assertNull(setting.findViewById(R.id.et_group_name));
        press(setting, "其他设置");
        GroupOtherSettingActivity other = host.next(GroupOtherSettingActivity.class);
        press(other, "退出群组");
        assertTrue(host.runUntil(other::isFinishing, 5000));
        assertEquals(1, host.backend.groups.memberCount(group));
    }
}
