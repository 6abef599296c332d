package com.syvero.toon.business.toonpay.view;

import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.luckymoney.view.LuckMoneyReceiveAndSendListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        int[] tiles = {R.id.ll_wallet_bank_card, R.id.wallet_pay, R.id.wallet_withdraw, R.id.wallet_trading_record,
                R.id.wallet_certification, R.id.wallet_ipayment, R.id.wallet_red_envelope};
        Class<?>[] screens = {WalletMyBankCardListActivity.class, WalletPayActivity.class, WalletWithdrawActivity.class,
                WalletTradingListActivity.class, WalletIdentityVerifiedActivity.class,
                WalletPaymentManagementActivity.class, LuckMoneyReceiveAndSendListActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
