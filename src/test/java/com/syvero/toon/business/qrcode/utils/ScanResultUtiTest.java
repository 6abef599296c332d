/*
 * Drives the scanner end to end. scanner opens ScannerActivity through IScannerProvider and builds
 * it from the captured intent; scanned types text into the scanner's field and confirms it, so the
 * routing can be read from the next intent the scanner starts. webAddress checks that this intent
 * targets SingleFragmentActivity and returns the URL stored under CommonWebFragment.LOAD_URL.
 * Other cases decode real bitmaps: the code drawn by ShowQRCodeActivity and a blank image. The
 * last test checks that starting the welcome screen fills ScanProvider's static fields with the
 * app's download address and name.
 */
package com.syvero.toon.business.qrcode.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.frame.view.CardFrameActivity;
import com.syvero.toon.business.main.view.CommonWebFragment;
import com.syvero.toon.business.qrcode.bean.ScanResultConfig;
import com.syvero.toon.business.qrcode.contract.IScannerProvider;
import com.syvero.toon.business.qrcode.provider.ScanProvider;
import com.syvero.toon.business.qrcode.view.ScannerActivity;
import com.syvero.toon.business.qrcode.view.ShowQRCodeActivity;
import com.syvero.toon.common.ui.activity.SingleFragmentActivity;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.user.login.view.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.syvero.toon.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * QR codes: the scanner (ScannerProvider /scan) hands what it scans to ScanResultUti, which routes
 * it by the scan config asset and its own rules; my QR code screen (ScannerProvider /show) shows a
 * code that scans back to the card; the app's own code content kept through scanProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanResultUtiTest {

    /**
     * Started and signed in per test, then stopped in tearDown; runUntil on it is the bounded wait
     * used for asynchronous results.
     */
    private AppHost host;
    /**
     * Starts the scanner and the my-code screen, whose intents are read back through its shadow.
     */
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13900000081", "abc12345");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private ScannerActivity scanner() {
        // Each call builds a fresh ScannerActivity, so every scan is read from its own activity's
        // started intents.
        PublicProviderUtils.getProvider(IScannerProvider.class).openScan(caller, "返回", null, 1, 7);
        Intent scan = shadowOf(caller).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        return Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
    }

    /** types the text into the scanner's field and confirms it, as a scan elsewhere would */
    private ScannerActivity scanned(String text) {
        ScannerActivity scanner = scanner();
        ((EditText) scanner.findViewById(R.id.et_scan_text)).setText(text);
        // Idle lets work queued on the main looper finish before the caller reads the started
        // intent.
        scanner.findViewById(R.id.btn_scan_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return scanner;
    }

    /**
     * Consumes the activity's next started intent, so it can be called only once per scan.
     */
    private static String webAddress(Activity activity) {
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), web.getComponent().getClassName());
        return web.getBundleExtra(SingleFragmentActivity.EXTRA_ARGUMENTS).getString(CommonWebFragment.LOAD_URL);
    }

    @Test
    public void myCardsCodeScannedFromACameraFrameOpensThatCardsFrame() {
        // Opens my code screen for card c_42 and takes the bitmap drawn into its image view.
        PublicProviderUtils.getProvider(IScannerProvider.class).openQRCodeActivity(caller, "c_42", null);
        Intent show = shadowOf(caller).getNextStartedActivity();
        assertEquals(ShowQRCodeActivity.class.getName(), show.getComponent().getClassName());
        ShowQRCodeActivity mine = Robolectric.buildActivity(ShowQRCodeActivity.class, show).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();

        ScannerActivity scanner = scanner();
        // Decoding that bitmap routes to the card frame with c_42 as the visited feed id, and the
        // scanner finishes.
        scanner.decodeFrame(code);
        shadowOf(Looper.getMainLooper()).idle();
        Intent frame = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CardFrameActivity.class.getName(), frame.getComponent().getClassName());
        assertEquals("c_42", frame.getStringExtra("beVisitFeedId"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aWebAddressOpensTheWebScreenAndAnEmptyScanShowsItsMessageAndPausesTheScanner() {
        ScannerActivity web = scanned("https://www.school.example/notice?id=3");
        assertEquals("https://www.school.example/notice?id=3", webAddress(web));

        ScannerActivity empty = scanner();
        // Counting dialogs before decoding a blank 40x40 image shows that a frame without a code
        // adds no dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        empty.decodeFrame(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Confirming with the field empty shows the not-found dialog, disables the confirm button
        // and keeps the scanner open.
        empty.findViewById(R.id.btn_scan_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(withText(dialog.getWindow().getDecorView(), "未发现二维码"));
        assertFalse(empty.findViewById(R.id.btn_scan_confirm).isEnabled());
        assertFalse(empty.isFinishing());

        // Plain text goes to the bundled scan_web.html asset with the text as its id.
        ScannerActivity text = scanned("课程表第三周");
        assertTrue(webAddress(text).startsWith("file:///android_asset/scan_web.html?id="));
        // The #, & and % characters decode back out of the id parameter exactly, so the address
        // must encode the text.
        ScannerActivity signs = scanned("第3周 #2 & 50%");
        assertEquals("第3周 #2 & 50%", Uri.parse(webAddress(signs)).getQueryParameter("id"));
    }

    @Test
    public void theConfigAssetRoutesToonLinksAndTheDownloadPageAndAPersonalCardCodeShowsThatCard() {
        // The config asset holds two entries, and the first routes to mwapProvider at /openUri.
        List<ScanResultConfig> configs = new ScanResultUti().getScanOpenConfig();
        assertEquals(2, configs.size());
        assertEquals("mwapProvider", configs.get(0).getHost());
        assertEquals("/openUri", configs.get(0).getRouterPath());

        // A toon link is handed to its provider, which starts the map screen.
        ScannerActivity toon = scanned("toon://user/map?code=2&latitude=30.5&longitude=114.25");
        assertEquals(com.syvero.toon.common.ui.activity.MapLocationActivity.class.getName(),
                shadowOf(toon).getNextStartedActivity().getComponent().getClassName());

        // The download page leaves the app as an ACTION_VIEW intent that carries the same address.
        ScannerActivity download = scanned("http://app.download.example/app");
        Intent browser = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://app.download.example/app", browser.getDataString());

        // A personal card code carrying feedId c_7 opens that card's QR screen rather than its
        // frame.
        ScannerActivity card = scanned("http://qrcode.app.example/card?v:1#feedId:c_7");
        Intent shown = shadowOf(card).getNextStartedActivity();
        assertEquals(ShowQRCodeActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("c_7", shown.getStringExtra("beVisitFeedId"));

        // Another path on the same code host shows the already-installed dialog, and the scanner
        // stays open.
        ScannerActivity office = scanned("http://qrcode.app.example/office");
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已安装本应用"));
        assertFalse(office.isFinishing());
    }

    @Test
    public void theStartKeepsTheAppsOwnCodeContent() throws Exception {
        // Cleared first, so the wait proves the welcome screen set it again.
        ScanProvider.appUrl = null;
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The fields are set asynchronously, so the test polls before comparing the download
        // address and the app name.
        assertTrue(host.runUntil(() -> ScanProvider.appUrl != null, 5000));
        assertEquals("http://app.download.example/app", ScanProvider.downUrl);
        assertEquals("教育通", ScanProvider.appName);
    }
}
