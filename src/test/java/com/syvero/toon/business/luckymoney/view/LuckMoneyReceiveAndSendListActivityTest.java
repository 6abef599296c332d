/*
 * Exercises sending and opening red packets and the received/sent list, against an AppHost signed
 * in anew for each test, with a bare activity acting as the chat that starts the send screens.
 * sendScreen fills the packet parameters, calls OpenLuckyMoneyAssist, checks which screen it chose
 * and builds that screen from the captured intent. send types an amount, taps send, waits for the
 * password popup and fills in six digits. list builds the list screen and waits for its loading
 * dialog to close. Inside a test the order matters: wallet setup and top-up come first, then the
 * sends, then a second sign-in to open a packet.
 */
package com.syvero.toon.business.luckymoney.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.luckymoney.bean.TNPLuckyMoneyInput;
import com.syvero.toon.business.luckymoney.bean.TNPRedPacketParam;
import com.syvero.toon.business.luckymoney.mutual.OpenLuckyMoneyAssist;
import com.syvero.toon.business.toonpay.view.WalletPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Red packets: sent to a friend's card or a group within the balance, behind the trade password
 * (refused as unpaid unless a test sets the payment stand-in to paid), opened by the friend, and
 * listed as received and sent this year.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckMoneyReceiveAndSendListActivityTest {

    /**
     * Started per test and stopped in tearDown; it also exposes backend.wallet.paid, which decides
     * whether a payment succeeds.
     */
    private AppHost host;
    /**
     * Starts the send screens and the open screen; each started intent is read back through its
     * shadow.
     */
    private Activity chat;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13800000001", "secret");
        chat = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Waits for the latest dialog, the list's loading dialog, to stop showing, so the header
     * totals are loaded before a test reads them.
     */
    private LuckMoneyReceiveAndSendListActivity list() throws InterruptedException {
        LuckMoneyReceiveAndSendListActivity list = Robolectric.buildActivity(LuckMoneyReceiveAndSendListActivity.class).setup().get();
        assertTrue(host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        return list;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The sender feed, its title and a member count of 3 are fixed; packetType and toFeedId vary,
     * with "1" paired with a friend's card and the single screen, and "2" with a group and the
     * group screen.
     */
    private <T extends Activity> T sendScreen(Class<T> screen, String packetType, String toFeedId) {
        TNPRedPacketParam param = new TNPRedPacketParam();
        param.setPacketType(packetType);
        param.setFeedId("c_teacher");
        param.setFeedTitle("张老师");
        param.setToFeedId(toFeedId);
        param.setGroupMemberNum("3");
        OpenLuckyMoneyAssist.getInstance().openLuckyMoneySendRedPacketActivity(chat, param, 9);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Nothing is confirmed after the password is typed; callers then wait for the outcome, either
     * a toast or the screen finishing.
     */
    private void send(Activity screen, String amount) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_amount)).setText(amount);
        screen.findViewById(R.id.btn_send).performClick();
        // The popup appears only after the send click is handled, so the wait has to come before
        // its password field is read.
        assertTrue(host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 5000));
        ((EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.et_wallet_password)).setText("123456");
    }

    @Test
    public void aNewWalletHasReceivedAndSentNone() throws Exception {
        LuckMoneyReceiveAndSendListActivity list = list();
        // An account with no packets shows zero totals and the empty view; switching to the sent
        // tab changes only the count label.
        assertEquals("0.00", text(list, R.id.tv_head_amount));
        assertEquals("收到红包0个", text(list, R.id.tv_head_count));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
        list.findViewById(R.id.tv_tab_send).performClick();
        assertEquals("发出红包0个", text(list, R.id.tv_head_count));
    }

    @Test
    public void aPacketOverTheBalanceLeadsToTheTopUp() throws Exception {
        Activity single = sendScreen(LuckMoneySendSingleRedPacketActivity.class, "1", "c_friend");
        ((EditText) single.findViewById(R.id.et_amount)).setText("2000.01");
        single.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        ((EditText) single.findViewById(R.id.et_amount)).setText("1");
        single.findViewById(R.id.btn_send).performClick();
        assertTrue(host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "钱包余额不足，是否去充值？".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5000));
        // The positive button starts the top-up; idle runs the queued start, so the wallet pay
        // screen becomes the next started intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WalletPayActivity.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void packetsAreSentOnlyWhenPaidThenOpenedAndListed() throws Exception {
        // Setting up the wallet and topping it up to 10000 makes both sends fit within the
        // balance.
        host.setUpWallet();
        host.topUp("10000");

        Activity single = sendScreen(LuckMoneySendSingleRedPacketActivity.class, "1", "c_friend");
        // With paid still false, this attempt ends in the unpaid toast and the screen stays open.
        send(single, "5");
        assertTrue(host.runUntil(() -> "支付服务未接入，交易未支付".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(single.isFinishing());
        // Once paid is set, the same send succeeds and the screen finishes with the packet in its
        // result intent.
        host.backend.wallet.paid = true;
        send(single, "5");
        assertTrue(host.runUntil(single::isFinishing, 5000));
        // The result carries the sent packet; its id is what the second user opens below.
        TNPRedPacketParam sent = (TNPRedPacketParam) shadowOf(single).getResultIntent().getSerializableExtra("resultPacketParam");
        Activity group = sendScreen(LuckMoneySendGroupRedPacketActivity.class, "2", "g_class");
        ((EditText) group.findViewById(R.id.et_count)).setText("2");
        send(group, "2");
        assertTrue(host.runUntil(group::isFinishing, 5000));

        LuckMoneyReceiveAndSendListActivity mine = list();
        mine.findViewById(R.id.tv_tab_send).performClick();
        assertTrue(host.runUntil(() -> "7.00".equals(text(mine, R.id.tv_head_amount)), 5000));
        assertEquals("发出红包2个", text(mine, R.id.tv_head_count));

        // Signing in as a second account makes the open and the list that follow belong to the
        // receiver.
        host.signIn("13800000002", "secret");
        TNPLuckyMoneyInput packet = new TNPLuckyMoneyInput();
        packet.setRedPacketId(sent.getRedPacketId());
        // The operator is the card c_friend that the single packet was sent to.
        packet.setOperatorFeedId("c_friend");
        packet.setOperatorTitle("李老师");
        Intent open = new Intent(chat, LuckyMoneyStayOpenActivity.class).putExtra("luckyMoneyInput", packet);
        LuckyMoneyStayOpenActivity stay = Robolectric.buildActivity(LuckyMoneyStayOpenActivity.class, open).setup().get();
        // Idle lets the open popup appear before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_luck_open).performClick();
        assertTrue(host.runUntil(stay::isFinishing, 5000));
        Intent detail = shadowOf(stay).getNextStartedActivity();
        assertEquals(LuckyMoneyReceiveAndSendDetailActivity.class.getName(), detail.getComponent().getClassName());
        LuckyMoneyReceiveAndSendDetailActivity shown = Robolectric.buildActivity(LuckyMoneyReceiveAndSendDetailActivity.class,
                detail).setup().get();
        // The receiver gets the whole single packet, 5.00, and the detail screen shows the
        // sender's title.
        assertTrue(host.runUntil(() -> "5.00".equals(text(shown, R.id.luck_receive_money)), 5000));
        assertEquals("张老师", text(shown, R.id.luck_title));

        LuckMoneyReceiveAndSendListActivity received = list();
        assertTrue(host.runUntil(() -> "5.00".equals(text(received, R.id.tv_head_amount)), 5000));
        assertEquals("收到红包1个", text(received, R.id.tv_head_count));
        // The adapter count is one more than the single received packet, because the list adds one
        // further row.
        assertTrue(host.runUntil(() -> ((ListView) received.findViewById(R.id.lv_luck_money)).getAdapter().getCount() == 1 + 1, 5000));
    }
}
