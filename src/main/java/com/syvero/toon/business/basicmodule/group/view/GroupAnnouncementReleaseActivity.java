/*
 * Lets a card write an announcement and post it to a group. The single field's text is trimmed and
 * refused with a prompt when empty; otherwise it is sent with the group and card ids from the
 * extras through the base class's load(), and the screen closes with RESULT_OK once the call
 * answers.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.TNPGroupService;
import com.syvero.toon.common.toontnp.group.TNPGroupAnnouncementInput;
import com.syvero.toon.common.utils.ToastUtil;

import rx.functions.Action1;

/**
 * Releasing an announcement in a group (OpenGroupAssist.openGroupReleaseAnnouncement): the leader card
 * ("visitFeedId") writes it and posts it to the group ("beVisitFeedId"); an empty one is refused.
 * Posting answers RESULT_OK.
 */
public class GroupAnnouncementReleaseActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_announcement_release_title;
    }

    @Override
    protected void showContent() {
        // Kept final so the button's listener can read the field's text at the moment of the tap;
        // passing null text leaves the field empty at start.
        final EditText content = addField(R.id.et_group_announcement, R.string.group_announcement_hint, null);
        addButton(getString(R.string.group_announcement_release), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means text made only of spaces counts as empty and is refused.
                String text = content.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showTextViewPrompt(GroupAnnouncementReleaseActivity.this, getString(R.string.group_announcement_empty));
                    return;
                }
                TNPGroupAnnouncementInput input = new TNPGroupAnnouncementInput();
                input.setFeedId(getIntent().getStringExtra("beVisitFeedId"));
                input.setCardFeedId(getIntent().getStringExtra("visitFeedId"));
                input.setContent(text);
                // On failure load() only shows a prompt, so the screen stays open with the text
                // kept for another try.
                load(TNPGroupService.addAnnouncement(input), new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }
}
