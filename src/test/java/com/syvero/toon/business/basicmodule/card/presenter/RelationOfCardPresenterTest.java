/*
 * Drives RelationOfCardPresenter against the host started in setUp. Each test signs users in and
 * switches the stored user id and token to act as one of them. It then builds a presenter over a
 * Screen stub with a bean and a chosen card, calls relate, and polls until the stub reports
 * success or the wait ends. Results are read from the host's backend contact and group stores and
 * from the latest toast. tearDown calls ExitApp.userQuit(false) before stopping the host.
 */
package com.syvero.toon.business.basicmodule.card.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvero.toon.AppHost;
import com.syvero.toon.business.basicmodule.card.bean.RelationOfCardBean;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.basicmodule.card.view.RelationOfCardActivity;
import com.syvero.toon.business.basicmodule.group.model.GroupModel;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.group.TNPCreateGroupInputForm;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.message.dispatch.ExitApp;
import com.syvero.toon.message.dispatch.MsgServiceManager;
import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;
import com.syvero.toon.message.notification.utils.NotificationJumpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The relation of my card to another: an exchange asked for is told to the other user as a
 * notice, which opens the relation screen that accepts it; a group is joined; nothing is sent
 * without a card of mine.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationOfCardPresenterTest {

    /**
     * Created in each setUp and stopped in tearDown; sign-in, the im login check and the backend
     * stores are all reached through it.
     */
    private AppHost host;

    /** The relation screen as the presenter drives it. */
    private static class Screen implements RelationOfCardPresenter.View {
        /**
         * Set only by onRelated. relate polls it, so a false value after the wait means the
         * presenter did not report success within 3000 ms.
         */
        boolean related;

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        /**
         * Left empty because the tests read outcomes from the backend and toasts, not from what
         * the screen shows.
         */
        @Override
        public void showOther(TNPFeed feed) {
        }

        @Override
        public void showMyCard(TNPFeed card) {
        }

        @Override
        public void onRelated() {
            related = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        new ExitApp().userQuit(false);
        host.stop();
    }

    /** @return the user id, token and card of a new user signed in with one card */
    private String[] user(String mobile, String name) {
        // The token is read right after signIn, while this user is still current; a later sign-in
        // would replace it.
        String userId = host.signIn(mobile, "secret1");
        // Index 0 is the user id, 1 the token and 2 the card feed id from AppHost.card; as and
        // every test rely on this order.
        return new String[]{userId, SharedPreferencesUtil.getInstance().getToken(), AppHost.card(name)};
    }

    /**
     * Switches the acting user by rewriting the stored id and token without signing in again, so
     * later calls that read these values act as that user.
     */
    private static void as(String[] user) {
        SharedPreferencesUtil.getInstance().putUserId(user[0]);
        SharedPreferencesUtil.getInstance().putToken(user[1]);
    }

    /**
     * Builds a feed that carries only its id, which is all that setMyCard is given here.
     */
    private static TNPFeed feed(String feedId) {
        TNPFeed feed = new TNPFeed();
        feed.setFeedId(feedId);
        return feed;
    }

    /**
     * A null myFeedId passes a null card, which the second test uses. The wait itself is not
     * asserted, so callers check the returned screen's flag.
     */
    private Screen relate(RelationOfCardBean bean, String myFeedId) throws Exception {
        Screen screen = new Screen();
        RelationOfCardPresenter presenter = new RelationOfCardPresenter(screen, bean);
        presenter.setMyCard(myFeedId == null ? null : feed(myFeedId));
        // The same greeting is sent every time; the first test expects it at the end of the notice
        // summary.
        presenter.relate("我是张老师");
        host.runUntil(() -> screen.related, 3000);
        return screen;
    }

    @Test
    public void anExchangeAskedIsNoticedToTheOtherWhoAcceptsItThere() throws Exception {
        String[] a = user("13800000001", "张老师");
        String[] b = user("13800000002", "李老师");
        // The notice listener is registered and b's im login is awaited for up to 10 s before a
        // makes the request, so the notice can reach b.
        MsgServiceManager.getInstance().startCenterService();
        MsgServiceManager.getInstance().registerActivityListener();
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(host.runUntil(() -> host.im.isLoggedIn(b[0]), 10000));
        AtomicReference<TNAMsgCenterBean> heard = new AtomicReference<>();
        // Keeps only the latest notice bean; the message id is ignored.
        MsgServiceManager.getInstance().addNoticeMsgListener((bean, msgId) -> heard.set(bean));

        as(a);
        // Acting as a, a's card asks for b's card. The request alone must not make them contacts,
        // as the isContact check after the summary shows.
        assertTrue(relate(new RelationOfCardBean(null, b[2], 9, "0", null), a[2]).related);
        assertTrue(host.runUntil(() -> heard.get() != null, 5000));
        assertEquals("张老师 请求与你交换名片：我是张老师", heard.get().getSummary());
        assertFalse(host.backend.contacts.isContact(a[2], b[2]));

        // Now acting as b, the notice is opened from a plain activity. The started intent must
        // target RelationOfCardActivity and carry a bean whose presenter action is ACCEPT.
        as(b);
        Activity notices = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationJumpUtil.jumpNextPage(notices, heard.get());
        Intent relation = shadowOf(notices).getNextStartedActivityForResult().intent;
        assertEquals(RelationOfCardActivity.class.getName(), relation.getComponent().getClassName());
        RelationOfCardBean bean = (RelationOfCardBean) relation.getSerializableExtra(RelationOfCardActivity.EXTRA_BEAN);
        assertEquals(RelationOfCardPresenter.ACCEPT, new RelationOfCardPresenter(new Screen(), bean).getAction());
        // Relating with that bean and b's card accepts the request, after which the contact holds
        // in both directions.
        assertTrue(relate(bean, b[2]).related);
        assertTrue(host.backend.contacts.isContact(a[2], b[2]));
        assertTrue(host.backend.contacts.isContact(b[2], a[2]));
    }

    @Test
    public void withoutACardOfMineNothingIsAskedAndNoRequestNothingAccepted() throws Exception {
        // The second sign-in creates no card, and relate is given a null card. The presenter must
        // not report success and must show the choose_card toast.
        String[] a = user("13800000001", "张老师");
        host.signIn("13800000003", "secret1");
        Screen none = relate(new RelationOfCardBean(null, a[2], 9, "0", null), null);
        assertFalse(none.related);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.syvero.toon.R.string.choose_card),
                ShadowToast.getTextOfLatestToast());

        // b becomes current and relates to a's card with a SOURCE_NOTICE bean that no request
        // stands behind; nothing is accepted and no contact forms.
        String[] b = user("13800000002", "李老师");
        assertFalse(relate(new RelationOfCardBean(null, a[2], 9, RelationOfCardPresenter.SOURCE_NOTICE, null), b[2]).related);
        assertFalse(host.backend.contacts.isContact(a[2], b[2]));
    }

    @Test
    public void aRecommendedGroupIsJoinedWithMyCard() throws Exception {
        String[] a = user("13800000001", "张老师");
        TNPCreateGroupInputForm input = new TNPCreateGroupInputForm();
        input.setCardFeedId(a[2]);
        input.setName("三年级二班");
        // toBlocking().first() blocks for the model's result, so the group id exists before b
        // relates to it.
        String group = new GroupModel().createGroup(input).toBlocking().first().getFeedId();
        String[] b = user("13800000002", "李老师");
        // With join method "1", relating with b's card adds b at once, so the count is 2 after the
        // join.
        RelationOfCardBean bean = new RelationOfCardBean("", group, 2, "5", "");
        bean.setJoinMethod("1");
        assertTrue(relate(bean, b[2]).related);
        assertEquals(2, host.backend.groups.memberCount(group));

        // a creates a second group with enrollType "2". b's join with method "2" still reports
        // success, but it only shows the frame_group_applied toast and leaves the count at 1.
        as(a);
        input.setName("三年级三班");
        input.setEnrollType("2");
        String approved = new GroupModel().createGroup(input).toBlocking().first().getFeedId();
        as(b);
        RelationOfCardBean asked = new RelationOfCardBean("", approved, 2, "5", "");
        asked.setJoinMethod("2");
        assertTrue(relate(asked, b[2]).related);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.syvero.toon.R.string.frame_group_applied),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.backend.groups.memberCount(approved));
    }
}
