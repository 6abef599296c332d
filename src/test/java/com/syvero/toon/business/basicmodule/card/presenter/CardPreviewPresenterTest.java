/*
 * Exercises CardPreviewActivity and the card edit form it opens, against the AppHost backend. The
 * first test seeds the local card database with an outdated copy. It holds the IO scheduler
 * through RxJavaHooks so the server answer comes only when triggered. It then checks that the
 * cached title shows first, then the server's title and subtitle, then the QR code launch, and
 * that the server card is stored once the preview is destroyed. The second test reaches
 * CardBasicInfoActivity through the 添加 label, checks that a blank name is refused, saves new
 * values and hands the result back to the preview.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardInfoDBMgr;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.view.CardBasicInfoActivity;
import com.syvero.toon.business.basicmodule.card.view.CardPreviewActivity;
import com.syvero.toon.business.qrcode.view.ShowQRCodeActivity;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card preview: the cached card at once, then what the server has that differs; its QR code;
 * its 添加, the form that edits the card.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPreviewPresenterTest {

    /**
     * Started in setUp and stopped in tearDown after the RxJava hooks are reset.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000004", "abc12345");
    }

    @After
    public void tearDown() {
        // Removes the IO scheduler hook installed by the first test, so the hook does not carry
        // over past this test.
        RxJavaHooks.reset();
        host.stop();
    }

    @Test
    public void theCachedCardShowsFirstThenTheServersNameAndItsQrCodeOpens() throws Exception {
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("张老师");
        form.setSubtitle("三年级语文");
        // Created on the server with both a title and a subtitle.
        String feedId = new CardModel().createCard(form).toBlocking().first().getFeedId();
        // A hand-built card with the same feed id but a different title and no subtitle. It is
        // written to the local card database as the cached copy, with the remaining arguments
        // null.
        TNPGetListCardResult stale = new Gson().fromJson("{\"feedId\":\"" + feedId + "\",\"title\":\"小张\"}",
                TNPGetListCardResult.class);
        CardInfoDBMgr.getInstance().insertOrUpdate(feedId, stale, null, null, null, null);

        // the server's answer waits until the cached card is on screen
        TestScheduler io = new TestScheduler();
        // Every Rx IO scheduler request now gets the TestScheduler, whose queued actions run only
        // on triggerActions, so server work cannot finish before the title is read.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        ActivityController<CardPreviewActivity> controller = Robolectric.buildActivity(CardPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardPreviewActivity.class).putExtra("feedId", feedId)).setup();
        CardPreviewActivity activity = controller.get();
        TextView title = (TextView) activity.findViewById(R.id.tv_preview_title);
        // Read right after setup and before triggering, so this value can only have come from the
        // local database.
        assertEquals("小张", title.getText().toString());
        // Runs the queued IO work; its result still reaches the view asynchronously, hence the
        // wait for the server title.
        io.triggerActions();
        assertTrue(host.runUntil(() -> "张老师".contentEquals(title.getText()), 5000));
        assertEquals("三年级语文", ((TextView) activity.findViewById(R.id.tv_preview_subtitle)).getText().toString());

        // The QR code row starts ShowQRCodeActivity with the card's feed id as beVisitFeedId.
        activity.findViewById(R.id.tv_preview_qrcode).performClick();
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(feedId, qr.getStringExtra("beVisitFeedId"));

        // leaving the preview keeps the server's card for the next one
        controller.pause().stop().destroy();
        // Idles the main looper after destroy so work posted during teardown runs before the
        // database is read. The stored title is now the server's instead of the stale one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张老师", CardInfoDBMgr.getInstance().getData1(feedId).getTitle());
    }

    @Test
    public void theAddButtonEditsTheCardRefusingAnEmptyNameAndThePreviewShowsTheNewValues() throws Exception {
        // AppHost.card creates a card with this title; the preview loads it from the server, so
        // the title is awaited.
        String feedId = AppHost.card("张老师");
        CardPreviewActivity preview = Robolectric.buildActivity(CardPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardPreviewActivity.class).putExtra("feedId", feedId)).setup().get();
        TextView title = (TextView) preview.findViewById(R.id.tv_preview_title);
        assertTrue(host.runUntil(() -> "张老师".contentEquals(title.getText()), 5000));

        // The button is found by its visible label; it opens the edit form for a result with
        // request code 100.
        AppHost.withText(preview.getWindow().getDecorView(), "添加").performClick();
        ShadowActivity.IntentForResult edit = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(CardBasicInfoActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(100, edit.requestCode);
        // The form is built from the intent the preview sent and comes up filled with the card's
        // current title.
        CardBasicInfoActivity form = Robolectric.buildActivity(CardBasicInfoActivity.class, edit.intent).setup().get();
        assertEquals("张老师", ((EditText) form.findViewById(R.id.et_card_info_title)).getText().toString());

        ((EditText) form.findViewById(R.id.et_card_info_title)).setText(" ");
        View save = AppHost.withText(form.getWindow().getDecorView(), "保存");
        save.performClick();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.et_card_info_title)).setText("李老师");
        ((EditText) form.findViewById(R.id.et_card_info_subtitle)).setText("四年级数学");
        ((EditText) form.findViewById(R.id.et_card_info_summary)).setText("爱读书");
        ((EditText) form.findViewById(R.id.et_card_info_phone)).setText("01012345678");
        // Choosing female is stored on the server as sex 2.
        form.findViewById(R.id.rb_card_info_female).performClick();
        save.performClick();
        assertTrue(host.runUntil(form::isFinishing, 5000));
        JsonObject card = host.backend.cards.card(feedId);
        assertEquals("爱读书", card.get("summary").getAsString());
        assertEquals(2, card.get("sex").getAsInt());

        // Robolectric does not pass results between activities by itself, so the form's result
        // code and data are handed to the preview. The preview then shows the edited values, with
        // sex 2 shown as 女.
        shadowOf(preview).receiveResult(edit.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(host.runUntil(() -> "李老师".contentEquals(title.getText()), 5000));
        assertEquals("四年级数学", ((TextView) preview.findViewById(R.id.tv_preview_subtitle)).getText().toString());
        assertEquals("爱读书", ((TextView) preview.findViewById(R.id.tv_preview_introduce)).getText().toString());
        assertEquals("女", ((TextView) preview.findViewById(R.id.tv_preview_sex)).getText().toString());
        assertEquals("01012345678", ((TextView) preview.findViewById(R.id.tv_preview_phone)).getText().toString());
    }
}
