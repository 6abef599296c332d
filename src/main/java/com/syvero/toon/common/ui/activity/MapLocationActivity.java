package com.syvero.toon.common.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.models.bean.PluginMapLocationBean;
import com.syvero.toon.common.toontnp.user.TNPUserCommonPosition;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.Locale;

/**
 * The map screen, without a map (maps are an outside service): it shows a place as text, or
 * (EXTRA_PICK) takes the place the user types and hands it back. The kind of place asked
 * (EXTRA_LOCATION_TYPE) picks the answer: LOCATION_TYPE_TRENDS answers RESULT_TRENDS with a
 * PluginMapLocationBean under "mapLocationBean", any other kind RESULT_OK with a
 * TNPUserCommonPosition under "address". A typed place has no coordinate but 0,0.
 */
public class MapLocationActivity extends BaseTitleActivity {

    public static final String EXTRA_PICK = "pick";
    public static final String EXTRA_LOCATION_TYPE = "locationType";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    /** the animations of closing, as two resource ids, or none */
    public static final String EXTRA_CLOSE_ANIM = "closeAnim";

    /** the place of a trend */
    public static final int LOCATION_TYPE_TRENDS = 4;
    /** the result code of a trend's place */
    public static final int RESULT_TRENDS = 1500;

    private boolean pick;
    private EditText placeInput;

    @Override
    public void initDataFromFront() {
        pick = getIntent().getBooleanExtra(EXTRA_PICK, false);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        builder.setTitle(TextUtils.isEmpty(title) ? getString(R.string.map_location_title) : title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (pick) {
            builder.setRightButton(R.string.confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickPlace(placeInput.getText().toString().trim());
                }
            });
        }
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_map_location, null);
        TextView placeText = (TextView) view.findViewById(R.id.tv_map_location_place);
        placeInput = (EditText) view.findViewById(R.id.et_map_location_place);
        if (pick) {
            placeText.setVisibility(View.GONE);
        } else {
            placeInput.setVisibility(View.GONE);
            placeText.setText(getString(R.string.map_location_coordinate, String.format(Locale.US, "%.6f",
                    getIntent().getDoubleExtra(EXTRA_LATITUDE, 0)), String.format(Locale.US, "%.6f",
                    getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0))));
        }
        return view;
    }

    /**
     * Hands the place typed back to the opener, in the form its kind asks.
     */
    void pickPlace(String place) {
        if (TextUtils.isEmpty(place)) {
            ToastUtil.showTextViewPrompt(getString(R.string.map_location_empty));
            return;
        }
        Intent data = new Intent();
        if (getIntent().getIntExtra(EXTRA_LOCATION_TYPE, 0) == LOCATION_TYPE_TRENDS) {
            PluginMapLocationBean location = new PluginMapLocationBean();
            location.setLocation(place);
            data.putExtra("mapLocationBean", location);
            setResult(RESULT_TRENDS, data);
        } else {
            TNPUserCommonPosition position = new TNPUserCommonPosition();
            position.setName(place);
            position.setLocationDetail(place);
            position.setLocationCoordinate("0,0");
            data.putExtra("address", position);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        int[] anim = getIntent().getIntArrayExtra(EXTRA_CLOSE_ANIM);
        if (anim != null) {
            overridePendingTransition(anim[0], anim[1]);
        }
    }
}
