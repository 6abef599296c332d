/*
 * Runs the group creation screens under Robolectric for one signed-in user whose card is made in
 * setUp. The reminder test reads the completeness text on CreateGroupRemindActivity and changes
 * the card and the stored phone-book flag. After each "继续创建" press it checks which activity
 * host.started reports. The form test drives CreateNewGroupActivity and ChooseJoinModeActivity by
 * their visible text and passes the chosen result back by hand. It then checks the saved group
 * through GroupModel and the backend store.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.view.CardSettingActivity;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.card.TNPUpdateCardInput;
import com.syvero.toon.common.toontnp.group.TNPGetGroupInput;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupInputForm;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static com.syvero.toon.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a group: the reminder says what the card lacks until the card is complete enough (60)
 * and the phone book open (the first-commit rule of OpenGroupAssist), then creation goes on; the
 * create form refuses an empty name and makes the group with the join method chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {

    private AppHost host;
    /**
     * Feed id of the card made in setUp; every screen here is opened with it as createFeedId.
     */
    private String card;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13800000001", "secret1");
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("张老师");
        card = new CardModel().createCard(form).toBlocking().first().getFeedId();
        new CardModel().incrementUpdateCardFeeds().toBlocking().first();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Finds a view by its text anywhere in the window and clicks it. The text is the assertion
     * message, so a missing label names itself in the failure.
     */
    private void press(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertTrue(text, view != null);
        view.performClick();
    }

    @Test
    public void theReminderLeadsOnOnlyOnceTheCardIsCompleteAndThePhoneBookOpen() throws Exception {
        // Completeness 10 is passed in the intent, so the page must show 10% against the 60%
        // needed.
        ActivityController<CreateGroupRemindActivity> controller = Robolectric.buildActivity(CreateGroupRemindActivity.class,
                new Intent().putExtra("createFeedId", card).putExtra("cardPerfectDegree", 10)).setup();
        CreateGroupRemindActivity remind = controller.get();
        View page = remind.getWindow().getDecorView();
        assertTrue(host.runUntil(() -> withText(page, "名片完整度：10%（创建群组需达到60%）") != null, 5000));
        press(remind, "完善名片");
        // 完善名片 must lead to CardSettingActivity; the returned intent is not used.
        host.started(CardSettingActivity.class);

        // The phone book is open but the card is at 10, so 继续创建 restarts the reminder with the
        // same degree instead of moving on.
        SharedPreferencesUtil.getInstance().putOpenPhoneStatus(true);
        press(remind, "继续创建");
        assertEquals(10, host.started(CreateGroupRemindActivity.class).getIntExtra("cardPerfectDegree", -1));

        // Filling subtitle, summary, sex, birthday and live place takes completeness from 10 to
        // 60. The new text is awaited only after the activity is paused and resumed.
        TNPUpdateCardInput profile = new TNPUpdateCardInput();
        profile.setFeedId(card);
        profile.setSubtitle("三年级语文");
        profile.setSummary("教语文十年");
        profile.setSex(2);
        profile.setBirthday("1985-06-01");
        profile.setLivePlace("北京");
        new CardModel().updateCard(profile).toBlocking().first();
        controller.pause().resume();
        assertTrue(host.runUntil(() -> withText(page, "名片完整度：60%（创建群组需达到60%）") != null, 5000));
        // At 60 with the phone book closed, the reminder restarts again, now carrying 60, so a
        // complete card alone is not enough.
        SharedPreferencesUtil.getInstance().putOpenPhoneStatus(false);
        press(remind, "继续创建");
        assertEquals(60, host.started(CreateGroupRemindActivity.class).getIntExtra("cardPerfectDegree", -1));

        // Only with both conditions met does it move to GroupChooseClassifyActivity, passing the
        // card on as createFeedId.
        SharedPreferencesUtil.getInstance().putOpenPhoneStatus(true);
        press(remind, "继续创建");
        assertEquals(card, host.started(GroupChooseClassifyActivity.class).getStringExtra("createFeedId"));
    }

    @Test
    public void theFormRefusesAnEmptyNameAndCreatesWithTheJoinMethodChosen() throws Exception {
        CreateNewGroupActivity create = Robolectric.buildActivity(CreateNewGroupActivity.class,
                new Intent().putExtra("createFeedId", card).putExtra("broadcastCategory", "3@家长群组")).setup().get();
        // With an empty name the form stays open and memberCount for g_1 stays -1, so no group was
        // made under that id.
        press(create, "创建");
        assertFalse(create.isFinishing());
        assertEquals(-1, host.backend.groups.memberCount("g_1"));

        ((EditText) create.findViewById(R.id.et_group_name)).setText("一班家长群");
        press(create, "入群方式 允许任何人加入");
        // The join mode screen is built from the intent the form started. Its result is handed
        // back through receiveResult, because Robolectric does not deliver results between
        // activities on its own.
        Intent chooseIntent = host.started(ChooseJoinModeActivity.class);
        ChooseJoinModeActivity choose = Robolectric.buildActivity(ChooseJoinModeActivity.class, chooseIntent).setup().get();
        press(choose, "需群主验证");
        shadowOf(create).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(withText(create.getWindow().getDecorView(), "入群方式 需群主验证") != null);

        // Creating finishes the form and returns the new id as feedId. 需群主验证 must be stored as
        // enrollType 2 and the name as the feed title.
        press(create, "创建");
        assertTrue(host.runUntil(create::isFinishing, 5000));
        String group = shadowOf(create).getResultIntent().getStringExtra("feedId");
        TNPGetGroupInput asked = new TNPGetGroupInput();
        asked.setFeedId(group);
        TNPGetListGroupInputForm input = new TNPGetListGroupInputForm();
        input.setFeedList(Collections.singletonList(asked));
        assertEquals(2, new GroupModel().getListGroup(input).toBlocking().first().getList().get(0).getEnrollType());
        assertEquals("一班家长群", host.backend.groups.feed(group).get("title").getAsString());
    }
}
