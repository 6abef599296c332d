/*
 * Robolectric tests of the discovery tab. Setup signs in, creates two cards and creates a group
 * from the first card with a category. The second card joins, so the group has two members. open()
 * builds the main screen on page index 3 and idles the main looper. Each call replaces main, which
 * openedPage reads. texts() collects the visible text under a view, so checks can match shown
 * labels without knowing the layout. The tests cover the page and its taps, the fallback to cached
 * parts when the backend leaves them out or stops, and keyword search.
 */
package com.syvero.toon.business.discovery.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.discovery.view.DiscoverySearchActivity;
import com.syvero.toon.business.frame.view.GroupFrameActivity;
import com.syvero.toon.business.main.view.JYMainFunctionActivity;
import com.syvero.toon.common.toontnp.TNPGroupService;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberInput;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discovery tab (DiscoveryHomeFragment with DiscoveryHomePresenter): the find page's
 * sections, its groups with their names, categories and member counts, the cache shown when the
 * backend cannot be reached, what a tap opens, and the discovery search.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryHomePresenterTest {

    /**
     * Started per test and stopped in tearDown. The second test also stops its backend midway.
     */
    private AppHost host;
    /**
     * Feed id of the first card, the group's owner. The services page is expected to carry it.
     */
    private String card;
    private String group;
    /**
     * Replaced on every open(), so helpers always read the screen built last.
     */
    private JYMainFunctionActivity main;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000051", "abc12345");
        SpecialStartActivitiesUtil.getInstance().initSpecialName("JY");
        CardModel model = new CardModel();
        String[] ids = new String[2];
        // The first card becomes the group owner, and the second is used only to join, which gives
        // the member count of two.
        for (int i = 0; i < 2; i++) {
            TNPCardInputForm form = new TNPCardInputForm();
            form.setTitle(i == 0 ? "赵老师" : "赵家长");
            ids[i] = model.createCard(form).toBlocking().first().getFeedId();
        }
        // A single refresh after both cards, so the local card list holds both.
        model.incrementUpdateCardFeeds().toBlocking().first();
        card = ids[0];
        TNPCreateGroupInputForm form = new TNPCreateGroupInputForm();
        form.setCardFeedId(card);
        form.setName("读书会小组");
        form.setBroadcastCategory("4@兴趣爱好");
        // The group is created directly through TNPGroupService, and its feed id is kept for the
        // page and search checks.
        group = TNPGroupService.createGroup(form).toBlocking().first().getFeedId();
        TNPGroupMemberInput join = new TNPGroupMemberInput();
        join.setFeedId(group);
        join.setCardFeedId(ids[1]);
        TNPGroupService.joinGroup(join).toBlocking().first();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void open() {
        // The explicit intent targets JYMainFunctionActivity on page index 3, the discovery tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JYMainFunctionActivity.class).putExtra("indexPage", 3);
        main = Robolectric.buildActivity(JYMainFunctionActivity.class, intent).setup().get();
        // Runs the tasks posted during setup, so the tab has started loading before the test
        // waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** every text shown under the view, in order */
    private static List<String> texts(View view) {
        // Walks the tree depth first in child order. A TextView is added only when it is itself
        // VISIBLE, but a ViewGroup is searched whatever its visibility. A TextView is matched
        // before the ViewGroup branch, so its own children are never visited.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private Uri openedPage() {
        // Takes the next started intent, so each call consumes one page opening. AppHost.webPage
        // pulls the page address out of it.
        Intent web = shadowOf(main).getNextStartedActivity();
        return Uri.parse(AppHost.webPage(web));
    }

    @Test
    public void theFindPageShowsItsSectionsAndEnrichedGroupsAndATapOpensWhatItNames() throws Exception {
        open();
        View groups = main.findViewById(R.id.discovery_group_container);
        // The groups load asynchronously, so the test waits for the group's name before reading
        // anything else.
        assertTrue(host.runUntil(() -> texts(groups).contains("读书会小组"), 8000));
        List<String> shown = texts(groups);
        // Besides the name, the container must show the section heading and a member count of 2
        // for the seeded group.
        assertTrue(shown.toString(), shown.contains("推荐群组") && shown.contains("群成员 2"));
        List<String> sections = texts(main.findViewById(R.id.discovery_list_container));
        // Every section title and its first entry from the seeded backend must appear in the list
        // container.
        assertTrue(sections.toString(), sections.containsAll(java.util.Arrays.asList(
                "热门活动", "春季运动会", "推荐服务", "暑期编程课", "名师推荐", "王老师", "找达人", "得知快讯", "新学期选课开始")));
        assertEquals(View.GONE, main.findViewById(R.id.discovery_no_network).getVisibility());

        // The more view is looked up inside the list container, so a more view elsewhere on the
        // page is not picked.
        View more = main.findViewById(R.id.discovery_list_container).findViewById(R.id.moreView);
        more.performClick();
        Uri services = openedPage();
        assertEquals("/page/services", services.getPath());
        // The services page is opened for the owner card.
        assertEquals(card, services.getQueryParameter("feedId"));

        ViewGroup menu = (ViewGroup) main.findViewById(R.id.discovery_menu_container);
        // Advances the looper 600 ms, so delayed work on the menu runs before its item is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        ((ViewGroup) menu.getChildAt(0)).getChildAt(1).performClick();
        Uri alliance = openedPage();
        assertEquals("/page/alliance/2", alliance.getPath());

        ((ViewGroup) groups).getChildAt(1).performClick();
        Uri page = openedPage();
        assertEquals("/page/group/" + group, page.getPath());
        assertEquals(group, page.getQueryParameter("feedId"));
    }

    @Test
    public void withTheBackendGoneTheCachedPageIsShownAndWithoutACacheTheNoNetworkNotice() throws Exception {
        open();
        View groups = main.findViewById(R.id.discovery_group_container);
        assertTrue(host.runUntil(() -> texts(groups).contains("读书会小组"), 8000));
        // answers without groups, then without section settings, keep those cached before
        host.backend.discovery.leaveOut("fxqz");
        // with a group gone since it was cached among them
        com.google.gson.JsonArray cachedGroups = com.google.gson.JsonParser.parseString(
                com.syvero.toon.business.discovery.model.DiscoveryHomeCacheDBMgr.getInstance().getData("fxqz")).getAsJsonArray();
        cachedGroups.add(com.google.gson.JsonParser.parseString("{\"feedId\":\"g_99\",\"groupName\":\"旧群\"}"));
        com.syvero.toon.business.discovery.model.DiscoveryHomeCacheDBMgr.getInstance().addOrUpdateData(
                java.util.Collections.singletonMap("fxqz", cachedGroups.toString()), "0");
        open();
        View kept = main.findViewById(R.id.discovery_group_container);
        // After reopening, the cached group must show both its name and a member count of 2,
        // though the backend left the groups out.
        assertTrue(host.runUntil(() -> texts(kept).contains("读书会小组") && texts(kept).contains("群成员 2"), 8000));
        // Now section settings are left out as well, and the page must still show the group.
        host.backend.discovery.leaveOut("fxmk");
        open();
        View again = main.findViewById(R.id.discovery_group_container);
        assertTrue(host.runUntil(() -> texts(again).contains("读书会小组"), 8000));
        // From here on every request fails, so whatever appears comes from the cache.
        host.backend.stop();

        open();
        View cached = main.findViewById(R.id.discovery_group_container);
        assertTrue(host.runUntil(() -> texts(cached).contains("读书会小组"), 8000));
        List<String> sections = texts(main.findViewById(R.id.discovery_list_container));
        assertTrue(sections.toString(), sections.containsAll(java.util.Arrays.asList("热门活动", "推荐服务", "王老师")));
        // A filled cache keeps the no-network notice hidden even with the backend stopped.
        assertEquals(View.GONE, main.findViewById(R.id.discovery_no_network).getVisibility());

        // With the fxmk cache entry emptied and the backend still stopped, the reopened page shows
        // the no-network notice.
        com.syvero.toon.business.discovery.model.DiscoveryHomeCacheDBMgr.getInstance().addOrUpdateData(
                java.util.Collections.singletonMap("fxmk", ""), "0");
        open();
        assertTrue(host.runUntil(() -> main.findViewById(R.id.discovery_no_network).getVisibility() == View.VISIBLE, 8000));
    }

    @Test
    public void theSearchOpensWithTheLocationAndFindsGroupsThenCardsByKeyword() throws Exception {
        open();
        // The search node starts DiscoverySearchActivity and passes the adcode 110000 as an extra.
        main.findViewById(R.id.searchNode).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverySearchActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("110000", start.getStringExtra("adcode"));

        DiscoverySearchActivity search = Robolectric.buildActivity(DiscoverySearchActivity.class, start).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.discovery_search_text);
        ListView results = (ListView) search.findViewById(R.id.discoverySearchList);
        // A keyword of only a space, submitted with the search action, leaves the list empty. This
        // is checked with no wait.
        keyword.setText(" ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, results.getAdapter().getCount());

        // A part of the group's name returns exactly one row, carrying the group's feed id.
        keyword.setText("读书");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(host.runUntil(() -> results.getAdapter().getCount() == 1, 5000));
        assertEquals(group, ((com.syvero.toon.business.discovery.bean.DiscoveryListBean) results.getAdapter().getItem(0)).getFeedId());
        // Building row 0's view checks that the adapter renders the group name, not only that it
        // holds the data.
        assertTrue(texts(results.getAdapter().getView(0, null, results)).contains("读书会小组"));
        // The click is passed a null view, so the handler works from the position alone, and
        // opening a result starts GroupFrameActivity.
        results.performItemClick(null, 0, 0);
        assertEquals(GroupFrameActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // A keyword that both card titles contain returns two rows, and the empty view stays
        // hidden.
        keyword.setText("赵");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(host.runUntil(() -> results.getAdapter().getCount() == 2, 5000));
        assertEquals(View.GONE, search.findViewById(R.id.discoverySearchEmpty).getVisibility());
    }
}
