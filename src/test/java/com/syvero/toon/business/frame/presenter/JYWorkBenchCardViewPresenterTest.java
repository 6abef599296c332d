/*
 * Opens the main screen on its workbench page for a new personal card and checks what that page
 * shows and does. setUp creates the card, adds default apps and registers one more app on the
 * backend. It then refreshes local card feeds and waits for the pager's single page and an
 * eight-tile plugin grid; every test starts from that state. The tests tap tiles and read the web
 * pages they start, send and watch RefreshWorkBenchEvent on the RxBus to see which card the page
 * reloads, and follow an avatar change from CardSettingImageActivity to the backend and the local
 * card cache.
 */
package com.syvero.toon.business.frame.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.basicmodule.card.view.CardSettingImageActivity;
import com.syvero.toon.business.main.view.JYMainFunctionActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.common.IPGroupMgr;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Subscription;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A personal card's workbench page: its header and its plugin row of local plugins, recommended
 * apps, registered apps, bound links (/bound/get) and the add tile; a tap opens the tile's app; its
 * friends / data / settings entries; a tap on the avatar changes it; a pull reloads the card it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class JYWorkBenchCardViewPresenterTest {

    private AppHost host;
    private String feedId;
    private JYMainFunctionActivity main;
    private GridView plugins;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000008", "abc12345");
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("张老师");
        form.setSubtitle("三年级语文");
        CardModel model = new CardModel();
        feedId = model.createCard(form).toBlocking().first().getFeedId();
        // Default apps go onto the card first, and app 1004 is registered on the backend for the
        // same card.
        PublicProviderUtils.getProvider(IAppProvider.class).addDefaultApp(feedId).toBlocking().first();
        host.backend.apps.register(feedId, 1004, "0");
        // After the server-side changes the feeds are refreshed, so the page finds the card and
        // its apps.
        model.incrementUpdateCardFeeds().toBlocking().first();

        // The indexPage extra picks the starting page; the waits below confirm the workbench views
        // are there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JYMainFunctionActivity.class).putExtra("indexPage", 4);
        main = Robolectric.buildActivity(JYMainFunctionActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        assertTrue(host.runUntil(() -> pager.getChildCount() == 1, 5000));
        plugins = (GridView) pager.getChildAt(0).findViewById(R.id.lv_apps_bill_info2);
        // Eight tiles: the two local plugins, five apps and the add tile, in the order the first
        // test checks.
        assertTrue(host.runUntil(() -> plugins.getAdapter() != null && plugins.getAdapter().getCount() == 8, 5000));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void thePageShowsTheCardAndItsPluginRowInOrder() {
        assertEquals("张老师", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("三年级语文", ((TextView) main.findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals("好友", ((TextView) main.findViewById(R.id.work_bench_friend)).getText().toString());
        assertEquals("资料", ((TextView) main.findViewById(R.id.work_bench_card_data)).getText().toString());
        assertEquals("设置", ((TextView) main.findViewById(R.id.work_bench_card_setting)).getText().toString());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < plugins.getAdapter().getCount(); i++) {
            TextView title = (TextView) plugins.getAdapter().getView(i, null, plugins).findViewById(R.id.tv_frame_plugin_title);
            titles.add(title.getText().toString());
        }
        // Local card and group plugins come first, then the apps, and the add tile is always last.
        assertEquals(Arrays.asList(main.getString(R.string.frame_plugin_card), main.getString(R.string.frame_plugin_group),
                "日程", "记事本", "投票", "打卡", "成绩查询", main.getString(R.string.frame_plugin_add)), titles);
    }

    @Test
    public void aTapOnAnAppOrABoundLinkOpensItsPage() {
        // Tile 2 is the first app after the two local plugins; its page URL carries the card as
        // both feedId and beVisitFeedId.
        plugins.performItemClick(null, 2, 2);
        Intent app = shadowOf(main).getNextStartedActivity();
        assertEquals("http://app.app.example/page/1001/index.html?feedId=" + feedId + "&beVisitFeedId=" + feedId,
                AppHost.webPage(app));

        // Tile 6 is the bound link; only its page prefix is checked.
        plugins.performItemClick(null, 6, 6);
        Intent bound = shadowOf(main).getNextStartedActivity();
        assertTrue(AppHost.webPage(bound).startsWith("http://app.app.example/page/2001/index.html"));
    }

    @Test
    public void aPullReloadsTheCardThePageShowsNow() throws Exception {
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("李老师");
        CardModel model = new CardModel();
        String other = model.createCard(form).toBlocking().first().getFeedId();
        model.incrementUpdateCardFeeds().toBlocking().first();
        // the other card saved elsewhere: the page shown takes it
        RefreshWorkBenchEvent saved = new RefreshWorkBenchEvent();
        saved.setVisitFeedId(other);
        saved.setBeVisitFeedId(other);
        // Sending the event with another card makes the page switch to that card, which the title
        // then shows.
        RxBus.getInstance().send(saved);
        TextView title = (TextView) main.findViewById(R.id.tv_title);
        assertTrue(host.runUntil(() -> "李老师".equals(title.getText().toString()), 5000));

        List<String> reloaded = new ArrayList<>();
        // From here on, each refresh event's beVisitFeedId is recorded, to see which card the pull
        // asks to reload.
        Subscription watch = RxBus.getInstance().toObservable(RefreshWorkBenchEvent.class)
                .subscribe(event -> reloaded.add(event.getBeVisitFeedId()));
        View page = main.findViewById(R.id.sv_root);
        // A down-press, a 500-pixel drag 10 ms later and a release at 20 ms form the pull gesture.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 500, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 500, 0));
        // Unsubscribing before the assertion keeps later events out of the list.
        watch.unsubscribe();
        // Exactly one reload, for the card shown now and not the one from setUp.
        assertEquals(Arrays.asList(other), reloaded);
    }

    @Test
    public void anAvatarPickedIsUploadedSetOnTheCardAndHandedBackToThePage() throws Exception {
        main.findViewById(R.id.siv_head).performClick();
        // The avatar click opens the image screen for a result, with the request code the test
        // pins below.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CardSettingImageActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(9992, opened.requestCode);
        CardSettingImageActivity screen = Robolectric.buildActivity(CardSettingImageActivity.class, opened.intent).setup().get();

        screen.findViewById(R.id.btn_setting_image_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Picking launches a content chooser, and the test answers it itself with a file it wrote.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = new File(screen.getCacheDir(), "picked.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
        Files.write(png.toPath(), bytes);
        // Returns the file's Uri as the chosen content, as a picker would on success.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The image screen finishes once its work is done; 10 seconds covers the upload plus the
        // card update.
        assertTrue(host.runUntil(screen::isFinishing, 10000));

        String url = shadowOf(screen).getResultIntent().getStringExtra("avatarUrl");
        // The URL handed back must be the one now stored as the card's avatarId on the backend.
        assertEquals(url, host.backend.cards.card(feedId).get("avatarId").getAsString());
        // fetched as the app's image loader fetches it, through the server setting's interceptor
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(IPGroupMgr.getInstance().getInterceptor()).build();
        // Fetching the URL back yields the same bytes, so the upload stored the picked content
        // unchanged.
        try (Response fetched = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(bytes, fetched.body().bytes());
        }
        // The local card cache holds the new avatar too, without another feed refresh.
        assertEquals(url, FeedCardProvider.getInstance().getMyCardByFeedId(feedId).getAvatarId());
        // Hands the screen's result to the main activity by the path a real return takes; nothing
        // is asserted after it.
        shadowOf(main).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
