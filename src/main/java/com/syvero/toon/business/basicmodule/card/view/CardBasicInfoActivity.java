package com.syvero.toon.business.basicmodule.card.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.ui.view.Header;

/**
 * A card's basic information, opened from the card preview with extra "data" (the card): shows
 * its name, intro, number and introduction. Leaving answers RESULT_OK with the card's "feedId",
 * so the preview loads the card again.
 */
public class CardBasicInfoActivity extends BaseTitleActivity {

    private TNPGetListCardResult cardResult;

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
                        onBackPressed();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_card_plain_info, null);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.ll_card_plain_info);
        if (cardResult != null) {
            addRow(list, R.string.card_basic_info_name, cardResult.getTitle());
            addRow(list, R.string.card_basic_info_subtitle, cardResult.getSubtitle());
            addRow(list, R.string.card_number, cardResult.getCardNumber());
            addRow(list, R.string.card_introduce, cardResult.getSummary());
        }
        return view;
    }

    private void addRow(LinearLayout list, int name, String value) {
        View item = View.inflate(this, R.layout.item_card_link, null);
        ((TextView) item.findViewById(R.id.tv_link_name)).setText(name);
        ((TextView) item.findViewById(R.id.tv_link_value)).setText(value);
        list.addView(item);
    }

    @Override
    public void onBackPressed() {
        if (cardResult != null) {
            Intent intent = new Intent();
            intent.putExtra("feedId", cardResult.getFeedId());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
