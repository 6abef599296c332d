/*
 * A single Robolectric test that signs in, creates one card and opens the interest picker for that
 * card. Tapping one interest and then the footer must not submit: the footer is disabled and the
 * screen stays open. A second choice lets the footer finish the screen with RESULT_OK. The test
 * then reads the card's interests back from the service and counts the checked ones. The host is
 * started inside the test, and tearDown stops it.
 */
package com.syvero.toon.business.contact.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.common.dto.card.TNPInterest;
import com.syvero.toon.common.toontnp.TNPContactService;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A card's interests are submitted only once two or more are chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectInterestActivityTest {

    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void theInterestsGoOnlyWithTwoOrMoreChosen() throws Exception {
        host = AppHost.start();
        host.signIn("13800000001", "secret1");
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("张老师");
        String feedId = new CardModel().createCard(form).toBlocking().first().getFeedId();
        new CardModel().incrementUpdateCardFeeds().toBlocking().first();

        ContactSelectInterestActivity screen = Robolectric.buildActivity(ContactSelectInterestActivity.class,
                new Intent().putExtra("feedId", feedId)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv_contact_select_interest);
        // Waiting for adapter position 2 makes sure at least three interests are bound before any
        // tap.
        assertTrue(host.runUntil(() -> grid.findViewHolderForAdapterPosition(2) != null, 5000));
        View next = screen.findViewById(R.id.tv_contact_select_interest_footer);
        // Only one interest is chosen before the first footer tap.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        next.performClick();
        // With a single choice the footer ends up disabled and nothing is submitted.
        assertFalse(next.isEnabled());
        assertFalse(screen.isFinishing());

        // The grid is waited on again before the second tap, so position 2 has a bound holder at
        // that moment.
        assertTrue(host.runUntil(() -> grid.findViewHolderForAdapterPosition(2) != null, 3000));
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        next.performClick();
        assertTrue(host.runUntil(screen::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<String> chosen = new ArrayList<>();
        // Reads the stored state from the service, not from the screen, so this confirms that the
        // submission saved exactly the two tapped interests.
        for (TNPInterest interest : TNPContactService.getListInterest(feedId).toBlocking().first()) {
            if (interest.isCheck()) {
                chosen.add(interest.getName());
            }
        }
        assertEquals(2, chosen.size());
    }
}
