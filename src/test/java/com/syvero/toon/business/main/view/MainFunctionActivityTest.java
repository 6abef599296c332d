/*
 * Builds JYMainFunctionActivity from intents carrying indexPage and feedId extras, then checks the
 * current tab index and which fragment is visible. setUp signs in, creates two cards and syncs the
 * card feeds; secondCard keeps the feed id of the last card created. open fills in the activity
 * class and idles the looper, so callers pass intents with only extras. shown returns the first
 * fragment that is not hidden, so it is only meaningful while exactly one tab fragment is visible.
 */
package com.syvero.toon.business.main.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.contact.view.ContactMainFragment;
import com.syvero.toon.business.discovery.view.DiscoveryHomeFragment;
import com.syvero.toon.business.frame.view.WorkBenchControllerFragment;
import com.syvero.toon.business.homepageround.view.JYNewHomePageFragment;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.message.notification.fragment.JYBusinessNoticeMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: the tab its caller asks for (indexPage, feedId) and the five tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFunctionActivityTest {

    private AppHost host;
    /**
     * The loop overwrites this on each pass, so it ends as the feed id of the second card.
     */
    private String secondCard;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000007", "abc12345");
        CardModel model = new CardModel();
        for (String title : new String[]{"张老师", "张班主任"}) {
            TNPCardInputForm form = new TNPCardInputForm();
            form.setTitle(title);
            secondCard = model.createCard(form).toBlocking().first().getFeedId();
        }
        // Syncs the new cards so both are present before any main screen is built.
        model.incrementUpdateCardFeeds().toBlocking().first();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private JYMainFunctionActivity open(Intent intent) {
        // setClass lets tests pass bare intents that hold only extras.
        intent.setClass(RuntimeEnvironment.getApplication(), JYMainFunctionActivity.class);
        JYMainFunctionActivity main = Robolectric.buildActivity(JYMainFunctionActivity.class, intent).setup().get();
        // Idle lets the tab fragments be committed before shown or getCurrentIndex reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the first non-hidden fragment in the manager's list, or null when all of them are
     * hidden.
     */
    private static Class<?> shown(JYMainFunctionActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void itOpensOnTheTabAskedAndEachTabCanBeChosen() {
        JYMainFunctionActivity main = open(new Intent().putExtra("indexPage", 2));
        assertEquals(2, main.getCurrentIndex());
        assertEquals(JYNewHomePageFragment.class, shown(main));

        // Indexed like the tab bar's children, 0 to 4.
        Class<?>[] pages = {JYBusinessNoticeMainFragment.class, ContactMainFragment.class, JYNewHomePageFragment.class,
                DiscoveryHomeFragment.class, WorkBenchControllerFragment.class};
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.ll_switch_tab_bar);
        // Walks from 4 down to 0, so every click moves to a different tab than the one before,
        // starting from tab 2.
        for (int i = pages.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, main.getCurrentIndex());
            assertEquals(pages[i], shown(main));
            assertTrue(bar.getChildAt(i).isSelected());
        }
    }

    @Test
    public void anUnknownTabOpensTheFirstAndAFeedIdOnTheWorkbenchShowsThatCard() throws Exception {
        // No indexPage, and an out-of-range 9, both fall back to tab 0.
        assertEquals(0, open(new Intent()).getCurrentIndex());
        assertEquals(0, open(new Intent().putExtra("indexPage", 9)).getCurrentIndex());

        // feedId on tab 4 selects the second card, page 1 of the 2 pages in the workbench pager.
        JYMainFunctionActivity main = open(new Intent().putExtra("indexPage", 4).putExtra("feedId", secondCard));
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        // The pager's adapter and page are set later, so the test polls for them instead of
        // reading them at once.
        assertTrue(host.runUntil(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1, 5000));
        assertEquals(2, pager.getAdapter().getCount());
    }
}
