/*
 * Collects an address and optional coordinates for the card named by the intent's feedId and sends
 * them as one location update. The form starts empty. save validates the address, builds a
 * TNPUpdateLocationInput and calls CardModel.updateLocation, whose listener either closes the
 * screen with RESULT_OK or shows the mapped error and keeps the form open.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.model.CardModel;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.card.TNPUpdateLocationInput;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

/**
 * The form of a card's location, opened with extra "feedId" (the card): its address and its
 * coordinates. 保存 refuses an empty address, else saves them through CardModel.updateLocation and
 * answers RESULT_OK.
 */
public class CardLocationActivity extends BaseTitleActivity {

    /**
     * Read from the intent and sent unchanged in the update.
     */
    private String feedId;
    private View rootView;

    @Override
    public void initDataFromFront() {
        feedId = getIntent().getStringExtra("feedId");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.card_setting_location)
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
        rootView = View.inflate(this, R.layout.activity_card_location, null);
        return rootView;
    }

    /**
     * Trims surrounding spaces, so blank entries count as empty.
     */
    private String text(int id) {
        return ((EditText) rootView.findViewById(id)).getText().toString().trim();
    }

    private void save() {
        String address = text(R.id.et_location_address);
        // A blank address stops the save before any request is built.
        if (address.isEmpty()) {
            ToastUtil.showTextViewPrompt(this, getString(R.string.card_location_empty));
            return;
        }
        TNPUpdateLocationInput input = new TNPUpdateLocationInput();
        input.setFeedId(feedId);
        input.setLocation(address);
        String latitude = text(R.id.et_location_latitude);
        String longitude = text(R.id.et_location_longitude);
        // Coordinates are sent only when both halves are filled, joined latitude first: 39.9 and
        // 116.4 become "39.9,116.4". One half alone sends no coordinate, and the text is not
        // checked to be numeric.
        if (!latitude.isEmpty() && !longitude.isEmpty()) {
            input.setLocationCoordinate(latitude + "," + longitude);
        }
        // Shown before the request and dismissed in both listener branches.
        showLoadingDialog(true);
        new CardModel().updateLocation(input, new ToonModelListener<Object>() {
            @Override
            public void onSuccess(MetaBean meta, Object data) {
                dismissLoadingDialog();
                // No data is put in the result; the caller only learns that the location was
                // saved.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int code) {
                dismissLoadingDialog();
                ToastUtil.showTextViewPrompt(CardLocationActivity.this, ErrorCodeUtil.getMessage(code).userMessage);
            }
        });
    }
}
