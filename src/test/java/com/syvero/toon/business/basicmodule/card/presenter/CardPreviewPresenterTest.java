package com.syvero.toon.business.basicmodule.card.presenter;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardInfoDBMgr;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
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

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card preview: the cached card at once, then what the server has that differs; its QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPreviewPresenterTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000004", "abc12345");
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        host.stop();
    }

    @Test
    public void theCachedCardShowsFirstThenTheServersNameAndItsQrCodeOpens() throws Exception {
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("张老师");
        form.setSubtitle("三年级语文");
        String feedId = new CardModel().createCard(form).toBlocking().first().getFeedId();
        TNPGetListCardResult stale = new Gson().fromJson("{\"feedId\":\"" + feedId + "\",\"title\":\"小张\"}",
                TNPGetListCardResult.class);
        CardInfoDBMgr.getInstance().insertOrUpdate(feedId, stale, null, null, null, null);

        // the server's answer waits until the cached card is on screen
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        ActivityController<CardPreviewActivity> controller = Robolectric.buildActivity(CardPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardPreviewActivity.class).putExtra("feedId", feedId)).setup();
        CardPreviewActivity activity = controller.get();
        TextView title = (TextView) activity.findViewById(R.id.tv_preview_title);
        assertEquals("小张", title.getText().toString());
        io.triggerActions();
        assertTrue(host.runUntil(() -> "张老师".contentEquals(title.getText()), 5000));
        assertEquals("三年级语文", ((TextView) activity.findViewById(R.id.tv_preview_subtitle)).getText().toString());

        activity.findViewById(R.id.tv_preview_qrcode).performClick();
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(feedId, qr.getStringExtra("beVisitFeedId"));

        // leaving the preview keeps the server's card for the next one
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张老师", CardInfoDBMgr.getInstance().getData1(feedId).getTitle());
    }
}
