/*
 * Shows two radio choices and checks the one matching the caller's permission type. On Done the
 * checked button is turned into three extras: the type number, its display title from the string
 * resources, and a card list. The card list is sent empty whichever choice is made.
 */
package com.syvero.toon.business.trends.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

import java.util.ArrayList;

/**
 * Chooses who may read a trend: everyone (permission type 1) or only its poster (2); the
 * "permissionType" extra marks the current choice. Done answers RESULT_OK with "permissionType",
 * its title "permission_title" and "feed_id_list", the cards chosen to read it (none for these
 * two choices).
 */
public class TrendsAuthorizeActivity extends BaseTitleActivity {

    /**
     * The values sent as "permissionType"; only these two are ever answered.
     */
    static final int PERMISSION_PUBLIC = 1;
    static final int PERMISSION_PRIVATE = 2;

    private RadioGroup mChoices;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.trends_permission_title);
        builder.setLeftButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sets no result, so the caller keeps its earlier choice.
                finish();
            }
        });
        builder.setRightButton(R.string.trends_text_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any checked id other than the private button, including none checked (-1),
                // counts as public.
                boolean isPrivate = mChoices.getCheckedRadioButtonId() == R.id.trends_permission_private;
                Intent data = new Intent();
                data.putExtra("permissionType", isPrivate ? PERMISSION_PRIVATE : PERMISSION_PUBLIC);
                data.putExtra("permission_title", getString(isPrivate
                        ? R.string.trends_permission_private : R.string.trends_permission_public));
                // An empty list is still put in the intent, so the caller always finds
                // "feed_id_list" present, as a serializable list of ContactHeadBean.
                data.putExtra("feed_id_list", new ArrayList<ContactHeadBean>());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_trends_authorize, null);
        mChoices = (RadioGroup) view.findViewById(R.id.trends_permission_choices);
        // A missing extra, or any value other than 2, checks public. For example, type 3 opens
        // with public checked, and Done then answers 1.
        int current = getIntent().getIntExtra("permissionType", PERMISSION_PUBLIC);
        ((RadioButton) view.findViewById(current == PERMISSION_PRIVATE
                ? R.id.trends_permission_private : R.id.trends_permission_public)).setChecked(true);
        return view;
    }
}
