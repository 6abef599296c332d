/*
 * A titled screen with Cancel and Done in its header around one text field. mEditText is set in
 * onCreateContentView and read when Done is tapped, so the field must exist before any header
 * button can act.
 */
package com.syvero.toon.business.trends.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * Writes the text of a trend item: starts on the "param_text" extra and answers RESULT_OK with
 * the text written as "param_text" when done; cancel answers nothing.
 */
public class RichEditTextActivity extends BaseTitleActivity {

    private EditText mEditText;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.trends_text_title);
        builder.setLeftButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
            }
        });
        builder.setRightButton(R.string.trends_text_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Leading and trailing spaces are dropped, so a text of only spaces comes back as
                // an empty string rather than as no extra.
                data.putExtra("param_text", mEditText.getText().toString().trim());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_rich_edit_text, null);
        mEditText = (EditText) view.findViewById(R.id.rich_text_input);
        // With no extra the field starts empty; otherwise the cursor is put after the given text
        // so typing continues it.
        String text = getIntent().getStringExtra("param_text");
        if (text != null) {
            mEditText.setText(text);
            mEditText.setSelection(text.length());
        }
        return view;
    }
}
