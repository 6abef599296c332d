/*
 * Tests GroupInfoActivity for the group's creator. setUp signs in, makes a card and creates a
 * group with a name, spread title, description and broadcast category. info opens the page for
 * that card and group and waits until the name field holds the group name. Each test edits fields,
 * presses save and waits for the page to finish. It then reads the result back, once by reopening
 * the page and once through GroupModel.getListGroup.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGetGroupInput;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupOutputForm;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.syvero.toon.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The leader edits the group's description on its info page and finds it saved; a place typed on
 * the location screen is saved as the group's address.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {

    private AppHost host;
    /**
     * Feed ids from setUp; the page is opened with card as visitFeedId and group as beVisitFeedId.
     */
    private String card;
    private String group;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13800000001", "secret1");
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("张老师");
        card = new CardModel().createCard(form).toBlocking().first().getFeedId();
        new CardModel().incrementUpdateCardFeeds().toBlocking().first();
        TNPCreateGroupInputForm input = new TNPCreateGroupInputForm();
        input.setCardFeedId(card);
        input.setName("三年级二班");
        input.setSpreadTitle("家校共育");
        input.setDes("欢迎加入");
        input.setBroadcastCategory("1@学生群组");
        group = new GroupModel().createGroup(input).toBlocking().first().getFeedId();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returning only once the loaded name appears shows that the group's data reached the page
     * before a test edits it.
     */
    private GroupInfoActivity info() throws Exception {
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                new Intent().putExtra("visitFeedId", card).putExtra("beVisitFeedId", group)).setup().get();
        EditText name = info.findViewById(R.id.et_group_name);
        assertTrue(host.runUntil(() -> "三年级二班".equals(name.getText().toString()), 5000));
        return info;
    }

    @Test
    public void theLeaderSavesANewDescription() throws Exception {
        GroupInfoActivity info = info();
        ((EditText) info.findViewById(R.id.et_group_desc)).setText("每周五开家长会");
        // Save is found by the group_save string and must be enabled after the description is
        // changed.
        View save = withText(info.getWindow().getDecorView(), info.getString(R.string.group_save));
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(host.runUntil(info::isFinishing, 5000));

        // A second page opened through info loads from the store again, so the expected text shows
        // the save reached the store, not just the old view.
        EditText desc = info().findViewById(R.id.et_group_desc);
        assertEquals("每周五开家长会", desc.getText().toString());
    }

    @Test
    public void aPlaceTypedOnTheLocationScreenBecomesTheGroupsAddress() throws Exception {
        GroupInfoActivity info = info();
        // Tapping the location row must start GroupSurroundLocationActivity. That screen is built
        // from the same intent and its result is fed back to info by hand.
        info.findViewById(R.id.ll_group_location).performClick();
        Intent asked = host.started(GroupSurroundLocationActivity.class);
        GroupSurroundLocationActivity location = Robolectric.buildActivity(GroupSurroundLocationActivity.class, asked).setup().get();
        ((EditText) location.findViewById(R.id.et_group_address)).setText("北京市海淀区");
        ((EditText) location.findViewById(R.id.et_group_coordinate)).setText("39.9,116.4");
        // 使用此位置 is pressed after the address and coordinate are typed; its result is then passed
        // to info before saving.
        withText(location.getWindow().getDecorView(), "使用此位置").performClick();
        shadowOf(info).receiveResult(asked, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        withText(info.getWindow().getDecorView(), info.getString(R.string.group_save)).performClick();
        assertTrue(host.runUntil(info::isFinishing, 5000));

        // The local named group shadows the field, hence this.group. The group is fetched with a
        // one-element feed list, and its address must be the typed place.
        TNPGetGroupInput group = new TNPGetGroupInput();
        group.setFeedId(this.group);
        TNPGetListGroupInputForm input = new TNPGetListGroupInputForm();
        input.setFeedList(Collections.singletonList(group));
        TNPGroupOutputForm saved = new GroupModel().getListGroup(input).toBlocking().first().getList().get(0);
        assertEquals("北京市海淀区", saved.getAddress());
    }
}
