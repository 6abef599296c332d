/*
 * Exercises the emoji-pack flow end to end against the in-process host. A shop row opens a pack's
 * detail screen, and its button downloads and unpacks the pack. The result is checked on the
 * backend's list of the user's packs and in the chat emoji parser's groups. Each test gets a fresh
 * host, a signed-in user and a new shop activity in setUp, and tearDown stops the host, so no
 * server state carries between tests. The download helper is shared by the first two tests; the
 * third calls the zip utility directly on archives written into the cache directory.
 */
package com.syvero.toon.business.face.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.face.configs.FaceConfig;
import com.syvero.toon.business.face.util.FaceZIPUtils;
import com.syvero.toon.business.face.view.FaceDetailActivity;
import com.syvero.toon.business.face.view.FaceEditActivity;
import com.syvero.toon.business.face.view.FaceOrderActivity;
import com.syvero.toon.business.face.view.FaceShopActivity;
import com.syvero.toon.message.chat.itembean.ItemEmoji;
import com.syvero.toon.message.chat.itembean.TagEmoji;
import com.syvero.toon.message.chat.utils.EmojiParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.syvero.toon.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Emoji packs: the shop (FaceShopActivity), a pack's detail and its zip download into the emoji
 * tables (FaceDetailPresenter), my packs removed (FaceEditPresenter) and put in order
 * (FaceOrderActivity), and chat's emoji parser reading them through FaceProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceDetailPresenterTest {

    /**
     * One Gson instance turns emoji beans into JSON trees, so the tests read their fields by JSON
     * name.
     */
    private static final Gson GSON = new Gson();

    private AppHost host;
    private String userId;
    private FaceShopActivity shop;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        userId = host.signIn("13900000071", "abc12345");
        // The shop is built once per test with a back-title extra; download() and the first test
        // both click on this same instance.
        shop = Robolectric.buildActivity(FaceShopActivity.class, new Intent().putExtra("backTitle", "聊天")).setup().get();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the pack at that row of the shop and downloads it. */
    private FaceDetailActivity download(int row) throws Exception {
        ListView packs = (ListView) shop.findViewById(R.id.lv_face_shop);
        // Waits until the shop list holds three rows; an item click before that would land on an
        // empty adapter.
        assertTrue(host.runUntil(() -> packs.getAdapter().getCount() == 3, 5000));
        // performItemClick with a null view fires the list's item listener for that position, and
        // the detail screen is started through an intent captured just below.
        packs.performItemClick(null, row, row);
        Intent open = shadowOf(shop).getNextStartedActivity();
        assertEquals(FaceDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail activity is built from the captured intent, so it receives exactly the extras
        // the shop put there.
        FaceDetailActivity detail = Robolectric.buildActivity(FaceDetailActivity.class, open).setup().get();
        Button button = (Button) detail.findViewById(R.id.btn_face_download);
        // Polls until the button is enabled and shows the download label, so the click happens
        // after the detail has loaded.
        assertTrue(host.runUntil(() -> button.isEnabled() && "下载".equals(button.getText().toString()), 5000));
        button.performClick();
        // The longer 8-second limit covers fetching plus unpacking; the label switches to the
        // downloaded text when both are done.
        assertTrue(host.runUntil(() -> "已下载".equals(button.getText().toString()), 8000));
        return detail;
    }

    /**
     * Collects each chat emoji group's packName in the parser's order, so tab order can be
     * compared as a plain list.
     */
    private static List<String> tabs() {
        List<String> names = new ArrayList<>();
        for (TagEmoji tag : EmojiParser.getInstance().getMyEmojiGroups()) {
            names.add(GSON.toJsonTree(tag).getAsJsonObject().get("packName").getAsString());
        }
        return names;
    }

    @Test
    public void aPackDownloadedFromItsDetailIsUnpackedForChatAndRemovedFromMyPacks() throws Exception {
        FaceDetailActivity detail = download(0);
        assertEquals("萌兔", ((TextView) detail.findViewById(R.id.tv_face_name)).getText().toString());
        ProgressBar progress = (ProgressBar) detail.findViewById(R.id.pb_face_download);
        // The bar must end full: a positive max and progress equal to it.
        assertTrue(progress.getMax() > 0 && progress.getProgress() == progress.getMax());
        // The backend now lists pack 1001 as the user's only pack, which ties shop row 0 to id
        // 1001.
        assertEquals(Arrays.asList("1001"), host.backend.face.myFaceBags(userId));

        // The default group stays first and the downloaded pack is appended after it.
        assertEquals(Arrays.asList("默认", "萌兔"), tabs());
        List<ItemEmoji> emojis = EmojiParser.getInstance().getEmojisByPackId("1001");
        assertEquals(4, emojis.size());
        JsonObject first = GSON.toJsonTree(emojis.get(0)).getAsJsonObject();
        assertEquals("开心", first.get("emojiDesc").getAsString());
        // The first emoji's icon must exist as a file under FaceConfig's unpack path plus the pack
        // id, so the zip was extracted per pack.
        assertTrue(new File(FaceConfig.EMOJI_DETAIL_UP_ZIP_PATH + "1001", first.get("emojiIcon").getAsString()).isFile());

        withText(shop.getWindow().getDecorView(), "我的表情").performClick();
        Intent mine = shadowOf(shop).getNextStartedActivity();
        assertEquals(FaceEditActivity.class.getName(), mine.getComponent().getClassName());
        FaceEditActivity edit = Robolectric.buildActivity(FaceEditActivity.class, mine).setup().get();
        ListView list = (ListView) edit.findViewById(R.id.lv_face_edit);
        assertEquals(1, list.getAdapter().getCount());
        // The row is built through the adapter and its remove control clicked directly.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_face_remove).performClick();
        assertTrue(host.runUntil(() -> list.getAdapter().getCount() == 0, 5000));
        // Removal is checked in three places: the edit list, the backend and the chat groups.
        assertTrue(host.backend.face.myFaceBags(userId).isEmpty());
        assertEquals(Arrays.asList("默认"), tabs());
    }

    @Test
    public void myPacksPutInOrderKeepThatOrderOnTheServerAndInChat() throws Exception {
        download(0);
        // Downloads happen in row order, so pack 1001 is first and 1002 second before sorting.
        download(1);
        assertEquals(Arrays.asList("默认", "萌兔", "小熊"), tabs());

        FaceEditActivity edit = Robolectric.buildActivity(FaceEditActivity.class).setup().get();
        withText(edit.getWindow().getDecorView(), "排序").performClick();
        Intent order = shadowOf(edit).getNextStartedActivity();
        assertEquals(FaceOrderActivity.class.getName(), order.getComponent().getClassName());
        Activity sorting = Robolectric.buildActivity(FaceOrderActivity.class, order).setup().get();
        ListView rows = (ListView) sorting.findViewById(R.id.lv_face_order);
        // Clicking up on the second row (index 1) moves that pack above the first: 1001, 1002
        // becomes 1002, 1001.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_face_up).performClick();
        withText(sorting.getWindow().getDecorView(), "完成").performClick();
        // Waiting for the screen to finish before asserting lets the save reach the backend.
        assertTrue(host.runUntil(sorting::isFinishing, 5000));
        assertEquals(Arrays.asList("1002", "1001"), host.backend.face.myFaceBags(userId));
        assertEquals(Arrays.asList("默认", "小熊", "萌兔"), tabs());
    }

    @Test
    public void aZipIsUnpackedWithItsFoldersAndAnEntryLeadingOutOfTheFolderIsRefused() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File good = new File(dir, "good.zip");
        // Builds a zip whose single three-byte entry sits inside a subfolder.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(good))) {
            zip.putNextEntry(new ZipEntry("icons/a.png"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        FaceZIPUtils.upZipFile(good, new File(dir, "pack").getPath());
        // A length of 3 shows the subfolder was created and the bytes were written into it.
        assertEquals(3, new File(dir, "pack/icons/a.png").length());

        File bad = new File(dir, "bad.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bad))) {
            // This entry name climbs one level out of the target folder.
            zip.putNextEntry(new ZipEntry("../evil.png"));
            zip.write(new byte[]{1});
            zip.closeEntry();
        }
        try {
            // The target folder's parent is the cache dir, so an escaping entry would land there
            // as evil.png.
            FaceZIPUtils.upZipFile(bad, new File(dir, "pack2").getPath());
            fail("an entry out of the folder was unpacked");
        } catch (IOException expected) {
            // Besides the IOException, the file must not have been written before the refusal.
            assertFalse(new File(dir, "evil.png").exists());
        }
    }
}
