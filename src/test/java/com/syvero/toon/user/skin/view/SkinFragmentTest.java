/*
 * Hosts SkinFragment inside SingleFragmentActivity for a signed-in user and waits for the skin
 * grid to fill. The test taps the second skin, then checks the current flags, the title colour and
 * the cell's status icon. It opens a fresh instance to see that the choice is still there.
 * tearDown cleans SkinResouresLoad before stopping the host, so an applied skin does not carry
 * into other tests.
 */
package com.syvero.toon.user.skin.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.common.ui.activity.SingleFragmentActivity;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.user.skin.bean.DesktopResBean;
import com.syvero.toon.user.skin.util.SkinResouresLoad;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The skin page: the skins the backend offers, the current one marked; a tapped skin is applied
 * (its colour on the title bars) and kept as the user's.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinFragmentTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13800000001", "secret");
    }

    @After
    public void tearDown() {
        SkinResouresLoad.clean();
        host.stop();
    }

    /**
     * Builds a new activity on each call and waits up to 5 s for the grid's adapter, which is set
     * only once the skins have loaded.
     */
    private GridView openSkins() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                .putExtra(SingleFragmentActivity.EXTRA_FRAGMENT, SkinFragment.class.getName());
        GridView grid = (GridView) Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get()
                .findViewById(R.id.skin_list);
        assertTrue(host.runUntil(() -> grid.getAdapter() != null, 5000));
        return grid;
    }

    /**
     * getIsCurrent is a string: "1" marks the current skin, "0" any other.
     */
    private static String current(GridView grid, int position) {
        return ((DesktopResBean) grid.getAdapter().getItem(position)).getIsCurrent();
    }

    @Test
    public void aTappedSkinIsAppliedAndKept() throws Exception {
        GridView grid = openSkins();
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("1", current(grid, 0));
        int before = ThemeUtil.getTitleBgColor();

        // Passing a null convertView makes a new cell. Clicking it applies the skin, and the same
        // cell is checked afterwards for its status icon.
        View cell = grid.getAdapter().getView(1, null, grid);
        cell.performClick();
        assertTrue(host.runUntil(() -> "1".equals(current(grid, 1)), 5000));
        assertEquals("0", current(grid, 0));
        assertEquals(Color.parseColor("#2E7D32"), ThemeUtil.getTitleBgColor());
        assertTrue(before != ThemeUtil.getTitleBgColor());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_status).getVisibility());

        // A second, separate screen reads the state again: skin 1 is still current and skin 0 is
        // not.
        GridView again = openSkins();
        assertEquals("1", current(again, 1));
        assertEquals("0", current(again, 0));
    }
}
