package com.syvero.toon.business.basicmodule.card.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

/**
 * Deleting a card that still owns groups, opened with extra "feedId": the card cannot be deleted
 * yet, and the screen says that its groups must be handed over or dissolved first.
 */
public class CardDeleteActivity extends BaseTitleActivity {

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.card_delete_title)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_card_plain_info, null);
        TextView hint = new TextView(this);
        hint.setText(R.string.card_delete_has_group);
        hint.setTextColor(getResources().getColor(R.color.card_text_color));
        hint.setTextSize(16);
        ((LinearLayout) view.findViewById(R.id.ll_card_plain_info)).addView(hint);
        return view;
    }
}
