/*
 * Tests the home page's list of all groups and its group search against the in-process backend.
 * setUp creates one card and twelve groups under it: eleven in the student category and a twelfth,
 * a teaching group, in the teacher category. The paging test expects ten rows first, newest first,
 * with the rest loaded by a pull up. The search test checks that a keyword only matches groups
 * whose type is in the typelist.
 */
package com.syvero.toon.business.group.view;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.syvero.homepage.business.homepage.widget.HomePageSearchEditText;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.frame.view.GroupFrameActivity;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupInputForm;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's "all groups" lists the groups of the identity's types ten at a time and opens a
 * group's page; its search finds them by keyword within those types, through the search service,
 * which answers only requests signed with the app's key.
 */
@RunWith(RobolectricTestRunner.class)
public class JYMoreGroupsActivityTest {

    /**
     * Shared backend, started before and stopped after each test.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13800000001", "secret1");
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("张老师");
        String card = new CardModel().createCard(form).toBlocking().first().getFeedId();
        // i runs from 1 to 12. Only i == 12 becomes the teaching group, so the student groups are
        // named with numbers 1 to 11.
        for (int i = 1; i <= 12; i++) {
            TNPCreateGroupInputForm group = new TNPCreateGroupInputForm();
            group.setCardFeedId(card);
            group.setName(i == 12 ? "教研组" : "学生群" + i);
            group.setBroadcastCategory(i == 12 ? "2@教师群组" : "1@学生群组");
            new GroupModel().createGroup(group).toBlocking().first();
        }
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Reads the feed title of the DiscoveryListBean at a list position.
     */
    private static String title(ListView list, int position) {
        return ((DiscoveryListBean) list.getAdapter().getItem(position)).getFeed().getTitle();
    }

    @Test
    public void theStudentsGroupsComeTenAtATimeAndOpenTheirPage() throws Exception {
        // The extras give the card, identity and title the list loads groups for.
        Intent intent = new Intent().putExtra("FeedId", "c_1").putExtra("Identity", "student").putExtra("Title", "学生群组");
        JYMoreGroupsActivity more = Robolectric.buildActivity(JYMoreGroupsActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) more.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The first page holds 10 of the 11 student groups, and the last one created comes first.
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 10, 5000));
        assertEquals("学生群11", title(list, 0));
        // A pull up fetches the next page, adding the one remaining group, the first created, at
        // position 10.
        more.onPullUpToRefresh(null);
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 11, 5000));
        assertEquals("学生群1", title(list, 10));

        // The first row opens GroupFrameActivity for the group it shows, passing that group's feed
        // id as beVisitFeedId.
        list.performItemClick(null, 0, 0);
        Intent frame = shadowOf(more).getNextStartedActivity();
        assertEquals(GroupFrameActivity.class.getName(), frame.getComponent().getClassName());
        assertEquals("g_11", frame.getStringExtra("beVisitFeedId"));
    }

    @Test
    public void theSearchFindsAGroupByKeywordWithinTheTypes() throws Exception {
        // Only the student category is searched.
        Intent intent = new Intent().putStringArrayListExtra("typelist", new ArrayList<>(Collections.singletonList("学生群组")));
        JYSearchGroupActivity search = Robolectric.buildActivity(JYSearchGroupActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        HomePageSearchEditText box = search.findViewById(R.id.searchNode);
        EditText key = box.findViewById(R.id.home_page_search_text);
        // "教研" matches only the teaching group, which lies outside the type list, so it yields 0
        // rows. The full name of group 11 yields exactly 1 row.
        for (String word : new String[]{"教研", "学生群11"}) {
            key.setText(word);
            key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The wait ends when the search box's second child is hidden, which the test takes as
            // the search having finished.
            assertTrue(host.runUntil(() -> box.getChildAt(1).getVisibility() == View.GONE, 5000));
            assertEquals(word.equals("教研") ? 0 : 1, list.getAdapter().getCount());
        }
        assertEquals("学生群11", title(list, 0));
    }
}
