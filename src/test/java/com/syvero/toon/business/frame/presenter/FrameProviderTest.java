/*
 * Checks that the frame provider routes by the kind of feed. Opening a card's feed starts
 * CardFrameActivity, which loads and shows the card's title, while the id g_1 starts
 * GroupFrameActivity. The provider comes from PublicProviderUtils and is called with a bare host
 * activity, whose started intents are read back through the Robolectric shadow.
 */
package com.syvero.toon.business.frame.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.business.frame.view.CardFrameActivity;
import com.syvero.toon.business.frame.view.GroupFrameActivity;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.utils.PublicProviderUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Frames, the home pages of cards and groups: FrameProvider picks the screen by the kind of feed.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameProviderTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000010", "abc12345");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aCardOpensItsFrameShowingItAndAGroupTheGroupFrame() throws Exception {
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("张老师");
        String feedId = new CardModel().createCard(form).toBlocking().first().getFeedId();
        // A bare activity serves as the caller, so the intent the provider starts can be captured
        // from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IFrameProvider frames = PublicProviderUtils.getProvider(IFrameProvider.class);

        // Arguments are the visit id, the visited feed id and a title string.
        frames.openFrame(caller, "-1", feedId, "工作台");
        Intent frame = shadowOf(caller).getNextStartedActivity();
        assertEquals(CardFrameActivity.class.getName(), frame.getComponent().getClassName());
        CardFrameActivity screen = Robolectric.buildActivity(CardFrameActivity.class, frame).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.tv_card_frame_title);
        // The title is loaded asynchronously, so it is polled.
        assertTrue(host.runUntil(() -> "张老师".contentEquals(title.getText()), 5000));

        // Here the card's own feed is the visitor, and the group id must route to the group frame.
        frames.openFrame(caller, feedId, "g_1", "群组");
        assertEquals(GroupFrameActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
    }
}
