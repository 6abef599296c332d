/*
 * Shows the creating card's completeness and the phone book's state, with buttons to mend each and
 * one to try the creation again. showContent first draws with the degree handed in the extras, and
 * onResume fetches the card's current degree and redraws, so returning from the card settings or
 * the phone book shows the new state. show() clears the lines and rebuilds them together with the
 * three buttons. The mend screens' results are not read; only a successful creation started from
 * here is relayed to the caller, closing this screen.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.content.Intent;
import android.view.View;

import com.syvero.toon.R;
import com.syvero.toon.business.addressbook.provider.IAddressBookProvider;
import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.toon.business.basicmodule.group.mutual.OpenGroupAssist;
import com.syvero.toon.common.toontnp.group.TNPInviteGroupMemberInput;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import java.util.List;

import rx.functions.Action1;

/**
 * Shown instead of group creation when the creating card ("createFeedId") is not complete enough
 * or the phone book is not open (OpenGroupAssist): says what is missing (the card's completeness,
 * "cardPerfectDegree", and the phone book), leads to the card's settings and to the phone book
 * where it is mended, and, back here, tries the creation again. The creation's result is handed on.
 */
public class CreateGroupRemindActivity extends GroupExtrasActivity {

    /**
     * Request code for the card settings and the phone book; their results are not read, since
     * onResume rereads the state instead.
     */
    private static final int REQUEST_MEND = 1;
    /**
     * Request code for the restarted creation; only its RESULT_OK is relayed in onActivityResult.
     */
    private static final int REQUEST_CREATE = 2;

    @Override
    protected int getTitleId() {
        return R.string.create_group_remind_title;
    }

    @Override
    protected void showContent() {
        // A missing extra draws a degree of 0 until onResume fetches the real one.
        show(getIntent().getIntExtra("cardPerfectDegree", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ICardProvider cards = PublicProviderUtils.getProvider(ICardProvider.class);
        // The degree is fetched from the card provider on every resume, so a change made on the
        // card settings screen shows on return.
        load(cards.getCardPerfectDegree(getIntent().getStringExtra("createFeedId")), new Action1<Integer>() {
            @Override
            public void call(Integer degree) {
                show(degree);
            }
        });
    }

    private void show(int degree) {
        // show runs at start and again on every resume, so the previous lines are cleared before
        // new ones are added.
        clearLines();
        addLine(getString(R.string.create_group_remind_degree, degree));
        // The phone-book state is read from shared preferences at each redraw, so opening it
        // elsewhere shows here after a resume.
        addLine(getString(SharedPreferencesUtil.getInstance().isOpenPhoneStatus()
                ? R.string.create_group_remind_phone_open : R.string.create_group_remind_phone_closed));
        addButton(getString(R.string.create_group_remind_card), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedId = getIntent().getStringExtra("createFeedId");
                // Opens the creating card's settings, passing the card's feed as the local feed
                // store has it.
                PublicProviderUtils.getProvider(ICardProvider.class).openCardSettingActivity(CreateGroupRemindActivity.this,
                        feedId, FeedProvider.getInstance().getFeedById(feedId), REQUEST_MEND);
            }
        });
        addButton(getString(R.string.create_group_remind_phone), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the phone book list under REQUEST_MEND, with the arguments as they stand.
                PublicProviderUtils.getProvider(IAddressBookProvider.class).openAddressBookList(CreateGroupRemindActivity.this,
                        null, 4, 0, REQUEST_MEND);
            }
        });
        addButton(getString(R.string.create_group_remind_continue), new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Restarts the creation at the category choice, carrying the invited members, the
                // school and the creating card; the rest of the flow is chosen again from there.
                new OpenGroupAssist().openChooseClassifyForCreateGroup(CreateGroupRemindActivity.this,
                        (List<TNPInviteGroupMemberInput>) intent.getSerializableExtra("groupInviteMembers"),
                        intent.getStringExtra("school"), intent.getStringExtra("createFeedId"), REQUEST_CREATE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful creation's data goes to this screen's caller and the screen closes; any
        // other result leaves it open.
        if (requestCode == REQUEST_CREATE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
