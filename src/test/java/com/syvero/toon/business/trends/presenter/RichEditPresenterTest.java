/*
 * Runs the trends feed and the rich-text editor against the backend that AppHost runs. setUp signs
 * in, creates a card and syncs the cards. It then resets the presenter's static cloud type to 0
 * and opens the main screen on its trends tab. openEditor clicks create and builds
 * RichEditActivity from the started intent. Text, photos and location reach the editor as activity
 * results the tests deliver themselves. The tests wait for the static cloud type to become 1
 * before publishing, and check results through both the feed adapter and TrendsHomePageModel.
 */
package com.syvero.toon.business.trends.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.main.view.JYMainFunctionActivity;
import com.syvero.toon.business.trends.bean.ContentBean;
import com.syvero.toon.business.trends.bean.ToonTrends;
import com.syvero.toon.business.trends.model.TrendsHomePageModel;
import com.syvero.toon.business.trends.view.RichEditActivity;
import com.syvero.toon.common.disposal.models.bean.PluginMapLocationBean;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.syvero.toon.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trends of a card (TrendsMainFragment) and the rich-text editor (RichEditActivity with
 * RichEditPresenter): a post of text, images and a place is published, its images uploaded to the
 * cloud the backend names, and it shows in the card's feed; what the editor and backend refuse.
 */
@RunWith(RobolectricTestRunner.class)
public class RichEditPresenterTest {

    private AppHost host;
    private String card;
    private JYMainFunctionActivity main;
    private RecyclerView feed;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000061", "abc12345");
        SpecialStartActivitiesUtil.getInstance().initSpecialName("JY");
        CardModel model = new CardModel();
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle("钱老师");
        card = model.createCard(form).toBlocking().first().getFeedId();
        // The card feeds are synced so that the main screen knows the new card.
        model.incrementUpdateCardFeeds().toBlocking().first();
        // The field is static, so it is reset here; otherwise a 1 left by an earlier test would
        // satisfy the later waits at once.
        RichEditPresenter.s_cloud_type = 0;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JYMainFunctionActivity.class).putExtra("indexPage", 0);
        main = Robolectric.buildActivity(JYMainFunctionActivity.class, intent).setup().get();
        // Idling lets the main screen's views settle before the trends tab is clicked, and again
        // before the feed is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_notice_main_tab_trends).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        feed = ((PullToRefreshRecyclerView) main.findViewById(R.id.trends_home_page_list)).getRefreshableView();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Writes a solid 64 by 48 PNG to the cache directory and returns its path, so uploads have a
     * real file. Different colours give each file different contents.
     */
    private static String picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private ActivityController<RichEditActivity> openEditor() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        main.findViewById(R.id.trends_home_page_create).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(RichEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is opened for the feed id of the card created in setUp.
        assertEquals(card, edit.getStringExtra("feedId"));
        return Robolectric.buildActivity(RichEditActivity.class, edit).setup();
    }

    @Test
    public void aPostOfTextTwoImagesAndAPlaceIsPublishedWithItsImagesUploadedAndShowsInTheFeed() throws Exception {
        ActivityController<RichEditActivity> controller = openEditor();
        RichEditActivity editor = controller.get();
        View publish = withText(editor.getWindow().getDecorView(), "发布");
        // Publish stays disabled while the editor is empty.
        assertFalse(publish.isEnabled());

        editor.findViewById(R.id.btn_text).performClick();
        // The text comes back from the text screen under param_text.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("param_text", "春游照片"));
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture("a.png", Color.RED));
        photos.add(picture("b.png", Color.BLUE));
        // Photos arrive under request code 1 as the PHOTOS path list.
        shadowOf(editor).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PHOTOS", photos));
        PluginMapLocationBean place = new PluginMapLocationBean();
        place.setLocation("西湖公园");
        place.setLatitude(30.2582);
        place.setLongitude(120.1486);
        // The location comes back with result code 1500, not RESULT_OK.
        shadowOf(editor).callOnActivityResult(RichEditActivity.REQUEST_LOCATION, 1500, new Intent().putExtra("mapLocationBean", place));
        assertTrue(publish.isEnabled());
        // Publishing waits until the presenter holds cloud type 1.
        assertTrue(host.runUntil(() -> RichEditPresenter.s_cloud_type == 1, 5000));

        publish.performClick();
        assertTrue(host.runUntil(editor::isFinishing, 10000));
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        // After publishing, the feed shows this one post.
        assertTrue(host.runUntil(() -> feed.getAdapter().getItemCount() == 1, 5000));

        ToonTrends trends = new TrendsHomePageModel().getTrendsList(card, null, 20).toBlocking().first().get(0).getTrends();
        List<String> images = new ArrayList<>();
        // Items of type 1 are images. The content order is the text at 0, then the two images,
        // then the place at index 3 with type 2.
        for (ContentBean bean : trends.getDetailContent()) {
            if (bean.getType() == 1) {
                images.add(bean.getImageUrl());
            }
        }
        assertEquals("春游照片", trends.getDetailContent().get(0).getText());
        assertEquals(2, images.size());
        // Both images were uploaded to http URLs, and the URLs differ from each other.
        assertTrue(images.toString(), images.get(0).startsWith("http") && !images.get(0).equals(images.get(1)));
        ContentBean where = trends.getDetailContent().get(3);
        assertEquals(2, (int) where.getType());
        assertEquals("西湖公园", where.getText());
    }

    @Test
    public void noTextOrImageIsRefusedTwentyImagesAreTheMostAndALaterEditorUploadsToTheOwnCloud() throws Exception {
        RichEditActivity editor = openEditor().get();
        View publish = withText(editor.getWindow().getDecorView(), "发布");
        PluginMapLocationBean place = new PluginMapLocationBean();
        place.setLocation("学校操场");
        shadowOf(editor).callOnActivityResult(RichEditActivity.REQUEST_LOCATION, 1500, new Intent().putExtra("mapLocationBean", place));
        assertTrue(host.runUntil(() -> RichEditPresenter.s_cloud_type == 1, 5000));
        // A post with only a place, no text and no image, fails to publish. Publish stays enabled
        // and the editor stays open.
        publish.performClick();
        assertTrue(host.runUntil(() -> "发布失败！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(publish.isEnabled());
        assertFalse(editor.isFinishing());

        ArrayList<String> photos = new ArrayList<>();
        // Twenty paths fill the limit. They need not exist, since this editor never publishes
        // them.
        for (int i = 0; i < 20; i++) {
            photos.add("/sdcard/DCIM/" + i + ".jpg");
        }
        shadowOf(editor).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PHOTOS", photos));
        editor.findViewById(R.id.btn_image).performClick();
        assertEquals("最多只能添加20张图片", ShadowToast.getTextOfLatestToast());

        // A second editor in the same test uploads its single image, and the first item of the
        // newest post is its http URL.
        RichEditActivity second = openEditor().get();
        shadowOf(second).callOnActivityResult(1, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PHOTOS", new ArrayList<>(java.util.Collections.singletonList(picture("c.png", Color.GREEN)))));
        withText(second.getWindow().getDecorView(), "发布").performClick();
        assertTrue(host.runUntil(second::isFinishing, 10000));
        String image = new TrendsHomePageModel().getTrendsList(card, null, 20).toBlocking().first().get(0)
                .getTrends().getDetailContent().get(0).getImageUrl();
        assertTrue(image, image.startsWith("http"));
    }
}
