/*
 * Drives the withdraw screen with a wallet from setUp. It waits for the bound card to show, then
 * checks how typed amounts enable the next-step button and set the remark. It then submits behind
 * the password popup. The backend's paid flag decides whether the submit is refused with a toast
 * or goes on to the withdrawal state screen. A recharge through WalletModel gives the account a
 * balance before the second submit.
 */
package com.syvero.toon.business.toonpay.view;

import android.widget.EditText;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPRechargeInput;
import com.syvero.toon.business.toonpay.model.WalletModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawing to the bound card: an amount between 5 and 2000 yuan, behind the trade password;
 * the payment stand-in refuses it as unpaid unless a test sets it to paid.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletWithdrawActivityTest {

    /**
     * The card bound by setUpWallet, whose last digits 0001 the screen shows.
     */
    private static final String CARD = "6222020000000000001";

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13800000001", "secret");
        host.setUpWallet();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void confirmWithPassword(WalletWithdrawActivity screen) {
        screen.findViewById(R.id.btn_next_step).performClick();
        ((EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.et_wallet_password)).setText("123456");
    }

    @Test
    public void anAmountWithinTheLimitsGoesBehindThePasswordAndIsRefusedUnlessPaid() throws Exception {
        WalletWithdrawActivity screen = Robolectric.buildActivity(WalletWithdrawActivity.class).setup().get();
        TextView bank = (TextView) screen.findViewById(R.id.content_bank);
        // The bank text is filled later, so the test waits for the card's last digits.
        assertTrue(host.runUntil(() -> bank.getText().toString().contains("0001"), 5000));
        EditText money = (EditText) screen.findViewById(R.id.et_withdraw_money);
        TextView remark = (TextView) screen.findViewById(R.id.tv_withdraw_remark);

        // 4.99 is below the 5 yuan floor and 2000.01 is above the 2000 cap, so both disable the
        // button. The cap also sets its own remark.
        money.setText("4.99");
        assertFalse(screen.findViewById(R.id.btn_next_step).isEnabled());
        money.setText("2000.01");
        assertFalse(screen.findViewById(R.id.btn_next_step).isEnabled());
        assertEquals("单笔提现金额不能超过2000元", remark.getText().toString());
        // A third decimal is cut off rather than rounded, so 5.999 becomes 5.99.
        money.setText("5.999");
        assertEquals("5.99", money.getText().toString());
        // 5 yuan enables the button even with a zero balance. The remark warns about the balance
        // but does not block the submit.
        money.setText("5");
        assertTrue(screen.findViewById(R.id.btn_next_step).isEnabled());
        assertEquals("输入金额超过可提现余额", remark.getText().toString());

        confirmWithPassword(screen);
        assertTrue(host.runUntil(() -> "支付服务未接入，交易未支付".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // With paid set, the 500 fen recharge adds exactly the 5 yuan that is then withdrawn.
        host.backend.wallet.paid = true;
        TNPRechargeInput recharge = new TNPRechargeInput();
        recharge.setCardNo(CARD);
        recharge.setAmount("500");
        recharge.setPassWord("123456");
        WalletModel.getInstance().recharge(recharge).toBlocking().first();
        confirmWithPassword(screen);
        assertTrue(host.runUntil(screen::isFinishing, 5000));
        assertEquals(WalletWithdrawStateActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The balance is back to 0, since the 5 yuan just recharged has been withdrawn.
        assertEquals("0", WalletModel.getInstance().getAccountInfo(null).toBlocking().first().getAvaBalance());
    }
}
