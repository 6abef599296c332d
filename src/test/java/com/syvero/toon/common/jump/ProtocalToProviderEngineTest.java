/*
 * Checks that ProtocalToProviderEngine.start calls the provider method whose path annotation is
 * "/open" and whose code matches the one given. Link parameters reach that method by their
 * annotated names, and the Activity is passed in as it stands. Each test starts a local AppHost,
 * signs in, builds a Robolectric activity and dispatches through the dispatch helper. The call
 * lands asynchronously, so each test uses host.runUntil to poll a field that the provider sets.
 * Other tests check that a card number is resolved to its feedId, and that a method's returned
 * string is stored under the link's flagId.
 */
package com.syvero.toon.common.jump;

import android.app.Activity;
import android.net.Uri;

import com.syvero.toon.AppHost;
import com.syvero.toon.hybrid.mwap.browserhttpserver.server.TNBRequestsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The toon:// dispatcher: picks the method by path and code, fills its arguments from the link by
 * name, and turns a card number into the card's feedId first.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocalToProviderEngineTest {

    /** A provider as the links find them. */
    @ToonModuleAnnotation(module = "test")
    public static class TestProvider {
        /**
         * These record the last call. They stay null or zero until a method runs, which is what
         * the tests poll for.
         */
        Activity activity;
        String feedId;
        int count;
        String note;

        /**
         * Code 1 on "/open". When the link has no count, count arrives as -1, as the card-number
         * test asserts.
         */
        @ToonPathAnnotation(path = "/open", code = 1)
        public void open(Activity activity, @ToonParamsAnnotation(paramsName = "feedId", cardType = -1) String feedId,
                         @ToonParamsAnnotation(paramsName = "count") int count) {
            this.activity = activity;
            this.feedId = feedId;
            this.count = count;
        }

        /**
         * Same path as open but code 2. The returned JSON text is what the engine stores under the
         * link's flagId.
         */
        @ToonPathAnnotation(path = "/open", code = 2)
        public String note(Activity activity, @ToonParamsAnnotation(paramsName = "note") String note) {
            this.note = note;
            return "{\"ok\":1}";
        }
    }

    private AppHost host;
    private String userId;
    private Activity activity;
    private TestProvider provider;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        userId = host.signIn("13800000001", "secret");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        provider = new TestProvider();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * The path is always "/open", so only code chooses between open and note.
     */
    private void dispatch(String link, int code) {
        new ProtocalToProviderEngine().start(activity, provider, "/open", code, false,
                new UriParams(Uri.parse(link)), true);
    }

    @Test
    public void aFeedIdLinkCallsTheMethodWithItsParameters() throws Exception {
        // The feedId parameter is URL-encoded JSON, {"feedId":"c_9"}. The engine pulls out the
        // inner value, so the provider gets "c_9" and not the JSON text.
        dispatch("toon://test/open?feedId=" + Uri.encode("{\"feedId\":\"c_9\"}") + "&count=3", 1);
        // Waits at most 3000 ms for open to run.
        assertTrue(host.runUntil(() -> provider.feedId != null, 3000));
        assertSame(activity, provider.activity);
        assertEquals("c_9", provider.feedId);
        assertEquals(3, provider.count);
    }

    @Test
    public void aCardNumberIsLookedUpAsTheCardsFeedId() throws Exception {
        // Creates a real card on the local backend, sending the signed-in user's id and token as
        // headers. The reply's data object gives both the feedId and the cardNumber.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
        Request create = new Request.Builder().url("http://" + host.backend.address() + "/card/createCard")
                .header("X-Toon-User-ID", userId)
                .header("X-Toon-User-Token", com.syvero.toon.common.utils.SharedPreferencesUtil.getInstance().getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"title\":\"Tom\"}"))
                .build();
        String feedId;
        String cardNumber;
        try (Response response = client.newCall(create).execute()) {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            feedId = data.getString("feedId");
            cardNumber = data.getString("cardNumber");
        }

        // This time the JSON carries cardNum instead of feedId, so the engine has to look up the
        // card before it calls open. The wait is longer, 5000 ms, for that lookup.
        dispatch("toon://test/open?feedId=" + Uri.encode("{\"cardNum\":\"" + cardNumber + "\"}"), 1);

        assertTrue(host.runUntil(() -> provider.feedId != null, 5000));
        assertEquals(feedId, provider.feedId);
        // The link carries no count parameter, so count gets -1.
        assertEquals(-1, provider.count);
    }

    @Test
    public void theCodePicksTheMethodAndAnAnswerIsKeptUnderTheFlagId() throws Exception {
        // Code 2 selects note(). flagId "f7" names the slot that will hold the answer.
        dispatch("toon://test/open?note=hi&flagId=f7", 2);
        assertTrue(host.runUntil(() -> provider.note != null, 3000));
        assertEquals("hi", provider.note);
        // feedId is still null, which shows that open() was not called as well.
        assertNull(provider.feedId);
        // note() returned {"ok":1}, and it is read back here as JSON under "f7".
        assertEquals(1, TNBRequestsManager.getData("f7").getInt("ok"));
    }
}
