/*
 * Each test starts its own host and signs in, then adds entries through the settings provider and
 * builds one of the two collection screens under Robolectric. Loads reach the list asynchronously,
 * so assertions poll the adapter through host.runUntil before reading rows. Rows are read by
 * adapter position after the main looper is idled. Deletions are checked twice: once on screen,
 * and once against the host backend's stored collections for the signed-in user.
 */
package com.syvero.toon.user.setting.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.common.toontnp.TNPGroupService;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupInputForm;
import com.syvero.toon.common.toontnp.user.TNPUserAddCollectionInput;
import com.syvero.toon.common.toontnp.user.TNPUserNewAddCollectionInput;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.user.setting.interfaces.ISettingProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The collections, old and new lists, of entries other screens collected through the settings
 * provider: listed newest first, filtered, searched, paged and deleted at the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionsActivityTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so backend state does not carry from one
     * test to the next; its backend is read to confirm deletions.
     */
    private AppHost host;
    /**
     * The id signIn returns, used to look up this user's stored collections in the backend.
     */
    private String userId;
    private ISettingProvider provider;

    /**
     * The provider is fetched only after the host is up and the user signed in; collect and the
     * paging test add entries through it.
     */
    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        userId = host.signIn("13800000001", "secret");
        provider = PublicProviderUtils.getProvider(ISettingProvider.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Blocks on the first emission so each entry is stored before the next is added. The 2 ms
     * pause puts every addition at a later moment than the one before, which the newest-first
     * order asserted later depends on.
     */
    private void collect(String id, String type, String title) throws InterruptedException {
        TNPUserAddCollectionInput input = new TNPUserAddCollectionInput();
        input.setObjectId(id);
        input.setObjectType(type);
        input.setTitle(title);
        provider.addMyCollection(input).toBlocking().first();
        Thread.sleep(2);
    }

    private static String title(RecyclerView list, int position) {
        return text(list, position, R.id.tv_collection_title);
    }

    /**
     * Idling the main looper first runs pending layout and binding;
     * findViewHolderForAdapterPosition gives null for a position with no laid-out row, so callers
     * use this only for rows on screen.
     */
    private static String text(RecyclerView list, int position, int viewId) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(viewId)).getText().toString();
    }

    @Test
    public void theOldListShowsNewestFirstFiltersSearchesAndDeletes() throws Exception {
        // The group form takes the feed id of a card created here first, so the group collected
        // below is a real one the backend knows.
        TNPCardInputForm card = new TNPCardInputForm();
        card.setTitle("王老师");
        TNPCreateGroupInputForm group = new TNPCreateGroupInputForm();
        group.setCardFeedId(new CardModel().createCard(card).toBlocking().first().getFeedId());
        group.setName("三年级一班");
        // Collected in the order 张老师, group, 李老师; newest first, the list should read 李老师, 三年级一班,
        // 张老师.
        collect("c_1", "1", "张老师");
        collect(TNPGroupService.createGroup(group).toBlocking().first().getFeedId(), "2", "三年级一班");
        collect("c_2", "1", "李老师");
        MyCollectionsActivity screen = Robolectric.buildActivity(MyCollectionsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.plv_activity_my_collection);
        assertTrue(host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 5000));
        assertEquals("李老师", title(list, 0));
        assertEquals("三年级一班", title(list, 1));
        // The group row's subtitle is polled rather than read once, because it can arrive after
        // the row itself is bound.
        assertTrue(host.runUntil(() -> "1人".equals(text(list, 1, R.id.tv_collection_subtitle)), 5000));

        // The filter offers two kinds. Checking the second and confirming leaves only the group
        // entry (type "2") out of the three.
        screen.findViewById(R.id.iv_my_collection_fifter).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup kinds = (ViewGroup) filter.getContentView().findViewById(R.id.ll_collection_filter_kinds);
        assertEquals(2, kinds.getChildCount());
        ((CheckBox) kinds.getChildAt(1)).setChecked(true);
        filter.getContentView().findViewById(R.id.btn_collection_filter_confirm).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("三年级一班", title(list, 0));

        ((EditText) screen.findViewById(R.id.search_et)).setText("老师");
        // Searching 老师 gives the two teacher rows even though the kind filter chose groups, so a
        // search runs over all entries; clearing it brings back all three.
        assertEquals(2, list.getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.search_et)).setText("");
        assertEquals(3, list.getAdapter().getItemCount());

        assertEquals("李老师", title(list, 0));
        // A long press on the newest row, followed by confirming the dialog, deletes it. The count
        // drops to 2 both on screen and at the backend, and the group moves to the top.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals(2, host.backend.settings.collections(userId).size());
        assertEquals("三年级一班", title(list, 0));
    }

    @Test
    public void theNewListPagesFiltersByKindAndDeletesByLongPress() throws Exception {
        // Entry 0 is the only group (g_1, type "2") and is the oldest; entries 1 to 20 are cards
        // c_1 to c_20.
        for (int i = 0; i < 21; i++) {
            TNPUserNewAddCollectionInput input = new TNPUserNewAddCollectionInput();
            input.setFeedId(i == 0 ? "g_1" : "c_" + i);
            input.setObjectType(i == 0 ? "2" : "1");
            input.setTitle("收藏" + i);
            provider.addMyCollection(input).toBlocking().first();
            Thread.sleep(2);
        }
        MyNewCollectionsActivity screen = Robolectric.buildActivity(MyNewCollectionsActivity.class).setup().get();
        RecyclerView list = ((PullToRefreshRecyclerView) screen.findViewById(R.id.my_collect_list_listview)).getRefreshableView();
        // Only 20 of the 21 entries come in the first load, so the oldest one, the group, needs a
        // second page.
        assertTrue(host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20, 5000));
        // The pull-up callback is invoked directly, without a gesture, to ask for the next page.
        screen.onPullUpToRefresh(null);
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 21, 5000));

        screen.getHeader().getRightButton().performClick();
        PopupWindow kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) kinds.getContentView()).getChildAt(4).performClick();
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 1, 5000));

        // Lays out the filtered list so that getChildAt(0) is the remaining row.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        // A long press is made from a single ACTION_DOWN, 5 px inside the row's corner, with no
        // ACTION_UP.
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                row.getX() + 5, row.getY() + 5, 0));
        // Advances the main looper clock by one second, past the platform long-press timeout, so
        // the long press fires and its confirm dialog opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the only filtered row shows the empty view. The backend keeps the other 20
        // entries.
        assertTrue(host.runUntil(() -> screen.findViewById(R.id.new_my_collection_empty).getVisibility() == View.VISIBLE, 5000));
        assertEquals(20, host.backend.settings.collections(userId).size());
    }
}
