/*
 * Builds a titled screen whose back button closes it and whose whole content is one centred text
 * view holding a fixed message.
 */
package com.syvero.toon.ta.mystuffs.home.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * The rules of the credit points ("flag" names whose); the app holds none, so the screen says so.
 */
public class CreditRuleActivity extends BaseTitleActivity {

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder hb = new Header.Builder(this, headerLayout);
        hb.setTitle(R.string.credit_rule);
        hb.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return hb.build();
    }

    @Override
    public View onCreateContentView() {
        // Built in code with no layout file; CENTER places the text in the middle of the view's
        // own bounds.
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText(R.string.credit_rule_empty);
        return empty;
    }
}
