/*
 * Robolectric tests of the home tab against the in-process backend. setUp creates a teacher card
 * and a parent card. The teacher creates a group that the parent joins, which makes two members,
 * plus a second group. Two apps are registered for the teacher, a topic is added for the parent,
 * and a banner is added. open() starts the main activity on the home tab and keeps the home
 * fragment's root view. The tests read the identity label, app grid, group list and started
 * intents from that view.
 */
package com.syvero.toon.business.homepageround.presenter;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.frame.view.GroupFrameActivity;
import com.syvero.toon.business.group.view.JYMoreGroupsActivity;
import com.syvero.toon.business.homepageround.view.JYNewHomePageFragment;
import com.syvero.toon.business.main.view.JYMainFunctionActivity;
import com.syvero.toon.common.toontnp.TNPGroupService;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupOutputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberInput;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (JYNewHomePageFragment with JYHomePagePresenter): the identities of the user's
 * cards, the home data of the chosen one, group member counts, switching and what a tap opens.
 */
@RunWith(RobolectricTestRunner.class)
public class JYHomePagePresenterTest {

    private AppHost host;
    /**
     * Feed ids of the two cards created in setUp; teacher is the first card created.
     */
    private String teacher;
    private String parent;
    /**
     * The group the parent joined; its first row should show two members.
     */
    private String groupFeedId;
    private ActivityController<JYMainFunctionActivity> controller;
    /**
     * Root view of the home fragment, set by each open() call.
     */
    private View root;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000021", "abc12345");
        SpecialStartActivitiesUtil.getInstance().initSpecialName("JY");
        CardModel model = new CardModel();
        // Ids are stored in title order, so index 0 is the teacher card and 1 the parent card.
        String[] ids = new String[2];
        String[] titles = {"张老师", "张家长"};
        for (int i = 0; i < 2; i++) {
            TNPCardInputForm form = new TNPCardInputForm();
            form.setTitle(titles[i]);
            ids[i] = model.createCard(form).toBlocking().first().getFeedId();
        }
        model.incrementUpdateCardFeeds().toBlocking().first();
        teacher = ids[0];
        parent = ids[1];
        TNPCreateGroupInputForm group = new TNPCreateGroupInputForm();
        group.setCardFeedId(teacher);
        group.setName("三年级一班");
        // Groups are created and joined through TNPGroupService directly, so the home tab only
        // sees them once it loads.
        TNPCreateGroupOutputForm created = TNPGroupService.createGroup(group).toBlocking().first();
        groupFeedId = created.getFeedId();
        TNPGroupMemberInput join = new TNPGroupMemberInput();
        join.setFeedId(groupFeedId);
        join.setCardFeedId(parent);
        // The join makes the teacher's group hold two members: its creator and the parent card.
        TNPGroupService.joinGroup(join).toBlocking().first();
        // The form is reused with a new name, giving the teacher a second group while the parent
        // stays in one.
        group.setName("教研组");
        TNPGroupService.createGroup(group).toBlocking().first();
        // Two apps are registered for the teacher card only, so its grid has 2 entries and the
        // parent's app area is hidden.
        host.backend.apps.register(teacher, 1004, "0");
        host.backend.apps.register(teacher, 1005, "0");
        // The topic is added to the parent card, which the switch test expects to show the topic
        // area.
        host.backend.home.addTopic(parent, "家长会", "http://edu-portal.example/topic/1", "9");
        // The banner is added without a card id; the first test expects the banner area to be
        // visible for the teacher.
        host.backend.home.addBanner(null, "", "http://edu-portal.example/news/welcome", "");
        open();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void open() throws Exception {
        // The indexPage extra selects which tab the main activity opens on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JYMainFunctionActivity.class).putExtra("indexPage", 2);
        controller = Robolectric.buildActivity(JYMainFunctionActivity.class, intent).setup();
        // Idling lets the fragments attach before the loop below looks for the home fragment.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof JYNewHomePageFragment) {
                root = fragment.getView();
            }
        }
    }

    private String identity() {
        return ((TextView) root.findViewById(R.id.identityText)).getText().toString();
    }

    private RecyclerView groups() {
        return (RecyclerView) root.findViewById(R.id.group_recycleview);
    }

    private String memberText() {
        RecyclerView list = groups();
        // A RecyclerView makes no child rows until it is measured and laid out. Without this,
        // getChildAt(0) is null and the method returns "".
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        return row == null ? "" : ((TextView) row.findViewById(R.id.memberText)).getText().toString();
    }

    @Test
    public void theFirstIdentityShowsItsBannerAppsAndGroupsWithMemberCountsAndATapOpensTheGroup() throws Exception {
        // The teacher is the first identity. Its first group's member text ends in " 2", from the
        // teacher plus the joined parent.
        assertTrue(host.runUntil(() -> "张老师".equals(identity()) && memberText().endsWith(" 2"), 8000));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_banner_parent_background).getVisibility());
        assertEquals(2, ((GridView) root.findViewById(R.id.gridview)).getAdapter().getCount());
        // Both groups created by the teacher are listed.
        assertEquals(2, groups().getAdapter().getItemCount());

        // Tapping the first group opens its page, visiting it as the teacher card.
        groups().getChildAt(0).performClick();
        Intent frame = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GroupFrameActivity.class.getName(), frame.getComponent().getClassName());
        assertEquals(groupFeedId, frame.getStringExtra("beVisitFeedId"));
        assertEquals(teacher, frame.getStringExtra("visitFeedId"));
    }

    @Test
    public void aSwitchedIdentityReloadsAndIsKeptForThisPhoneOnTheNextStart() throws Exception {
        assertTrue(host.runUntil(() -> "张老师".equals(identity()), 8000));
        // The identity switch shows a list with one row per card.
        root.findViewById(R.id.view_identity_replace).performClick();
        ListView identities = (ListView) root.findViewById(R.id.identity_list);
        assertEquals(View.VISIBLE, identities.getVisibility());
        assertEquals(2, identities.getAdapter().getCount());
        // The row view is built from the adapter and clicked, because rows of a list that was
        // never laid out are not attached.
        identities.getAdapter().getView(1, null, identities).performClick();
        // The parent identity shows its topic, hides the app area, and lists only the group it
        // joined.
        assertTrue(host.runUntil(() -> "张家长".equals(identity())
                && root.findViewById(R.id.topiclayout).getVisibility() == View.VISIBLE, 8000));
        assertEquals(View.GONE, root.findViewById(R.id.applayout).getVisibility());
        assertEquals(1, groups().getAdapter().getItemCount());

        // Rebuilding the activity shows the parent again, so the switch was stored for this
        // signed-in user.
        controller.pause().stop().destroy();
        open();
        assertTrue(host.runUntil(() -> "张家长".equals(identity())
                && root.findViewById(R.id.applayout).getVisibility() == View.GONE, 8000));
        root.findViewById(R.id.view_identity_replace).performClick();
        ListView again = (ListView) root.findViewById(R.id.identity_list);
        // Switching back to the teacher restores its two apps and the app area.
        again.getAdapter().getView(0, null, again).performClick();
        GridView apps = (GridView) root.findViewById(R.id.gridview);
        assertTrue(host.runUntil(() -> "张老师".equals(identity()) && apps.getAdapter().getCount() == 2, 8000));
        assertEquals(View.VISIBLE, root.findViewById(R.id.applayout).getVisibility());

        // A second user with only one card sees that card's identity after sign-in, not the card
        // chosen by the first user.
        controller.pause().stop().destroy();
        host.signIn("13900000022", "abc12345");
        CardModel model = new CardModel();
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("李老师");
        model.createCard(form).toBlocking().first();
        model.incrementUpdateCardFeeds().toBlocking().first();
        open();
        assertTrue(host.runUntil(() -> "李老师".equals(identity()), 8000));
    }

    @Test
    public void aWebAppOpensWithTheIdentityAndAllGroupsListsTheIdentitysGroups() throws Exception {
        GridView apps = (GridView) root.findViewById(R.id.gridview);
        assertTrue(host.runUntil(() -> apps.getAdapter().getCount() == 2, 8000));

        // Position 0 is the first app registered. Its web page path holds that app's id, and the
        // identity travels as feedId and in the param query.
        apps.getAdapter().getView(0, null, apps).performClick();
        Intent web = shadowOf(controller.get()).getNextStartedActivity();
        android.net.Uri url = android.net.Uri.parse(AppHost.webPage(web));
        assertEquals("/page/1004/index.html", url.getPath());
        assertEquals(teacher, url.getQueryParameter("feedId"));
        assertEquals("feedId=" + teacher + "&userType=leader", url.getQueryParameter("param"));

        // The show-all link opens JYMoreGroupsActivity for the teacher card with the identity
        // "leader".
        root.findViewById(R.id.groupshowall).performClick();
        Intent more = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(JYMoreGroupsActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(teacher, more.getStringExtra("FeedId"));
        assertEquals("leader", more.getStringExtra("Identity"));
    }
}
