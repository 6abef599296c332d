/*
 * Hosts CommonWebFragment in SingleFragmentActivity, which names it by class in the intent, after
 * storing a user id. The tests then read the web view's shadow: the last URL it loaded and the
 * WebViewClient the fragment installed. Calling shouldOverrideUrlLoading directly shows whether a
 * link stays in the page (false) or is taken over (true), and which activity is then started.
 */
package com.syvero.toon.business.main.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvero.toon.common.ui.activity.MapLocationActivity;
import com.syvero.toon.common.ui.activity.SingleFragmentActivity;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web container's page: the portal page for the signed-in user, web links kept in the page,
 * toon:// links handed to their provider.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebFragmentTest {

    private FragmentActivity activity;
    private CommonWebFragment fragment;

    @Before
    public void setUp() {
        // Stored before the activity is built, because the portal address loaded at start carries
        // this id.
        SharedPreferencesUtil.getInstance().putUserId("10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class);
        intent.putExtra(SingleFragmentActivity.EXTRA_FRAGMENT, CommonWebFragment.class.getName());
        activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        // Idle lets the fragment be added before it is fetched from the manager.
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (CommonWebFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void thePortalPageLoadsForTheUser() {
        // userid comes from the stored preference, and feedid is -1 because no feed was given.
        assertEquals("http://edu.portal.example/index.html?userid=10001&feedid=-1",
                shadowOf(fragment.tnbWebView).getLastLoadedUrl());
    }

    @Test
    public void aToonLinkGoesToItsProviderAndAWebLinkStaysInThePage() {
        WebViewClient client = shadowOf((WebView) fragment.tnbWebView).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(fragment.tnbWebView, "https://edu.portal.example/news.html"));

        // True means the fragment took the link; idle runs the start it queued, and the map intent
        // carries the longitude parsed from the query.
        assertTrue(client.shouldOverrideUrlLoading(fragment.tnbWebView,
                "toon://user/map?code=2&latitude=30.5&longitude=114.25&flagId=f9"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(114.25, map.getDoubleExtra(MapLocationActivity.EXTRA_LONGITUDE, 0), 0.0001);
    }
}
