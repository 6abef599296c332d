/*
 * Robolectric tests of the contacts tab and the contact lists it opens. Setup creates two users,
 * each signed in with one card. The second user asks the first user's card for friendship, then
 * the session is switched to the first user, who accepts. Each user is kept as a user id, token
 * and card id, and as() swaps the session by writing the id and token back without a new sign-in.
 * In every test the session starts as the first user. Screens are reached by building the activity
 * from the intent the previous screen recorded.
 */
package com.syvero.toon.business.contact.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.syvero.toon.AppHost;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.business.contact.provider.IContactProvider;
import com.syvero.toon.business.main.view.JYMainFunctionActivity;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.toontnp.card.TNPCardInputForm;
import com.syvero.toon.common.toontnp.contact.TNPAcceptContactFriendInput;
import com.syvero.toon.common.toontnp.contact.TNPAskForFriendInput;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.syvero.toon.AppHost.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contacts tab and its lists: two users whose cards became friends (one asked, the other
 * accepted) each count the other on the tab and find the other in the friend list it opens; a
 * list picks, filters and renames contacts; the tab's menu returns the card chosen in it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    private AppHost host;
    /**
     * Indexes are 0 user id, 1 token and 2 card feed id, as returned by user().
     */
    private String[] a;
    private String[] b;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
        a = user("13800000001", "张老师");
        b = user("13800000002", "李老师");
        IContactProvider contacts = PublicProviderUtils.getProvider(IContactProvider.class);
        TNPAskForFriendInput ask = new TNPAskForFriendInput();
        // The request is sent while the second user is still signed in, from the last call to
        // user().
        ask.setFromFeedId(b[2]);
        ask.setToFeedId(a[2]);
        contacts.askForFriend(ask).toBlocking().first();
        // The accept call runs in the session of the user who received the request.
        as(a);
        TNPAcceptContactFriendInput accept = new TNPAcceptContactFriendInput();
        accept.setFromFeedId(b[2]);
        accept.setToFeedId(a[2]);
        contacts.acceptFriendRequest(accept).toBlocking().first();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** @return the user id, token and card of a new user signed in with one card */
    private String[] user(String mobile, String name) {
        // signIn returns the user id. The token is read only after it, so it belongs to this
        // session.
        String userId = host.signIn(mobile, "secret1");
        TNPCardInputForm form = new TNPCardInputForm();
        form.setTitle(name);
        String feedId = new CardModel().createCard(form).toBlocking().first().getFeedId();
        new CardModel().incrementUpdateCardFeeds().toBlocking().first();
        return new String[]{userId, SharedPreferencesUtil.getInstance().getToken(), feedId};
    }

    /**
     * Writes only the stored id and token, so later requests use the earlier session with no new
     * sign-in.
     */
    private static void as(String[] user) {
        SharedPreferencesUtil.getInstance().putUserId(user[0]);
        SharedPreferencesUtil.getInstance().putToken(user[1]);
    }

    /**
     * Unlike a waiting lookup, this reads the started intent at once. It only suits clicks that
     * start a screen synchronously, and it fails with a null pointer if nothing was started.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private JYMainFunctionActivity contactsTab() {
        // Opens the main screen on page index 1, the contacts tab.
        return Robolectric.buildActivity(JYMainFunctionActivity.class, new Intent().putExtra("indexPage", 1)).setup().get();
    }

    @Test
    public void eachFriendCountsTheOtherAndFindsItInTheFriendList() throws Exception {
        // Checks the second user first and then the first, switching sessions, so each side of the
        // accepted friendship is verified.
        for (String[] me : new String[][]{b, a}) {
            as(me);
            JYMainFunctionActivity tab = contactsTab();
            TextView friends = tab.findViewById(R.id.tv_contact_main_friend_num);
            // The friend count arrives asynchronously, and exactly one friend is expected on
            // either side.
            assertTrue(host.runUntil(() -> "1".equals(friends.getText().toString()), 5000));
            tab.findViewById(R.id.rl_contact_main_friend_item).performClick();
            ContactListActivity list = next(tab, ContactListActivity.class);
            RecyclerView rows = list.findViewById(R.id.lv_contact_list_contact);
            assertTrue(host.runUntil(() -> rows.findViewHolderForAdapterPosition(0) != null, 5000));
            TextView title = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_contact_feed_title);
            // The comparison is by reference, which works because me is one of the two field
            // arrays. Each user must see the other's card title.
            assertEquals(me == a ? "李老师" : "张老师", title.getText().toString());
        }
    }

    @Test
    public void theMenuReturnsTheCardChosenInIt() throws Exception {
        JYMainFunctionActivity tab = contactsTab();
        // The menu is found by its label text in the tab's window.
        withText(tab.getWindow().getDecorView(), tab.getString(R.string.contact_menu)).performClick();
        ContactRightMenuActivity menu = next(tab, ContactRightMenuActivity.class);
        RecyclerView items = menu.findViewById(R.id.lv_item_click);
        // This wait is not asserted, so a missing first row surfaces as a null holder on the next
        // line.
        host.runUntil(() -> items.findViewHolderForAdapterPosition(0) != null, 3000);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The menu starts the chooser for a result, so the intent is taken from the for-result
        // queue.
        Intent choose = shadowOf(menu).getNextStartedActivityForResult().intent;
        CommonChooseCardActivity chooser = Robolectric.buildActivity(CommonChooseCardActivity.class, choose).setup().get();
        GridView cards = chooser.findViewById(R.id.gridView_choose_card);
        assertTrue(host.runUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1, 3000));
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        withText(chooser.getWindow().getDecorView(), chooser.getString(R.string.ok)).performClick();
        // The session is the first user after setUp, so the chooser returns that user's only card.
        assertEquals(a[2], shadowOf(chooser).getResultIntent().getStringExtra("feedId"));

        // Handing the chooser's result to the menu must make the menu finish and pass on the same
        // feed id with RESULT_OK.
        shadowOf(menu).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertTrue(menu.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        assertEquals(a[2], shadowOf(menu).getResultIntent().getStringExtra("feedId"));
    }

    private ContactListActivity list(int source, int enterType) {
        // Every list is opened for the first user's card. Source and enter_type are the variables.
        Intent intent = new Intent().putExtra("feedId", a[2]).putExtra("source", source).putExtra("enter_type", enterType);
        return Robolectric.buildActivity(ContactListActivity.class, intent).setup().get();
    }

    private View row(ContactListActivity list) throws Exception {
        RecyclerView rows = list.findViewById(R.id.lv_contact_list_contact);
        // Waits for the list to be visible as well as filled, so a visible empty-state layout is
        // not taken for a loaded list.
        assertTrue(host.runUntil(() -> rows.getVisibility() == View.VISIBLE && rows.findViewHolderForAdapterPosition(0) != null, 5000));
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void theSourcePicksTheListWhichFiltersAndReturnsTheTappedContact() throws Exception {
        // With source 2 the first user has no entries, so the empty layout appears.
        ContactListActivity services = list(2, 1);
        assertTrue(host.runUntil(() -> services.findViewById(R.id.rl_contact_list_empty).getVisibility() == View.VISIBLE, 5000));

        ContactListActivity friends = list(1, 1);
        // Waits until the friend is loaded, so the filter below runs on real data.
        row(friends);
        EditText search = friends.findViewById(R.id.search_edit);
        // A keyword that matches no contact shows the empty layout at once. The assertion does not
        // wait, so filtering runs on the main thread.
        search.setText("王");
        assertEquals(View.VISIBLE, friends.findViewById(R.id.rl_contact_list_empty).getVisibility());
        // A keyword contained in the friend's title brings the row back.
        search.setText("李");
        // With enter_type 1 a tap returns the tapped contact as a TNPFeed under CONTACT_FEED and
        // closes the list.
        row(friends).findViewById(R.id.rl_contact_feed_item).performClick();
        TNPFeed picked = (TNPFeed) shadowOf(friends).getResultIntent().getSerializableExtra(CommonConfig.CONTACT_FEED);
        assertEquals(b[2], picked.getFeedId());
        assertTrue(friends.isFinishing());
    }

    @Test
    public void aLongPressRenamesTheContact() throws Exception {
        // With enter_type 0 a long press opens an actions dialog instead of returning the contact.
        ContactListActivity friends = list(1, 0);
        row(friends).findViewById(R.id.rl_contact_feed_item).performLongClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        withText(actions.getWindow().getDecorView(), friends.getString(R.string.edit)).performClick();
        // The edit action replaces the latest dialog with an AlertDialog whose custom view is the
        // name field.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(rename).getView()).setText("李校长");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new name shows only after the update round trip. findViewById returns the first
        // title in the list, the only friend here.
        assertTrue(host.runUntil(() -> "李校长".equals(((TextView) friends.findViewById(R.id.tv_contact_feed_title)).getText().toString()), 5000));
    }
}
