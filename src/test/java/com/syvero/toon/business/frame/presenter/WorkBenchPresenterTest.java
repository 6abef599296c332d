/*
 * Robolectric tests that drive the workbench tab of the main activity against the in-process
 * AppHost backend. setUp signs in, creates two cards, syncs the local card list and opens the
 * workbench, waiting until the pager has one page per card. The tests then use choose() to pick
 * entries from the card popup under the title. One test checks that the chosen card survives a
 * restart, one that a card created from the popup adds a page, and one that a renamed card shows
 * without reopening. tearDown stops the host after each test.
 */
package com.syvero.toon.business.frame.presenter;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.basicmodule.card.view.CardBasicInfoActivity;
import com.syvero.toon.business.basicmodule.card.view.JYCreateCardActivity;
import com.syvero.toon.business.main.view.JYMainFunctionActivity;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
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
 * The workbench tab (WorkBenchPresenter): a page per card of the user, the card popup with its
 * create-card entry, the last card remembered, rebuilt on RefreshWorkBenchEvent and its broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkBenchPresenterTest {

    /**
     * Backend and sign-in shared by every test; it is stopped in tearDown so each test starts from
     * a fresh host.
     */
    private AppHost host;
    private String userId;
    /**
     * Replaced by each openWorkbench call, so tests destroy the old controller before reopening.
     */
    private ActivityController<JYMainFunctionActivity> controller;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        userId = host.signIn("13900000009", "abc12345");
        // Runs before openWorkbench, so the setting is in place when the main activity is built.
        SpecialStartActivitiesUtil.getInstance().initSpecialName("JY");
        CardModel model = new CardModel();
        for (String title : new String[]{"张老师", "张班主任"}) {
            TNPCardInputForm form = new TNPCardInputForm();
            form.setTitle(title);
            // Blocking on each create makes both cards exist before the feed update below runs.
            model.createCard(form).toBlocking().first();
        }
        // Runs after both creates, so the local card list holds both cards before the workbench
        // opens.
        model.incrementUpdateCardFeeds().toBlocking().first();
        openWorkbench();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void openWorkbench() throws Exception {
        // The indexPage extra selects which tab the main activity opens on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JYMainFunctionActivity.class).putExtra("indexPage", 4);
        controller = Robolectric.buildActivity(JYMainFunctionActivity.class, intent).setup();
        pager = (ViewPager) controller.get().findViewById(R.id.mViewPager);
        // The pager is filled asynchronously, so this polls. runUntil reports whether the
        // condition held within the time limit, and a count of 2 means one page per created card.
        assertTrue(host.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 5000));
    }

    /** Opens the card popup under the title and picks its entry at position. */
    private void choose(int position, int entries) {
        // The popup is read as the latest popup window Robolectric recorded. entries is checked
        // before the click, so a wrong list fails here: two cards plus the create entry make 3.
        controller.get().findViewById(R.id.work_bench_title_value).performClick();
        ListView cards = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(entries, cards.getAdapter().getCount());
        cards.performItemClick(null, position, position);
        // Runs the main-looper tasks the item click posted, so the caller can assert right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePopupSwitchesTheCardAndTheWorkbenchReopensOnIt() throws Exception {
        // A fresh workbench starts on the first card.
        assertEquals(0, pager.getCurrentItem());

        // Entry 1 of 3 is the second card, so the pager moves to page 1.
        choose(1, 3);
        assertEquals(1, pager.getCurrentItem());

        // The activity is destroyed and rebuilt, so only a remembered choice can bring the pager
        // back to page 1. Polling is needed because the restore happens after the pages load.
        controller.pause().stop().destroy();
        openWorkbench();
        assertTrue(host.runUntil(() -> pager.getCurrentItem() == 1, 3000));
    }

    @Test
    public void aCardCreatedFromThePopupAddsItsPageAndTheBroadcastRebuildsThePages() throws Exception {
        // Entry 2 is the one after the two cards, and it starts card creation with enter_type "1"
        // instead of switching pages.
        choose(2, 3);
        Intent create = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(JYCreateCardActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("1", create.getStringExtra("enter_type"));

        // The captured intent is replayed into a real activity so the save goes through its own
        // form and button.
        JYCreateCardActivity creation = Robolectric.buildActivity(JYCreateCardActivity.class, create).setup().get();
        ((EditText) creation.findViewById(R.id.et_card_nickname)).setText("张家长");
        ((EditText) creation.findViewById(R.id.et_card_subtitle)).setText("一年级");
        creation.findViewById(R.id.rv_enter).performClick();
        // After the save, the workbench gains a third page and shows it.
        assertTrue(host.runUntil(() -> pager.getAdapter().getCount() == 3 && pager.getCurrentItem() == 2, 5000));

        // The third card is deleted through the provider directly, so the workbench learns of it
        // only from the broadcast. The page count then drops back to 2.
        FeedCardProvider.getInstance().deleteCard(host.backend.cards.feedIds(userId).get(2));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("broadcast_work_bench_refresh"));
        assertTrue(host.runUntil(() -> pager.getAdapter().getCount() == 2, 3000));
    }

    @Test
    public void aCardsNewNameShowsOnItsPageAndInThePopupWithoutARestart() throws Exception {
        // Index 0 of the backend's feed ids is the first card created in setUp.
        String feedId = host.backend.cards.feedIds(userId).get(0);
        TNPGetListCardResult card = new CardModel().getListCard(null, feedId).toBlocking().first().get(0);
        // The card edit screen receives the card through the "data" extra.
        CardBasicInfoActivity form = Robolectric.buildActivity(CardBasicInfoActivity.class,
                new Intent().putExtra("data", card)).setup().get();
        ((EditText) form.findViewById(R.id.et_card_info_title)).setText("张校长");
        // withText finds the save button by its label within the form's view tree.
        AppHost.withText(form.getWindow().getDecorView(), "保存").performClick();
        // The new title appears on the workbench page while the main activity stays open.
        assertTrue(host.runUntil(() -> AppHost.withText(pager, "张校长") != null, 5000));

        controller.get().findViewById(R.id.work_bench_title_value).performClick();
        ListView cards = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup built after the rename carries the new title in its first entry too.
        assertEquals("张校长", ((TNPFeed) cards.getAdapter().getItem(0)).getTitle());
    }
}
