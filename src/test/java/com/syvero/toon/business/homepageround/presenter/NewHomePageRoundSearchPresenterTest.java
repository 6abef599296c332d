/*
 * Robolectric tests of the nearby search screens against the in-process backend. setUp grants
 * location permissions and gives GPS a last known fix. The keyword search and nearby page measure
 * distances from that fix, and one test clears it to search without a position. The tests cover
 * keyword search paging and opening a place, HistoryUtil's order and per-user scope, the nearby
 * page's kinds and city picker, and the history tags shown on the nearby page.
 */
package com.syvero.toon.business.homepageround.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.discovery.view.DiscoveryVicinityHomeActivity;
import com.syvero.toon.business.homepageround.bean.OpenSearchResponse;
import com.syvero.toon.business.homepageround.util.HistoryUtil;
import com.syvero.toon.business.homepageround.view.HomePageSelectCityActivity;
import com.syvero.toon.business.homepageround.view.NewHomePageRoundSearchActivity;
import com.syvero.toon.business.homepageround.widget.JYTagListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nearby search: a keyword search (NewHomePageRoundSearchPresenter) lists places nearest
 * first, page by page, and a tapped place opens its detail and goes into the history
 * (HistoryUtil); the nearby page (DiscoveryVicinityHomeActivity with ANewHomePageRoundPresenter)
 * lists the kinds of place around with the nearest places, a city picked limits them to that city,
 * and the places opened from its search entry are its history tags.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHomePageRoundSearchPresenterTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000031", "abc12345");
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted so the screens may read the fix set below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The last known GPS fix that distances and nearest-first ordering are measured from.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.995120);
        here.setLongitude(116.468230);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns "" for a row with no item, such as the footer, instead of throwing.
     */
    private static String name(ListView list, int position) {
        OpenSearchResponse.DocsBean place = (OpenSearchResponse.DocsBean) list.getAdapter().getItem(position);
        return place == null ? "" : place.getName();
    }

    @Test
    public void aKeywordListsPlacesNearestFirstPageByPageAndATappedPlaceOpensAndEntersTheHistory() throws Exception {
        // Runs the tasks the activity posts during its first 2100 ms, so it has settled before the
        // keyword is typed.
        Activity search = Robolectric.buildActivity(NewHomePageRoundSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        EditText keyword = (EditText) search.findViewById(R.id.et_round_search);
        ListView list = (ListView) search.findViewById(R.id.lv_round_search);
        // The last adapter row is the load-more footer. getView returns that footer view itself,
        // so clicking it loads the next page.
        TextView more = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);

        // A keyword of only spaces is rejected with a toast and no search. The list keeps just the
        // footer row.
        keyword.setText("  ");
        search.findViewById(R.id.tv_round_search_btn).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());

        keyword.setText("朝阳区");
        search.findViewById(R.id.tv_round_search_btn).performClick();
        // 11 rows are ten places plus the footer. A second page brings 12 places, making 13 rows.
        // A third request finds no more, so the footer text changes and the count stays 13.
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 11, 5000));
        assertEquals("望京小学", name(list, 0));
        assertEquals("小学门口书店", name(list, 1));
        more.performClick();
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 13, 5000));
        more.performClick();
        assertTrue(host.runUntil(() -> "没有更多了".equals(more.getText().toString()), 5000));
        assertEquals(13, list.getAdapter().getCount());

        // Tapping a place opens a web page whose poi query parameter holds the place as JSON, and
        // puts the place first in the history.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(search).getNextStartedActivity();
        String poi = Uri.parse(AppHost.webPage(detail)).getQueryParameter("poi");
        assertTrue(poi, poi.contains("\"name\":\"小学门口书店\"") && poi.contains("\"uid\":\"p008\""));
        assertEquals("小学门口书店", HistoryUtil.getInstance().getHistory().get(0).getName());
    }

    @Test
    public void theHistoryKeepsTheLastOpenedFirstOnceEachDropsWhatIsRemovedAndIsTheUsersOwn() {
        HistoryUtil history = HistoryUtil.getInstance();
        String[] ids = {"p001", "p002", "p003", "p001"};
        for (String id : ids) {
            // p001 is added twice; the second add moves it to the front instead of storing a copy.
            history.addHistory(new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + id + "\"}", OpenSearchResponse.DocsBean.class));
        }
        OpenSearchResponse.DocsBean empty = new OpenSearchResponse.DocsBean();
        empty.setName("emptyData");
        // The entry named emptyData is not kept, so the history holds three entries: the last
        // opened comes first, then p003 and p002.
        history.addHistory(empty);
        List<String> order = new ArrayList<>();
        for (OpenSearchResponse.DocsBean place : history.getHistory()) {
            order.add(place.getId());
        }
        assertEquals(java.util.Arrays.asList("p001", "p003", "p002"), order);

        // Removing index 1 (p003) leaves p001 then p002.
        history.remove(history.getHistory().get(1));
        assertEquals(2, history.getHistory().size());
        assertEquals("p002", history.getHistory().get(1).getId());

        // After another user signs in, the same instance shows an empty history, because history
        // is kept per user.
        host.signIn("13900000032", "abc12345");
        assertTrue(history.getHistory().isEmpty());
    }

    private DiscoveryVicinityHomeActivity openNearbyPage() {
        // The nearby page is opened with the title extra "活动".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DiscoveryVicinityHomeActivity.class).putExtra("title", "活动");
        DiscoveryVicinityHomeActivity screen = Robolectric.buildActivity(DiscoveryVicinityHomeActivity.class, open).setup().get();
        return screen;
    }

    /**
     * Builds the row view at a position and returns the TextView with the given id inside it.
     */
    private static TextView row(ListView list, int position, int id) {
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void theNearbyPageListsTheKindsAroundWithTheNearestPlacesAndAPickedCityLimitsThemToIt() throws Exception {
        DiscoveryVicinityHomeActivity screen = openNearbyPage();
        LinearLayout kinds = (LinearLayout) screen.findViewById(R.id.vicinityTypes);
        ListView list = (ListView) screen.findViewById(R.id.vicinityList);
        // The page shows six kinds of place, and the first list entry is the nearest place of the
        // default kind. The distance is visible because a fix exists.
        assertTrue(host.runUntil(() -> kinds.getChildCount() == 6 && "家常菜馆".equals(name(list, 0)), 5000));
        assertEquals("面馆", name(list, 1));
        assertEquals(android.view.View.VISIBLE, row(list, 0, R.id.tv_round_distance).getVisibility());
        // Tapping the fourth kind reloads the list with that kind's nearest place.
        kinds.getChildAt(3).performClick();
        assertTrue(host.runUntil(() -> "望京公园".equals(name(list, 0)), 5000));

        screen.findViewById(R.id.vicinityCity).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomePageSelectCityActivity.class.getName(), pick.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(HomePageSelectCityActivity.class, pick).setup().get();
        ListView cities = findList(select.getWindow().getDecorView());
        // The city list's first entry reports that locating failed.
        assertEquals("当前定位：定位失败", cities.getAdapter().getItem(0));
        // Picking entry 13 returns a result that the nearby page receives through receiveResult.
        // The page then shows the picked city's name.
        cities.performItemClick(null, 13, 13);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("杭州", ((TextView) screen.findViewById(R.id.vicinityCity)).getText().toString());
        // The current kind has no places in the picked city, so the first row shows the
        // nothing-found text in its address field.
        assertTrue(host.runUntil(() -> "附近没有找到相关地点".equals(row(list, 0, R.id.tv_round_address).getText().toString()), 5000));
        kinds.getChildAt(4).performClick();
        assertTrue(host.runUntil(() -> "西湖小学".equals(name(list, 0)), 5000));
        // The fifth kind has a single place in that city; the footer rows are subtracted from the
        // count.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void twoPlacesOpenedFromTheSearchEntryBecomeHistoryTagsThatOpenAndAreDeletedOneOrAll() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With no last known fix, searches from this page send no position.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        DiscoveryVicinityHomeActivity screen = openNearbyPage();
        screen.findViewById(R.id.vicinitySearch).performClick();
        Intent searchIntent = shadowOf(screen).getNextStartedActivity();
        ActivityController<NewHomePageRoundSearchActivity> searching = Robolectric.buildActivity(NewHomePageRoundSearchActivity.class, searchIntent).setup();
        Activity search = searching.get();
        EditText keyword = (EditText) search.findViewById(R.id.et_round_search);
        ListView found = (ListView) search.findViewById(R.id.lv_round_search);
        // Each word is searched and its first result opened, which records it in the history.
        // Pausing and resuming the search activity stands in for returning from the detail page.
        for (String word : new String[]{"小学", "公园"}) {
            keyword.setText(word);
            search.findViewById(R.id.tv_round_search_btn).performClick();
            assertTrue(host.runUntil(() -> name(found, 0).contains(word), 5000));
            if ("小学".equals(word)) {
                // searched with no fix: no position went, so no distance shows
                assertEquals(android.view.View.GONE, row(found, 0, R.id.tv_round_distance).getVisibility());
            }
            found.performItemClick(null, 0, 0);
            AppHost.webPage(shadowOf(search).getNextStartedActivity());
            searching.pause().resume();
        }
        // Returning to the nearby page shows the two opened places as history tags.
        shadowOf(screen).receiveResult(searchIntent, Activity.RESULT_CANCELED, null);
        JYTagListView tags = (JYTagListView) screen.findViewById(R.id.vicinityHistoryTags);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.vicinityHistory).getVisibility());
        assertEquals(2, tags.getChildCount());

        // Tapping a tag opens its place's web page.
        tags.getChildAt(1).performClick();
        AppHost.webPage(shadowOf(screen).getNextStartedActivity());
        // After the delete button, a tap on a tag removes that tag and its history entry, leaving
        // one of each.
        screen.findViewById(R.id.vicinityHistoryDelete).performClick();
        tags.getChildAt(0).performClick();
        assertEquals(1, tags.getChildCount());
        assertEquals(1, HistoryUtil.getInstance().getHistory().size());
        // A newly opened nearby page shows the one remaining tag, read back from the stored
        // history.
        DiscoveryVicinityHomeActivity again = openNearbyPage();
        assertEquals(1, ((JYTagListView) again.findViewById(R.id.vicinityHistoryTags)).getChildCount());
        // Clearing hides the history area and empties the stored history.
        screen.findViewById(R.id.vicinityHistoryClear).performClick();
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.vicinityHistory).getVisibility());
        assertTrue(HistoryUtil.getInstance().getHistory().isEmpty());
    }

    /**
     * Depth-first search of a view tree that returns the first ListView found, or null when there
     * is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
