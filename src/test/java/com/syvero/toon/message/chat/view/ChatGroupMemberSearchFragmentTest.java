/*
 * Hosts ChatGroupMemberSearchFragment in a SingleFragmentActivity with three members and choose
 * mode on. It types into the fragment's search box and counts the result rows, leaving out header
 * and footer rows. Clicking a result must finish the page with that member's feed id as the
 * result.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.activity.SingleFragmentActivity;
import com.syvero.toon.common.ui.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching a group chat's members by name and choosing one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupMemberSearchFragmentTest {

    /**
     * Builds a member with only its feed id and title set.
     */
    private static TNPFeed member(String feedId, String title) {
        TNPFeed feed = new TNPFeed();
        feed.setFeedId(feedId);
        feed.setTitle(title);
        return feed;
    }

    @Test
    public void membersAreFoundByAnyPartOfTheirNameAndTheOneChosenGoesBack() {
        Bundle arguments = new Bundle();
        arguments.putString("myFeedId", "c_1");
        // The members go in as an ArrayList, which is Serializable, under the fragment's own key.
        arguments.putSerializable(ChatGroupMemberSearchFragment.CHAT_GROUP_MEMBERS,
                new ArrayList<>(Arrays.asList(member("c_2", "Fred Stone"), member("c_3", "Alfreda"), member("c_4", "Mia"))));
        arguments.putBoolean(ChatGroupMemberSearchFragment.IS_CHOOSE, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                .putExtra(SingleFragmentActivity.EXTRA_FRAGMENT, ChatGroupMemberSearchFragment.class.getName())
                .putExtra(SingleFragmentActivity.EXTRA_ARGUMENTS, arguments);
        Activity page = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.search_result_listview)).getRefreshableView();
        EditText search = (EditText) page.findViewById(R.id.search_et);

        // "FRED" matches both "Fred Stone" and "Alfreda", so matching ignores case and where in
        // the name the text falls.
        search.setText("FRED");
        int first = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        // An empty query must list no members at all, not all three.
        search.setText("");
        assertEquals(0, list.getAdapter().getCount() - first - list.getFooterViewsCount());

        // "mi" matches only Mia, so the first row after the headers is c_4, the id returned after
        // the click.
        search.setText("mi");
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        assertTrue(page.isFinishing());
        assertEquals("c_4", shadowOf(page).getResultIntent().getStringExtra(ChatGroupMemberSearchFragment.CHOOSE_FEED_ID));
    }
}
