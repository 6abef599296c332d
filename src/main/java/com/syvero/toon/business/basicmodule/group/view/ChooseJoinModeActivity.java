package com.syvero.toon.business.basicmodule.group.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syvero.toon.R;

/**
 * The screen for choosing how cards join a group (OpenGroupAssist.openChooseJoinModeActivityForResult):
 * shows the join method it was handed ("enrollType"); a tap on one returns it as "enrollType",
 * "1" anyone joins at once, "2" the leader approves each request.
 */
public class ChooseJoinModeActivity extends GroupExtrasActivity {

    static final String ENROLL_FREE = "1";
    static final String ENROLL_APPROVE = "2";

    @Override
    protected int getTitleId() {
        return R.string.group_join_mode_title;
    }

    /** @return the name of the join method; the free one for none */
    static String joinModeName(Context context, String enrollType) {
        return context.getString(ENROLL_APPROVE.equals(enrollType) ? R.string.group_join_mode_approve : R.string.group_join_mode_free);
    }

    @Override
    protected void showContent() {
        addLine(joinModeName(this, getIntent().getStringExtra("enrollType")));
        for (final String enrollType : new String[]{ENROLL_FREE, ENROLL_APPROVE}) {
            addButton(joinModeName(this, enrollType), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putExtra("enrollType", enrollType));
                    finish();
                }
            });
        }
    }
}
