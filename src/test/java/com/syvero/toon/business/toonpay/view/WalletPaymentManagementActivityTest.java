/*
 * Tests the password change and the lock and recovery flows from the payment-management screen,
 * with a wallet set up in setUp. Each step screen is built from the intent the previous one
 * started. accepted checks a password through WalletModel, so the result reflects the backend and
 * not only the UI. The lock state is also read straight from WalletUtils.
 */
package com.syvero.toon.business.toonpay.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPCheckTradePasswordInput;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.business.toonpay.utils.WalletUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trade password: changed with the old one and the new one twice; three wrong entries lock
 * the wallet, which the SMS code with the holder's name and ID number recovers.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPaymentManagementActivityTest {

    private AppHost host;
    private String userId;
    private WalletPaymentManagementActivity settings;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        // The user id is kept to look up the SMS code the backend issued for this user.
        userId = host.signIn("13800000001", "secret");
        host.setUpWallet();
        settings = Robolectric.buildActivity(WalletPaymentManagementActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        assertTrue(host.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Polls until a dialog exists and shows this exact message. The null check covers the time
     * before any dialog has appeared.
     */
    private boolean dialogSays(String text) throws InterruptedException {
        return host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5000);
    }

    /**
     * toBlocking().first() rethrows the Observable's error as a RuntimeException, so any refusal
     * ends in the catch and gives false.
     */
    private static boolean accepted(String password) {
        TNPCheckTradePasswordInput input = new TNPCheckTradePasswordInput();
        input.setPassWord(password);
        try {
            WalletModel.getInstance().checkTradePassword(input).toBlocking().first();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Test
    public void thePasswordChangesWithTheOldOneAndTheSameNewOneTwice() throws Exception {
        settings.findViewById(R.id.rl_change_pwd).performClick();
        WalletModifyPasswordOneActivity one = next(settings, WalletModifyPasswordOneActivity.class);
        // The old password goes first, then the new one on screens two and three.
        type(one, R.id.et_wallet_password, "123456");
        WalletModifyPasswordTwoActivity two = next(one, WalletModifyPasswordTwoActivity.class);
        type(two, R.id.et_wallet_password, "222222");
        WalletModifyPasswordThreeActivity three = next(two, WalletModifyPasswordThreeActivity.class);
        type(three, R.id.et_wallet_password, "333333");
        // A mismatch on screen three toasts and starts screen two again, so the new password is
        // entered afresh.
        assertEquals("两次支付密码输入不一致", ShadowToast.getTextOfLatestToast());
        two = next(three, WalletModifyPasswordTwoActivity.class);
        type(two, R.id.et_wallet_password, "222222");
        three = next(two, WalletModifyPasswordThreeActivity.class);
        type(three, R.id.et_wallet_password, "222222");
        assertTrue(host.runUntil(three::isFinishing, 5000));
        assertEquals("修改支付密码成功", ShadowToast.getTextOfLatestToast());
        // The backend now accepts the new password.
        assertTrue(accepted("222222"));
    }

    @Test
    public void threeWrongPasswordsLockTheWalletUntilItIsRecovered() throws Exception {
        settings.findViewById(R.id.rl_change_pwd).performClick();
        WalletModifyPasswordOneActivity one = next(settings, WalletModifyPasswordOneActivity.class);
        // Two wrong entries show two and then one tries left. The positive button dismisses the
        // dialog so that the same screen takes the next try.
        for (int left = 2; left > 0; left--) {
            type(one, R.id.et_wallet_password, "111111");
            assertTrue(dialogSays("支付密码错误，您还可以输入" + left + "次"));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The third wrong entry locks the wallet for three hours.
        type(one, R.id.et_wallet_password, "111111");
        assertTrue(dialogSays("支付密码已被锁定，请3小时后重试，或找回支付密码"));
        assertTrue(WalletUtils.getIntance().getLockPassword());
        // While the wallet is locked, even the correct password is refused.
        assertFalse(accepted("123456"));

        // Reopening the change flow while locked shows the lock dialog at once. Its negative
        // button leads to recovery.
        settings.findViewById(R.id.rl_change_pwd).performClick();
        assertTrue(dialogSays("支付密码已被锁定，请3小时后重试，或找回支付密码"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        WalletCallBackPasswordOneActivity recover = next(settings, WalletCallBackPasswordOneActivity.class);
        recover.findViewById(R.id.tv_test_code).performClick();
        // Requesting the code makes the backend record one for userId, and the test waits until it
        // exists.
        assertTrue(host.runUntil(() -> host.backend.wallet.lastCode(userId) != null, 5000));
        // The first name does not match the ID number on the wallet, so the backend refuses.
        // Retyping only the name lets recovery continue.
        type(recover, R.id.et_name, "李四");
        type(recover, R.id.et_id_number, "110101199001011234");
        type(recover, R.id.et_verify_code, host.backend.wallet.lastCode(userId));
        recover.findViewById(R.id.rv_confirm).performClick();
        assertTrue(dialogSays("姓名或身份证号不匹配"));
        type(recover, R.id.et_name, "张三");
        recover.findViewById(R.id.rv_confirm).performClick();

        WalletCallBackPasswordTwoActivity two = next(recover, WalletCallBackPasswordTwoActivity.class);
        type(two, R.id.et_wallet_password, "888888");
        WalletCallBackPasswordThreeActivity three = next(two, WalletCallBackPasswordThreeActivity.class);
        type(three, R.id.et_wallet_password, "888888");
        assertTrue(host.runUntil(three::isFinishing, 5000));
        // Recovery clears the lock and sets the new password.
        assertFalse(WalletUtils.getIntance().getLockPassword());
        assertTrue(accepted("888888"));
    }
}
