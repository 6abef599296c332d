/*
 * Robolectric tests of the contacts group list and the group creation it starts. Setup signs in
 * one user and gives the card a title, subtitle and avatar. It also grants READ_CONTACTS and opens
 * the phone book once. The helpers carry a flow across screens: tap clicks a view found by its
 * label text, next waits for and builds the started activity, and back hands a finished screen's
 * result to its parent. Robolectric delivers no results by itself, so back must be called in
 * reverse order of starting. The first test completes the card profile and creates a group. The
 * second leaves the card incomplete and then fills the six-group limit.
 */
package com.syvero.toon.business.contact.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.addressbook.view.AddressBookListActivity;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.group.contract.IGroupProvider;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.business.basicmodule.group.mutual.OpenGroupAssist;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.business.basicmodule.group.view.CreateGroupPrefectActivity;
import com.syvero.toon.business.basicmodule.group.view.CreateGroupRemindActivity;
import com.syvero.toon.business.basicmodule.group.view.CreateNewGroupActivity;
import com.syvero.toon.business.basicmodule.group.view.GroupChooseClassifyActivity;
import com.syvero.toon.common.toontnp.common.ToonServiceRxWrapper;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupInputForm;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static com.syvero.toon.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group lists of the contacts and the group creation they start: a user whose card is
 * complete enough creates a group through the card choice, the category and the group's name, and
 * the list shows it; an incomplete card is sent to the reminder, and six led groups stop creation.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupActivityTest {

    /**
     * Rebuilt in every setUp and stopped in tearDown.
     */
    private AppHost host;
    /**
     * Feed id of the user's only card, reused as the group owner and as the card the H5 calls
     * name.
     */
    private String card;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13800000001", "secret1");
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("张老师");
        form.setSubtitle("三年级语文");
        form.setAvatarId("http://files.storage.example/a1");
        card = new CardModel().createCard(form).toBlocking().first().getFeedId();
        new CardModel().incrementUpdateCardFeeds().toBlocking().first();
        // Granted before any screen that reads the phone book is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildActivity(AddressBookListActivity.class).setup(); // the phone book opened once
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Fills the card's profile on the card service (no page of the app edits these fields). */
    private void completeCard() {
        // These fields, together with the title, subtitle and avatar from setUp, make the card
        // complete enough for the chooser to go to the category screen instead of the reminder.
        Map<String, Object> profile = new HashMap<>();
        profile.put("feedId", card);
        profile.put("summary", "教书十年");
        profile.put("sex", "1");
        profile.put("birthday", "1980-01-01");
        // The request goes straight to the card service, so the app's local card state is not
        // touched here.
        ToonServiceRxWrapper.getInstance().addPostJsonRequest("card.app.example", "/card/updateCard", profile).toBlocking().first();
    }

    /**
     * Looks the view up by its visible string, not by id, so it finds whichever view in the window
     * shows that label. The call fails with a null pointer if no view does.
     */
    private static void tap(Activity activity, int text) {
        withText(activity.getWindow().getDecorView(), activity.getString(text)).performClick();
    }

    /**
     * Peeks without consuming while waiting, then takes the intent, so it stays queued until it
     * has appeared. The class check fails the test if the click started a different screen.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        assertTrue(host.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void back(Activity child, Activity parent) {
        // The result is only forwarded once the child has called finish. Checking this first stops
        // an unfinished screen from passing on an empty result.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Both tests open the list with the same extras: feedId -1 and source 3.
     */
    private ContactGroupActivity groups() {
        return Robolectric.buildActivity(ContactGroupActivity.class,
                new Intent().putExtra("feedId", "-1").putExtra("source", 3)).setup().get();
    }

    /** Asks the list to create a group and chooses the card for it. */
    private CommonChooseCardActivity chooseTheCard(ContactGroupActivity groups) throws Exception {
        // Tapping the group layout starts the card chooser, even when the list is empty.
        groups.findViewById(R.id.group_layout).performClick();
        CommonChooseCardActivity chooser = next(groups, CommonChooseCardActivity.class);
        GridView cards = chooser.findViewById(R.id.gridView_choose_card);
        // The user owns exactly one card, so the grid must settle at a count of one.
        assertTrue(host.runUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1, 3000));
        // Clicking position 0 with a freshly built item view selects the only card; OK then
        // confirms it.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        tap(chooser, R.string.ok);
        return chooser;
    }

    @Test
    public void aCompleteCardCreatesAGroupThatTheListShows() throws Exception {
        completeCard();
        ContactGroupActivity groups = groups();
        CommonChooseCardActivity chooser = chooseTheCard(groups);

        GroupChooseClassifyActivity classify = next(chooser, GroupChooseClassifyActivity.class);
        // The categories come from the backend, so the test waits for the row label before
        // clicking.
        assertTrue(host.runUntil(() -> withText(classify.getWindow().getDecorView(), "学生群组") != null, 5000));
        View row = withText(classify.getWindow().getDecorView(), "学生群组");
        // The row's parent is the category ListView, and getPositionForView gives the position
        // that performItemClick needs.
        ListView categories = (ListView) row.getParent();
        categories.performItemClick(row, categories.getPositionForView(row), 0);
        CreateGroupPrefectActivity prefect = next(classify, CreateGroupPrefectActivity.class);
        // Pressing next with an empty name shows the empty-name toast and starts no screen; next()
        // below would fail if it had.
        tap(prefect, R.string.group_next);
        assertEquals(prefect.getString(R.string.group_name_empty_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) prefect.findViewById(R.id.et_create_group_name)).setText("三年级二班");
        tap(prefect, R.string.group_next);
        CreateNewGroupActivity create = next(prefect, CreateNewGroupActivity.class);
        tap(create, R.string.create);
        // The create screen finishes only after the backend has accepted the group.
        assertTrue(host.runUntil(create::isFinishing, 5000));
        // Results go up the chain child by child, and each back() asserts that the child finished
        // first. So every screen must close itself when it gets its child's result, ending at the
        // list.
        back(create, prefect);
        back(prefect, classify);
        back(classify, chooser);
        back(chooser, groups);

        RecyclerView rows = groups.findViewById(R.id.lv_contact);
        assertTrue(host.runUntil(() -> withText(rows, "三年级二班") != null, 5000));
        // The new group's only member is its creator.
        assertEquals(1, host.backend.groups.memberCount("g_1"));
        groups.findViewById(R.id.search_text).performClick();
        // The search screen must find the new group by a part of its name.
        ContactSearchActivity search = next(groups, ContactSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_contact_search)).setText("二班");
        assertTrue(host.runUntil(() -> withText(search.findViewById(R.id.rv_contact_search), "三年级二班") != null, 5000));
    }

    @Test
    public void anIncompleteCardIsRemindedAndSixLedGroupsStopCreation() throws Exception {
        // Without completeCard the chooser starts the reminder screen instead of the category
        // screen.
        CommonChooseCardActivity chooser = chooseTheCard(groups());
        CreateGroupRemindActivity remind = next(chooser, CreateGroupRemindActivity.class);
        // The reminder gets the card's completeness as an extra, expected to be 30 for this card.
        assertEquals(30, remind.getIntent().getIntExtra("cardPerfectDegree", -1));
        String me = SharedPreferencesUtil.getInstance().getUserId();
        // With a user id that is not the signed-in one, the H5 entry answers status code 1.
        assertEquals("{\"statusCode\":\"1\"}", new OpenGroupAssist().openCreateNewGroupActivityFromH5(remind,
                me + "0", card, "群0", null, null, null, null, null, null, null, null, null, null, 1));
        // With the right user but a card id the user does not own, it answers status code 2.
        assertEquals("{\"statusCode\":\"2\"}", new OpenGroupAssist().openCreateNewGroupActivityFromH5(remind,
                me, card + "0", "群0", null, null, null, null, null, null, null, null, null, null, 1));

        // Six groups are created on the same card straight through GroupModel, without going
        // through the screens.
        for (int i = 1; i <= 6; i++) {
            TNPCreateGroupInputForm group = new TNPCreateGroupInputForm();
            group.setCardFeedId(card);
            group.setName("群" + i);
            new GroupModel().createGroup(group).toBlocking().first();
        }
        PublicProviderUtils.getProvider(IGroupProvider.class).removeGroupErrorData();
        // The count is read from the local provider, so the test waits until the six groups have
        // reached it. The arguments are an empty keyword and type "2".
        assertTrue(host.runUntil(() -> FeedGroupProvider.getInstance().getMyGroupCountBySearch("", "2", null) == 6, 5000));
        // The workbench list is opened on this card with is_create_group set, so it offers group
        // creation.
        ContactGroupFromWorkBenchActivity bench = Robolectric.buildActivity(ContactGroupFromWorkBenchActivity.class,
                new Intent().putExtra("feedId", card).putExtra("source", 3).putExtra("is_create_group", true)).setup().get();
        assertTrue(host.runUntil(() -> withText(bench.findViewById(R.id.lv_contact), "群6") != null, 5000));
        // Moves the main looper clock three seconds forward, so delayed work posted while the list
        // loaded runs before create is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(bench, R.string.create);
        // At the limit, create shows a dialog and starts no activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(bench).getNextStartedActivity());
        // The H5 entry refuses a seventh group with status code 5.
        assertEquals("{\"statusCode\":\"5\"}", new OpenGroupAssist().openCreateNewGroupActivityFromH5(bench,
                SharedPreferencesUtil.getInstance().getUserId(), card, "群7", null, null, null, null, null, null, null, null, null, null, 1));
    }
}
