package syvero.com.app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.syvero.beacon.manager.view.BeaconDeviceMgrActivity;
import com.syvero.toon.AppHost;
import com.syvero.toon.business.main.view.CommonWebFragment;
import com.syvero.toon.business.qrcode.view.ShowQRCodeActivity;
import com.syvero.toon.common.ui.activity.SingleFragmentActivity;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;
import com.syvero.toon.taf.beacon.activity.DoorGuardMainActivity;
import com.syvero.toon.user.login.view.UserProtocolActivity;
import com.syvero.toon.user.setting.presenter.PersonalCenterPresenter;
import com.syvero.toon.user.skin.util.SubNativeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web app opens in the one web container, whose pages follow their toon:// links; the personal
 * center's door-guard and beacon openers, and a link to a router module.
 */
@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {

    private AppHost host;
    /**
     * The calling context for each test; the intents it starts are read from its Robolectric
     * shadow.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13800000001", "secret");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void anAppOpensInTheWebContainerWhichFollowsItsToonLinks() throws Exception {
        OpenAppInfo info = new OpenAppInfo();
        info.url = "http://app.app.example/page/1001/index.html";
        info.feedId = "c_1";
        info.beVisitFeedId = "c_2";
        PublicProviderUtils.getProvider(IAppProvider.class).openAppDisplay(activity, info);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // feedId comes first, then beVisitFeedId, both appended to the app URL:
        // …/index.html?feedId=c_1&beVisitFeedId=c_2.
        assertEquals(info.url + "?feedId=c_1&beVisitFeedId=c_2", AppHost.webPage(page));

        SingleFragmentActivity container = Robolectric.buildActivity(SingleFragmentActivity.class, page).setup().get();
        // The container's first fragment is the web fragment. Its WebViewClient is taken from the
        // shadow of tnbWebView, so links can be handed to it without loading any page.
        CommonWebFragment web = (CommonWebFragment) container.getSupportFragmentManager().getFragments().get(0);
        WebViewClient client = shadowOf(web.tnbWebView).getWebViewClient();

        // A return of true means the app took the link over; the agreement link opens the user
        // protocol screen.
        assertTrue(client.shouldOverrideUrlLoading(web.tnbWebView, "toon://user/agreement"));
        assertEquals(UserProtocolActivity.class.getName(), nextStarted(container).getComponent().getClassName());
        // The feedId parameter is a URL-encoded JSON object. Its feedId, c_2, comes out as the
        // beVisitFeedId extra of the QR screen.
        client.shouldOverrideUrlLoading(web.tnbWebView, "toon://qrcode/show?code=2&feedId=" + Uri.encode("{\"feedId\":\"c_2\"}"));
        Intent qr = nextStarted(container);
        assertEquals(ShowQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("c_2", qr.getStringExtra("beVisitFeedId"));
        assertTrue(client.shouldOverrideUrlLoading(web.tnbWebView, "toon://nothing/here"));
        assertNull(shadowOf(container).getNextStartedActivity());
        assertEquals(false, container.isFinishing());
    }

    /**
     * Waits up to 3 s for a start, since link handling may not be immediate. peek leaves the
     * intent queued, and get then removes it, so the next call sees only a later start.
     */
    private Intent nextStarted(Activity from) throws InterruptedException {
        host.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 3000);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void thePersonalCenterOpensTheDoorGuardAndTheBeacons() {
        // The presenter is used on its own, without its screen, with the bare activity as the
        // context it starts from.
        PersonalCenterPresenter presenter = new PersonalCenterPresenter();
        presenter.openDoorGuard(activity);
        assertEquals(DoorGuardMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        presenter.openBeacon(activity);
        assertEquals(BeaconDeviceMgrActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkToARouterModuleOpensItsScreen() {
        // The router route beaconProvider/openBeacon reaches the same beacon screen that the
        // presenter opens.
        new SubNativeUtil().toToonProtocol(activity, "toon://beaconProvider/openBeacon");
        assertEquals(BeaconDeviceMgrActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
