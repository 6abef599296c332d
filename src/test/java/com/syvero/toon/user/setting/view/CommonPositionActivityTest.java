/*
 * Tests the common-address list and its add and edit screen against the host's stub backend. The
 * list starts empty. A new address is first refused without a name and then without a place. A
 * place comes back from the map screen as an activity result. Once saved, the address shows as one
 * row in the list, and editing that row renames it. Because each screen is built on its own from
 * the intent that started it, every result is handed back with receiveResult. At the end the
 * backend must hold one entry with the edited name and the picked place.
 */
package com.syvero.toon.user.setting.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.common.ui.activity.MapLocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Common addresses: one is added with a place picked on the map, listed, and edited; one without
 * its name or place is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonPositionActivityTest {

    private AppHost host;
    private String userId;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // signIn returns the user id, and the backend's stored addresses are looked up under it.
        userId = host.signIn("13800000001", "secret");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Types the title and presses the header's right button, which is the save action. The return
     * value lets a caller keep using the same screen.
     */
    private AddOrEditCommonPositionActivity save(AddOrEditCommonPositionActivity screen, String title) {
        ((EditText) screen.findViewById(R.id.et_activity_common_add_location_title)).setText(title);
        screen.getHeader().getRightButton().performClick();
        return screen;
    }

    @Test
    public void anAddressIsAddedListedAndEditedButNotSavedWithoutItsName() throws Exception {
        CommonPositionActivity list = Robolectric.buildActivity(CommonPositionActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_common_position);
        // Waits for the empty-list view to show before anything is added.
        assertTrue(host.runUntil(() -> list.findViewById(R.id.tv_common_position_empty).isShown(), 5000));

        list.getHeader().getRightButton().performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        AddOrEditCommonPositionActivity add = Robolectric.buildActivity(AddOrEditCommonPositionActivity.class, addIntent).setup().get();
        // An empty name is checked before the place, so the place message only shows once a name
        // is typed.
        save(add, "");
        assertEquals("请输入地址名称", ShadowToast.getTextOfLatestToast());
        save(add, "学校");
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.iv_activity_common_add_location_icon).performClick();
        Intent mapIntent = shadowOf(add).getNextStartedActivity();
        MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class, mapIntent).setup().get();
        ((EditText) map.findViewById(R.id.et_map_location_place)).setText("北京市海淀区学院路1号");
        map.getHeader().getRightButton().performClick();
        // The map screen's result code and intent are passed to the add screen by hand, because no
        // activity result goes between activities built apart like this.
        shadowOf(add).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("北京市海淀区学院路1号",
                ((TextView) add.findViewById(R.id.tv_activity_common_add_location_content)).getText().toString());
        save(add, "学校");
        assertTrue(host.runUntil(add::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The add screen's result reaches the list the same way, with RESULT_OK and the add
        // screen's own result intent.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertTrue(host.runUntil(() -> rows.getAdapter().getCount() == 1, 5000));
        // Clicking the first row starts the edit screen, and the next started activity of the list
        // is that screen's intent.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        AddOrEditCommonPositionActivity edit = Robolectric.buildActivity(AddOrEditCommonPositionActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        save(edit, "");
        // Saving with an empty name keeps the edit screen open.
        assertFalse(edit.isFinishing());
        save(edit, "实验小学");
        assertTrue(host.runUntil(edit::isFinishing, 5000));

        List<JsonObject> kept = host.backend.settings.positions(userId);
        // The edit replaced the entry rather than adding one, so there is still exactly one, with
        // the new name and the place picked on the map.
        assertEquals(1, kept.size());
        assertEquals("实验小学", kept.get(0).get("name").getAsString());
        assertEquals("北京市海淀区学院路1号", kept.get(0).get("locationDetail").getAsString());
    }
}
