/*
 * Fills a form from the card passed in the intent and turns the edited form back into an update
 * request. initDataFromFront reads the card into cardResult, onCreateContentView copies its text
 * fields, its sex and blood codes and its link fields into the inflated views, and save reads the
 * same views back through text and checked, so the view ids used in both places must stay in step.
 * Once the server accepts the update, the stored cards are synced on an io thread and saved
 * finishes on the main thread. mSubscription holds that sync so that onDestroy can drop it.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.bean.CardConfigFieldBean;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.rxevent.RefreshWorkBenchEvent;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.toontnp.card.TNPUpdateCardInput;
import com.syvero.toon.common.toontnp.card.TNPUpdateCardResult;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The form of a card's basic information, opened from the card preview with extra "data" (the
 * card): its name, intro, introduction, sex, birthday, blood type, places, school, professional,
 * occupation, interests and links (phone, email, address, web address). 保存 refuses an empty name,
 * else saves the card through CardModel.updateCard, syncs the stored cards and answers RESULT_OK
 * with the card's "feedId", so that the preview loads the card again.
 */
public class CardBasicInfoActivity extends BaseTitleActivity {

    /** the sex codes in the order of the sex buttons, and the blood type codes likewise */
    private static final int[] SEX_IDS = {R.id.rb_card_info_male, R.id.rb_card_info_female};
    /**
     * Index i holds the button for code i + 1: blood code 3 checks rb_card_info_blood_ab, and
     * saving with that button checked sends 3 again.
     */
    private static final int[] BLOOD_IDS = {R.id.rb_card_info_blood_a, R.id.rb_card_info_blood_b,
            R.id.rb_card_info_blood_ab, R.id.rb_card_info_blood_o};

    /** the link fields: their field id and their text field */
    private static final int[][] LINKS = {{4, R.id.et_card_info_phone}, {6, R.id.et_card_info_email},
            {7, R.id.et_card_info_address}, {83, R.id.et_card_info_net_address}};

    /**
     * Null when the intent carries no "data"; the form then starts blank and save does nothing.
     */
    private TNPGetListCardResult cardResult;
    private View rootView;
    /**
     * Holds the stored-card sync started after a successful update, so that it can be unsubscribed
     * when the screen is destroyed.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    public void initDataFromFront() {
        cardResult = (TNPGetListCardResult) getIntent().getSerializableExtra("data");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.card_basic_info_title)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightButton(R.string.card_save, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        rootView = View.inflate(this, R.layout.activity_card_basic_info, null);
        // Without a card, every field keeps its layout default.
        if (cardResult != null) {
            fill(R.id.et_card_info_title, cardResult.getTitle());
            fill(R.id.et_card_info_subtitle, cardResult.getSubtitle());
            fill(R.id.et_card_info_summary, cardResult.getSummary());
            fill(R.id.et_card_info_birthday, cardResult.getBirthday());
            fill(R.id.et_card_info_live_place, cardResult.getLivePlace());
            fill(R.id.et_card_info_birth_place, cardResult.getBirthPlace());
            fill(R.id.et_card_info_school, cardResult.getSchool());
            fill(R.id.et_card_info_professional, cardResult.getProfessional());
            fill(R.id.et_card_info_occupation, cardResult.getOccupation());
            fill(R.id.et_card_info_interest, cardResult.getInterest());
            // Sex and blood type are 1-based codes, so a code of 0 or one past the button count
            // leaves the group unchecked.
            check(R.id.rg_card_info_sex, SEX_IDS, cardResult.getSex());
            check(R.id.rg_card_info_blood, BLOOD_IDS, cardResult.getBloodType());
            // Only field ids listed in LINKS reach the form and other ids are skipped; if an id
            // occurs twice, the later value wins because each match overwrites the text.
            if (cardResult.getConfigFieldValueList() != null) {
                for (CardConfigFieldBean field : cardResult.getConfigFieldValueList()) {
                    for (int[] link : LINKS) {
                        if (link[0] == field.getFieldId()) {
                            fill(link[1], field.getFieldValue());
                        }
                    }
                }
            }
        }
        return rootView;
    }

    private void fill(int id, String value) {
        ((EditText) rootView.findViewById(id)).setText(value);
    }

    private String text(int id) {
        return ((EditText) rootView.findViewById(id)).getText().toString().trim();
    }

    /**
     * @param code 1 for the first button, 2 for the second, ...; anything else checks none
     */
    private void check(int groupId, int[] buttonIds, int code) {
        // Codes below 1 or above the button count are ignored, which keeps buttonIds[code - 1]
        // within the array.
        if (code >= 1 && code <= buttonIds.length) {
            ((RadioGroup) rootView.findViewById(groupId)).check(buttonIds[code - 1]);
        }
    }

    /**
     * @return the code of the checked button (see check), 0 when none is checked
     */
    private int checked(int groupId, int[] buttonIds) {
        // RadioGroup answers -1 when nothing is checked; that matches no button id, so the loop
        // falls through to 0.
        int id = ((RadioGroup) rootView.findViewById(groupId)).getCheckedRadioButtonId();
        for (int i = 0; i < buttonIds.length; i++) {
            if (buttonIds[i] == id) {
                return i + 1;
            }
        }
        return 0;
    }

    private void save() {
        // Without the card there is no feedId to update, so saving does nothing.
        if (cardResult == null) {
            return;
        }
        // text trims, so a name made only of spaces counts as empty and is refused.
        String title = text(R.id.et_card_info_title);
        if (title.isEmpty()) {
            ToastUtil.showTextViewPrompt(this, getString(R.string.card_name_empty));
            return;
        }
        TNPUpdateCardInput input = new TNPUpdateCardInput();
        input.setFeedId(cardResult.getFeedId());
        input.setTitle(title);
        input.setSubtitle(text(R.id.et_card_info_subtitle));
        input.setSummary(text(R.id.et_card_info_summary));
        input.setBirthday(text(R.id.et_card_info_birthday));
        input.setLivePlace(text(R.id.et_card_info_live_place));
        input.setBirthPlace(text(R.id.et_card_info_birth_place));
        input.setSchool(text(R.id.et_card_info_school));
        input.setProfessional(text(R.id.et_card_info_professional));
        input.setOccupation(text(R.id.et_card_info_occupation));
        input.setInterest(text(R.id.et_card_info_interest));
        input.setSex(checked(R.id.rg_card_info_sex, SEX_IDS));
        input.setBloodType(checked(R.id.rg_card_info_blood, BLOOD_IDS));
        // All four links are always sent, filled or not, so a field the user cleared goes out with
        // an empty value instead of being left out of the request.
        List<CardConfigFieldBean> links = new ArrayList<>();
        for (int[] link : LINKS) {
            CardConfigFieldBean field = new CardConfigFieldBean();
            field.setFieldId(link[0]);
            field.setFieldValue(text(link[1]));
            // a link with a value is shown
            field.setStatus(text(link[1]).isEmpty() ? 0 : 1);
            links.add(field);
        }
        input.setConfigFieldValueList(links);
        // The loading dialog stays up until either onFail or saved dismisses it.
        showLoadingDialog(true);
        new CardModel().updateCard(input, new ToonModelListener<TNPUpdateCardResult>() {
            @Override
            public void onSuccess(MetaBean meta, TNPUpdateCardResult data) {
                // The sync's outcome is ignored: success and error both lead to saved, so a failed
                // local sync still closes the screen once the server update has succeeded.
                mSubscription.add(new CardModel().incrementUpdateCardFeeds()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(stored -> saved(), e -> saved()));
            }

            @Override
            public void onFail(int code) {
                // On failure the form stays open with its input, so the user can correct it and
                // save again.
                dismissLoadingDialog();
                ToastUtil.showTextViewPrompt(CardBasicInfoActivity.this, ErrorCodeUtil.getMessage(code).userMessage);
            }
        });
    }

    /**
     * The workbench and its card popup show the saved card (RefreshWorkBenchEvent type 0), and the
     * preview loads it again.
     */
    private void saved() {
        dismissLoadingDialog();
        // Both the visiting and the visited feed ids are set to this card's feedId.
        RefreshWorkBenchEvent event = new RefreshWorkBenchEvent();
        event.setVisitFeedId(cardResult.getFeedId());
        event.setBeVisitFeedId(cardResult.getFeedId());
        event.setRefreshType(0);
        RxBus.getInstance().send(event);
        Intent intent = new Intent();
        intent.putExtra("feedId", cardResult.getFeedId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops a pending sync from calling saved on the
        // finished screen.
        mSubscription.unsubscribe();
        super.onDestroy();
    }
}
