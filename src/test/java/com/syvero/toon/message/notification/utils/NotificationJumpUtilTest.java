/*
 * Pushes notices from one session to the signed-in user through the IM server. It then opens that
 * session's catalog page and clicks rows to check which screen each opens. notice() builds each
 * notice with gson, all in catalog 89 from o_1001, differing by business number, action type and
 * content. Two of the notices share b1, so the page shows three rows, and the b1 row opens what
 * the later of the two points at.
 */
package com.syvero.toon.message.notification.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.view.ChatActivity;
import com.syvero.toon.user.login.view.UserProtocolActivity;
import com.syvero.toon.message.dispatch.ExitApp;
import com.syvero.toon.message.dispatch.MsgServiceManager;
import com.syvero.toon.message.notification.activity.NoticeCatalogShellActivity;
import com.syvero.toon.message.notification.provider.INoticeMessageProvider;
import com.syvero.toon.message.notification.provider.RecentNoticeProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notices kept (one per business number) and opened from their session's page: each goes where it
 * points.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJumpUtilTest {

    private AppHost host;
    private String me;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        me = host.signIn("13800000001", "secret");
    }

    @After
    public void tearDown() {
        // the session ends as a logout ends it: the listeners of its screens go with it
        new ExitApp().userQuit(false);
        host.stop();
    }

    private void notice(String bizNo, String summary, int actionType, String content) {
        // gson escapes the content string, so the nested JSON of each content travels as a plain
        // string field.
        JsonObject notice = new JsonObject();
        notice.addProperty("bizNo", bizNo);
        notice.addProperty("catalogId", 89);
        notice.addProperty("summary", summary);
        notice.addProperty("showFlag", 2);
        notice.addProperty("actionType", actionType);
        notice.addProperty("content", content);
        host.im.push(51, "o_1001", me, notice.toString());
    }

    private Intent open(ListView list, String summary, NoticeCatalogShellActivity page) {
        // Every row whose summary matches is clicked, and the main looper is idled so the click is
        // handled. The result is the page's next started activity, or null if none started.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_notice_catalog_summary);
            if (summary.equals(row.getText().toString())) {
                list.performItemClick(row, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void eachNoticeOfASessionOpensWhatItPointsAt() throws Exception {
        // This is the same login sequence as after a real sign-in: the center, its activity
        // listener and a resumed activity.
        MsgServiceManager.getInstance().startCenterService();
        MsgServiceManager.getInstance().registerActivityListener();
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(host.runUntil(() -> host.im.isLoggedIn(me), 10000));
        AtomicInteger heard = new AtomicInteger();
        // The listener counts every notice it hears. It is added before the pushes, so the wait
        // below sees all four.
        MsgServiceManager.getInstance().addNoticeMsgListener((bean, msgId) -> heard.incrementAndGet());
        notice("b1", "Exam", 1, "{\"url\":\"http://edu.portal.example/exam.html\"}");
        notice("b1", "Exam moved", 1, "{\"url\":\"http://edu.portal.example/moved.html\"}");
        notice("b2", "Fred wrote", 7, "{\"args\":\"{\\\"fromFeedId\\\":\\\"c_1\\\",\\\"toFeedId\\\":\\\"c_2\\\"}\"}");
        notice("b3", "Terms", 1, "{\"url\":\"toon://user/agreement\"}");
        assertTrue(host.runUntil(() -> heard.get() >= 4, 5000));
        INoticeMessageProvider notices = PublicProviderUtils.getProvider(INoticeMessageProvider.class);
        // The newest notice id of catalog 89 for me comes back unchanged through getArrangeBean.
        long newest = notices.getFirstNoticeId(89, me);
        assertEquals(newest, notices.getArrangeBean(Collections.singletonList(newest)).get(0).getNoticeId());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeCatalogShellActivity.class)
                .putExtra(NoticeCatalogShellActivity.EXTRA_SESSION_ID, "o_1001")
                .putExtra(NoticeCatalogShellActivity.EXTRA_MY_FEED_ID, me);
        NoticeCatalogShellActivity page = Robolectric.buildActivity(NoticeCatalogShellActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.lv_notice_catalog);
        // The four notices give three rows, because both b1 notices share one row.
        assertEquals(3, list.getAdapter().getCount());
        // Opening the page sets the recent notice's unread count to 0.
        assertEquals(0, new RecentNoticeProvider().getRecentNotices(me).get(0).unreadCount);

        Intent web = open(list, "Exam moved", page);
        // The b1 row opens the URL of the second b1 notice, as AppHost.webPage reads it from the
        // intent.
        assertEquals("http://edu.portal.example/moved.html", AppHost.webPage(web));
        Intent chat = open(list, "Fred wrote", page);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // For action type 7, the args' toFeedId becomes myFeedId and the fromFeedId becomes the
        // talker.
        assertEquals("c_2", chat.getStringExtra("myFeedId"));
        assertEquals("c_1", chat.getStringExtra("talker"));
        // The app-scheme URL of the Terms notice opens the user protocol screen.
        assertEquals(UserProtocolActivity.class.getName(), open(list, "Terms", page).getComponent().getClassName());
    }
}
