/*
 * Exercises the wallet home screen against the backend that AppHost runs. home() returns once the
 * bank card count text is filled. The tests then read the balance and card count, click each tile
 * and check the started screen. An RxBus intent makes the home reload its cards after a wallet was
 * set up behind its back. The last test moves money through WalletModel directly, then reads the
 * trade and withdrawal screens through lines and collect.
 */
package com.syvero.toon.business.toonpay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.business.toonpay.bean.TNPWithdrawInput;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.business.luckymoney.view.LuckMoneyReceiveAndSendListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet home: a new wallet's balance in yuan and bound cards as the backend keeps them, and
 * the screen each tile opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeNewActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13800000001", "secret");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns only after the card count text is non-empty, so callers can read that field without
     * waiting themselves.
     */
    private WalletHomeNewActivity home() throws InterruptedException {
        WalletHomeNewActivity home = Robolectric.buildActivity(WalletHomeNewActivity.class).setup().get();
        TextView cards = (TextView) home.findViewById(R.id.wallet_bank_card);
        assertTrue(host.runUntil(() -> cards.getText().length() > 0, 5000));
        return home;
    }

    private static String text(WalletHomeNewActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewWalletShowsZeroAndEachTileOpensItsScreen() throws Exception {
        WalletHomeNewActivity home = home();
        assertEquals("0.00", text(home, R.id.wallet_balance));
        assertEquals("0张", text(home, R.id.wallet_bank_card));

        // The two arrays are parallel: tile i must open screens[i]. A new tile needs its screen
        // added at the same index.
        int[] tiles = {R.id.ll_wallet_bank_card, R.id.wallet_pay, R.id.wallet_withdraw, R.id.wallet_trading_record,
                R.id.wallet_certification, R.id.wallet_ipayment, R.id.wallet_red_envelope};
        Class<?>[] screens = {WalletMyBankCardListActivity.class, WalletPayActivity.class, WalletWithdrawActivity.class,
                WalletTradingListActivity.class, WalletIdentityVerifiedActivity.class,
                WalletPaymentManagementActivity.class, LuckMoneyReceiveAndSendListActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity consumes the intent, so each click is checked against its own
            // start only.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aCardBoundElsewhereShowsOnTheHomeAndItsIdentityScreen() throws Exception {
        WalletHomeNewActivity home = home();
        // The wallet is set up after the home has loaded, so the home still shows zero cards until
        // it is told to refresh.
        host.setUpWallet();
        // as the card binding screens tell when they have bound one
        RxBus.getInstance().send(new Intent(WalletConfig.BROADCAST_WALLET_BANK_LIST_REFRESH));
        assertTrue(host.runUntil(() -> "1张".equals(text(home, R.id.wallet_bank_card)), 5000));
        home.findViewById(R.id.wallet_certification).performClick();
        // The identity screen shows a verified status once a card is bound.
        assertTrue(lines(host.next(WalletIdentityVerifiedActivity.class)).contains("认证状态：已认证"));
    }

    @Test
    public void theTradeRecordsAndWithdrawalsListTheMoneyThatMoved() throws Exception {
        host.setUpWallet();
        // A 1000 fen top-up (10.00 yuan) and then a 600 fen withdrawal (6.00 yuan) while paid is
        // set, so the backend records both. paid is reset afterwards so that nothing later in the
        // test pays.
        host.topUp("1000");
        host.backend.wallet.paid = true;
        TNPWithdrawInput withdraw = new TNPWithdrawInput();
        withdraw.setCardNo("6222020000000000001");
        withdraw.setAmount("600");
        withdraw.setPassWord("123456");
        WalletModel.getInstance().withdraw(withdraw).toBlocking().first();
        host.backend.wallet.paid = false;

        WalletHomeNewActivity home = home();
        home.findViewById(R.id.wallet_trading_record).performClick();
        Activity trades = host.next(WalletTradingListActivity.class);
        // The list loads later, so the test waits for exactly two lines. The newest comes first:
        // the withdrawal at -6.00, then the top-up at +10.00.
        assertTrue(host.runUntil(() -> lines(trades).size() == 2, 5000));
        // The first argument prints the actual line if the match fails.
        assertTrue(lines(trades).get(0), lines(trades).get(0).matches("提现 .*：-6\\.00"));
        assertTrue(lines(trades).get(1).matches("充值 .*：\\+10\\.00"));
        // The withdrawal state screen lists only the single withdrawal.
        Activity withdrawals = Robolectric.buildActivity(WalletWithdrawStateActivity.class).setup().get();
        assertTrue(host.runUntil(() -> lines(withdrawals).size() == 1 && lines(withdrawals).get(0).startsWith("提现"), 5000));
    }

    /** @return the "label：value" lines a wallet screen shows */
    private static List<String> lines(Activity screen) {
        List<String> lines = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), lines);
        return lines;
    }

    /**
     * Walks the view tree depth first from the decor view. It keeps each TextView whose text
     * contains a full-width colon, which is what joins label and value. For a view that is not a
     * ViewGroup the loop condition is false at once, so the recursion ends at the leaves.
     */
    private static void collect(View view, List<String> lines) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains("：")) {
            lines.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), lines);
        }
    }
}
