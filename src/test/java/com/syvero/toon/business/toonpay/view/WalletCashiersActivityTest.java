package com.syvero.toon.business.toonpay.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.model.bean.WalletCreatePayOrderInputForm;
import com.syvero.toon.user.skin.util.SubNativeUtil;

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
 * The cashier, opened with an order by the toon:// link that web pages use: the order and
 * its ways to pay; paying goes behind the trade password and is refused as unpaid unless a test
 * sets the payment stand-in to paid, when the order reaches its result.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletCashiersActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        host.signIn("13800000001", "secret");
        // A wallet with a bound card and trade password 123456 is prepared for the signed-in user
        // before each test.
        host.setUpWallet();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Confirm opens the password popup, and typing the six digits is enough to submit, because no
     * further click follows before the tests wait for the outcome.
     */
    private void payWithPassword(WalletCashiersActivity cashier) {
        cashier.findViewById(R.id.btn_confirm).performClick();
        ((EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.et_wallet_password)).setText("123456");
    }

    @Test
    public void anOrderIsPaidBehindThePasswordOnlyWhenThePaymentGoesThrough() throws Exception {
        WalletCreatePayOrderInputForm order = new WalletCreatePayOrderInputForm();
        order.setMerNo("m1");
        order.setOutOrderNo("o-1");
        order.setTxAmount("1250");
        order.setSubject("三年级教材费");
        // A bare activity acts as the caller, so the intent the link starts and its request code
        // can be read back from it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The order travels URI-encoded in args, and requestCode 7 must come back as the request
        // code of the started activity.
        new SubNativeUtil().toToonProtocol(caller, "toon://toonpay/checkoutPayCash?requestCode=7&args="
                + Uri.encode(new Gson().toJson(order)));
        // Routing the link may finish later, so the test waits up to five seconds for the start.
        assertTrue(host.runUntil(() -> shadowOf(caller).peekNextStartedActivity() != null, 5000));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(7, shadowOf(caller).getNextStartedActivityForResult().requestCode);
        WalletCashiersActivity cashier = Robolectric.buildActivity(WalletCashiersActivity.class, intent).setup().get();
        ListView methods = (ListView) cashier.findViewById(R.id.lv_pay_method);
        // The pay methods come from the backend, and the adapter is only set once they arrive.
        assertTrue(host.runUntil(() -> methods.getAdapter() != null, 5000));
        assertEquals("三年级教材费", ((TextView) cashier.findViewById(R.id.tv_pay_name)).getText().toString());
        // The amount 1250 fen shows as 12.50 after the yuan sign.
        assertEquals("\uffe512.50", ((TextView) cashier.findViewById(R.id.tv_pay_money)).getText().toString());
        assertEquals(2, methods.getAdapter().getCount());
        assertTrue(cashier.findViewById(R.id.btn_confirm).isEnabled());

        // With paid false, the cashier toasts, stays open and starts no result screen.
        payWithPassword(cashier);
        assertTrue(host.runUntil(() -> "支付服务未接入，交易未支付".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(cashier.isFinishing());
        assertNull(shadowOf(cashier).getNextStartedActivity());

        // Setting the flag lets the same cashier pay on a second try without being reopened.
        host.backend.wallet.paid = true;
        payWithPassword(cashier);
        assertTrue(host.runUntil(cashier::isFinishing, 5000));
        assertEquals(WalletCashPayResultActivity.class.getName(),
                shadowOf(cashier).getNextStartedActivity().getComponent().getClassName());
        // The caller gets RESULT_OK with SUCCESS under wallet_pay_result.
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        assertEquals("SUCCESS", shadowOf(cashier).getResultIntent().getStringExtra("wallet_pay_result"));
    }
}
