/*
 * Covers the bank card list screen and the flows it starts. Each next screen is built from the
 * intent its predecessor started, through next. Binding the first card chains a two-entry password
 * setup, a card number form and a holder form with an ID check, and the results flow back to the
 * list. Another test opens a card's details and removes it after one wrong and one right password.
 * The last checks that the list belongs to the signed-in user.
 */
package com.syvero.toon.business.toonpay.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.message.dispatch.ExitApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bank cards: the first one is bound in two steps once the trade password is set, listed, shown
 * with its limits and removed behind the trade password.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletMyBankCardListActivityTest {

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
     * Waits for a start and consumes it. It then checks the target class and sets up that screen
     * with the same intent, so its extras carry over. A missing start fails the test instead of
     * returning null.
     */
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
     * Polls because the toast may come only after a backend call.
     */
    private boolean toasted(String text) throws InterruptedException {
        return host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * Idles the main looper first, so the popup posted by the preceding click exists before the
     * latest popup window is read.
     */
    private static EditText popupPassword() {
        shadowOf(Looper.getMainLooper()).idle();
        return (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.et_wallet_password);
    }

    private static RecyclerView cards(WalletMyBankCardListActivity list) {
        return (RecyclerView) list.findViewById(R.id.lv_bank_card_list);
    }

    @Test
    public void theFirstCardIsBoundInTwoStepsAfterThePasswordIsSet() throws Exception {
        WalletMyBankCardListActivity list = Robolectric.buildActivity(WalletMyBankCardListActivity.class).setup().get();
        // A user with no cards sees the empty view. With no trade password yet, adding a card
        // leads to setting one first.
        assertTrue(host.runUntil(() -> list.findViewById(R.id.ll_empty).isShown(), 5000));
        list.findViewById(R.id.bt_go_add).performClick();

        WalletSetPasswordOneActivity setOne = next(list, WalletSetPasswordOneActivity.class);
        type(setOne, R.id.et_wallet_password, "123456");
        WalletSetPasswordTwoActivity setTwo = next(setOne, WalletSetPasswordTwoActivity.class);
        // A second entry that differs toasts and keeps the screen. Retyping the matching one moves
        // on.
        type(setTwo, R.id.et_wallet_password, "654321");
        assertEquals("两次支付密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(setTwo, R.id.et_wallet_password, "123456");

        WalletAddBankCardFirstOneActivity one = next(setTwo, WalletAddBankCardFirstOneActivity.class);
        one.findViewById(R.id.rl_account_address).performClick();
        // The region is picked as the first item of the dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A 15-digit number fails the format check and the next number fails the debit-only check.
        // Only the 19-digit number passes.
        type(one, R.id.ed_bank_card, "622202000000001");
        one.findViewById(R.id.rv_next).performClick();
        assertTrue(toasted("请输入正确的银行卡号"));
        type(one, R.id.ed_bank_card, "4000000000000002");
        one.findViewById(R.id.rv_next).performClick();
        assertTrue(toasted("本平台只支持储蓄卡"));
        type(one, R.id.ed_bank_card, "6222020000000000001");
        one.findViewById(R.id.rv_next).performClick();

        WalletAddBankCardFirstTwoActivity two = next(one, WalletAddBankCardFirstTwoActivity.class);
        // The bank name on the second form is derived from the card number typed on the first.
        assertEquals("工商银行", ((TextView) two.findViewById(R.id.tv_bank_card_type)).getText().toString());
        type(two, R.id.ed_bank_card_name, "张三");
        // A 17-character ID number is refused and the 18-character one is accepted.
        type(two, R.id.ed_id_card, "11010119900101123");
        two.findViewById(R.id.rv_next).performClick();
        assertTrue(toasted("请输入正确的身份证号"));
        type(two, R.id.ed_id_card, "110101199001011234");
        two.findViewById(R.id.rv_next).performClick();
        assertTrue(host.runUntil(two::isFinishing, 5000));
        // Each screen here is built on its own, so two's result is handed to one by hand, and one
        // then finishes as well.
        shadowOf(one).receiveResult(two.getIntent(), shadowOf(two).getResultCode(), shadowOf(two).getResultIntent());
        assertTrue(one.isFinishing());

        // Binding one card shows two adapter items, the same count the third test expects after
        // setUpWallet.
        assertTrue(host.runUntil(() -> cards(list).isShown() && cards(list).getAdapter().getItemCount() == 2, 5000));
    }

    @Test
    public void aCardIsShownWithItsLimitsAndRemovedBehindThePassword() throws Exception {
        host.setUpWallet();

        WalletMyBankCardListActivity list = Robolectric.buildActivity(WalletMyBankCardListActivity.class).setup().get();
        assertTrue(host.runUntil(() -> cards(list).getAdapter() != null, 5000));
        // Idling lets the RecyclerView lay out its rows; without it
        // findViewHolderForAdapterPosition could find no holder.
        shadowOf(Looper.getMainLooper()).idle();
        cards(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        WalletBankCardDetailsActivity details = next(list, WalletBankCardDetailsActivity.class);
        // The single-transaction limit shows as 2000.00 yuan.
        assertEquals("2000.00元", ((TextView) details.findViewById(R.id.tv_single_limit)).getText().toString());

        details.findViewById(R.id.tv_delete).performClick();
        // A wrong password shows a dialog with two tries left. Its positive button dismisses it,
        // and the retry is typed into the latest popup.
        popupPassword().setText("111111");
        assertTrue(host.runUntil(() -> "支付密码错误，您还可以输入2次".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        popupPassword().setText("123456");
        assertTrue(host.runUntil(details::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        // The details result is passed to the list by hand. The list reloads to the empty view,
        // and the model confirms that zero cards are bound.
        shadowOf(list).receiveResult(details.getIntent(), Activity.RESULT_OK, shadowOf(details).getResultIntent());
        assertTrue(host.runUntil(() -> list.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE, 5000));
        assertEquals(0, WalletModel.getInstance().getListBindBankCard(null).toBlocking().first().size());
    }

    @Test
    public void theCardsShownAreTheSignedInUsersOnly() throws Exception {
        host.setUpWallet();
        WalletMyBankCardListActivity list = Robolectric.buildActivity(WalletMyBankCardListActivity.class).setup().get();
        assertTrue(host.runUntil(() -> cards(list).getAdapter() != null && cards(list).getAdapter().getItemCount() == 2, 5000));

        // After quitting and signing in as another user, the list is empty, so it does not show
        // the previous user's cards.
        new ExitApp().userQuit(false);
        host.signIn("13800000002", "secret");
        WalletMyBankCardListActivity other = Robolectric.buildActivity(WalletMyBankCardListActivity.class).setup().get();
        assertTrue(host.runUntil(() -> other.findViewById(R.id.ll_empty).isShown(), 5000));
    }
}
