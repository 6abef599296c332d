/*
 * Tests JYCardSettingActivity against the AppHost backend. The first test creates a card whose
 * joinMethod is 0 on the server and opens the settings. It checks that the screen switches
 * joinMethod to 1, shown as the direct exchange mode, and shows the title. It also checks that the
 * screen opens CardOtherSettingActivity with the card as the data extra. The second test follows
 * the location row to CardLocationActivity and saves an address and coordinates. It then returns
 * the form's result to the settings screen and waits for the address there.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.view.CardLocationActivity;
import com.syvero.toon.business.basicmodule.card.view.CardOtherSettingActivity;
import com.syvero.toon.business.basicmodule.card.view.JYCardSettingActivity;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card settings (JYCardSettingPresenter): the card shown, its exchange mode set to direct; its
 * location row, the form that saves the location.
 */
@RunWith(RobolectricTestRunner.class)
public class CardSettingPresenterTest {

    /**
     * Signed in for each test; its backend holds the card records the assertions read.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000005", "abc12345");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void theSettingsShowTheCardAndSetItsExchangeModeToDirect() throws Exception {
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("张老师");
        String feedId = new CardModel().createCard(form).toBlocking().first().getFeedId();
        // Precondition: a newly created card starts with joinMethod 0, so the later 1 can only
        // come from opening the settings.
        assertEquals(0, host.backend.cards.card(feedId).get("joinMethod").getAsInt());

        JYCardSettingActivity activity = Robolectric.buildActivity(JYCardSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JYCardSettingActivity.class).putExtra("feedId", feedId))
                .setup().get();

        TextView mode = (TextView) activity.findViewById(R.id.tv_exchange_mode);
        // Waits for the mode text to equal the direct string, then checks that the server was
        // updated as well.
        assertTrue(host.runUntil(() -> activity.getString(R.string.card_exchange_mode_direct).contentEquals(mode.getText()), 5000));
        assertEquals(1, host.backend.cards.card(feedId).get("joinMethod").getAsInt());
        assertEquals("张老师", ((TextView) activity.findViewById(R.id.tv_card_title)).getText().toString());

        // The other-setting row passes the loaded card as the "data" extra, which is the same
        // extra the deletion tests open CardOtherSettingActivity with.
        activity.findViewById(R.id.tv_card_other_setting).performClick();
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardOtherSettingActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("张老师", ((TNPGetListCardResult) other.getSerializableExtra("data")).getTitle());
    }

    @Test
    public void theLocationRowSavesAnAddressAndCoordinatesAndTheSettingsShowIt() throws Exception {
        String feedId = AppHost.card("张老师");
        JYCardSettingActivity activity = Robolectric.buildActivity(JYCardSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JYCardSettingActivity.class).putExtra("feedId", feedId))
                .setup().get();
        activity.findViewById(R.id.rl_card_location).performClick();
        // The location form is started for a result, and that intent is reused to build the form.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CardLocationActivity.class.getName(), opened.intent.getComponent().getClassName());
        CardLocationActivity form = Robolectric.buildActivity(CardLocationActivity.class, opened.intent).setup().get();
        ((EditText) form.findViewById(R.id.et_location_address)).setText("北京市海淀区中关村大街1号");
        ((EditText) form.findViewById(R.id.et_location_latitude)).setText("39.98");
        ((EditText) form.findViewById(R.id.et_location_longitude)).setText("116.31");
        AppHost.withText(form.getWindow().getDecorView(), "保存").performClick();
        assertTrue(host.runUntil(form::isFinishing, 5000));
        // The server keeps the coordinates as one string of latitude then longitude joined by a
        // comma: 39.98 and 116.31 give "39.98,116.31".
        assertEquals("39.98,116.31", host.backend.cards.card(feedId).get("locationCoordinate").getAsString());

        // The form's result is delivered by hand; the settings screen then shows the saved
        // address.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        TextView location = (TextView) activity.findViewById(R.id.tv_card_location);
        assertTrue(host.runUntil(() -> "北京市海淀区中关村大街1号".contentEquals(location.getText()), 5000));
    }
}
