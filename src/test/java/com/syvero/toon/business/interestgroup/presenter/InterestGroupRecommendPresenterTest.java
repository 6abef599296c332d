/*
 * Drives InterestGroupFragment against an AppHost that is started and signed in anew for each
 * test. setUp creates one card and twenty-five groups owned by it, and gives only the first three
 * groups coordinates. open attaches the fragment, with a type argument, to a plain activity, and
 * find walks the fragment's view tree to reach its pull-to-refresh list. title reads a group row's
 * title from the adapter. Each count subtracts header and footer rows, so only group rows are
 * compared. One test pages through the recommended groups, and the other reaches the same fragment
 * through the vicinity screen with a preset GPS fix.
 */
package com.syvero.toon.business.interestgroup.presenter;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.syvero.toon.AppHost;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.discovery.config.SocialCategoryConfig;
import com.syvero.toon.business.discovery.view.DiscoveryVicinityHomeActivity;
import com.syvero.toon.business.frame.view.GroupFrameActivity;
import com.syvero.toon.business.interestgroup.view.InterestGroupFragment;
import com.syvero.toon.common.disposal.utils.jump.around.TNAAOpenAroundActivity;
import com.syvero.toon.common.toontnp.TNPGroupService;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPInterestGroupInfo;
import com.syvero.toon.common.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The interest groups (InterestGroupFragment with InterestGroupRecommendPresenter): the
 * recommended ones and those near the user (as the vicinity screen hosts them), twenty at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestGroupRecommendPresenterTest {

    /**
     * Created in setUp and stopped in tearDown, so no data or session carries over between tests;
     * runUntil is used as a bounded wait that returns whether its condition became true within the
     * given milliseconds.
     */
    private AppHost host;
    /**
     * Holds the fragment in the first test and is the caller that starts the vicinity screen in
     * the second.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000041", "abc12345");
        CardModel model = new CardModel();
        TNPCardInputForm card = new TNPCardInputForm();
        card.setTitle("王老师");
        // toBlocking().first() waits for the create call and takes its single result; this card's
        // feed id becomes the owner of every group created below.
        String feedId = model.createCard(card).toBlocking().first().getFeedId();
        // Twenty-five groups give one full page of twenty plus a partial page of five in the
        // recommend test.
        for (int i = 1; i <= 25; i++) {
            TNPCreateGroupInputForm group = new TNPCreateGroupInputForm();
            group.setCardFeedId(feedId);
            group.setName("兴趣小组" + i);
            // Only groups 1 to 3 get a place, at latitudes of about 40.00, 40.01 and 40.02 (39.99
            // + i * 0.01) and a shared longitude; the vicinity test expects exactly these three.
            if (i <= 3) {
                group.setIsSpecifyLocation("0");
                group.setLat(String.valueOf(39.99 + i * 0.01));
                group.setLng("116.46");
            }
            TNPGroupService.createGroup(group).toBlocking().first();
        }
        // Built through its whole lifecycle after the data exists, so fragments can be committed
        // to it straight away.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * commitNow runs the transaction synchronously, so the fragment's view exists by the time find
     * searches it; the type argument selects which list the fragment loads.
     */
    private ListView open(String type) {
        InterestGroupFragment fragment = new InterestGroupFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return find(fragment).getRefreshableView();
    }

    /**
     * Breadth-first search: the list grows while it is scanned, because each ViewGroup appends its
     * children, so the match nearest the root is returned; with no match the result is null and
     * the caller fails on getRefreshableView.
     */
    private static PullToRefreshListView find(InterestGroupFragment fragment) {
        android.view.View view = fragment.getView();
        java.util.ArrayList<android.view.View> all = new java.util.ArrayList<>();
        all.add(view);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof PullToRefreshListView) {
                return (PullToRefreshListView) all.get(i);
            }
            if (all.get(i) instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) all.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    all.add(group.getChildAt(c));
                }
            }
        }
        return null;
    }

    /**
     * The position must already include the header offset, because header rows sit before the
     * first group in the adapter.
     */
    private static String title(ListView list, int position) {
        return ((TNPInterestGroupInfo) list.getAdapter().getItem(position)).getTitle();
    }

    @Test
    public void theRecommendedGroupsComeTwentyAtATimeNewestFirstUntilNoneAreLeft() throws Exception {
        ListView list = open("recommend");
        // Despite its name, this holds headers plus footers; both stay in the adapter, so
        // subtracting them leaves only group rows.
        int footer = list.getFooterViewsCount() + list.getHeaderViewsCount();
        // The first page holds 20 of the 25 groups, and its top row is group 25, the last one
        // created.
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() - footer == 20, 5000));
        assertEquals("兴趣小组25", title(list, list.getHeaderViewsCount()));

        // The last adapter position is the load-more footer; getView builds that view so a click
        // can be sent to it.
        android.view.View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        more.performClick();
        // The second page adds the remaining 5, giving 20 + 5 = 25.
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() - footer == 25, 5000));
        // A third request finds nothing left: only a toast appears and the count stays at 25.
        more.performClick();
        assertTrue(host.runUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(25, list.getAdapter().getCount() - footer);

        // Header offset + 24 is the last group row; clicking it starts the group's frame screen.
        list.performItemClick(null, list.getHeaderViewsCount() + 24, 0);
        assertEquals(GroupFrameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVicinityScreensGroupsAreThoseWithAPlaceNearestFirstAndOneOpensItsFrame() throws Exception {
        // The permission and a last known fix at 40.03, 116.46 are set before the screen opens, so
        // its location lookup returns this point.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.03);
        here.setLongitude(116.46);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The navigation helper only records the intent it starts; that intent is then built into
        // the real vicinity activity.
        TNAAOpenAroundActivity.getInstance().openVicinityActivity(activity, "附近", "通讯录", "",
                SocialCategoryConfig.CATEGORY4.getCategory());
        FragmentActivity screen = Robolectric.buildActivity(DiscoveryVicinityHomeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The vicinity screen's first fragment is cast to the interest-group list, so a different
        // first fragment would fail here.
        InterestGroupFragment fragment = (InterestGroupFragment) screen.getSupportFragmentManager().getFragments().get(0);
        ListView list = find(fragment).getRefreshableView();
        // Moves the main looper clock forward by 2.1 seconds, so delayed work posted on it runs
        // before the count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        int footer = list.getFooterViewsCount() + list.getHeaderViewsCount();
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() - footer == 3, 5000));
        // Nearest first: group 3 at about 40.02 is closest to 40.03, and group 1 at about 40.00 is
        // the farthest of the three.
        assertEquals("兴趣小组3", title(list, list.getHeaderViewsCount()));
        assertEquals("兴趣小组1", title(list, list.getHeaderViewsCount() + 2));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(GroupFrameActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
