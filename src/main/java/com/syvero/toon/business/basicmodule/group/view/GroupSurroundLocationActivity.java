/*
 * Lets the user give a group's location or choose none, returning the answer to the opener. The
 * address field starts from the intent's "address" and the coordinate field starts empty. The use
 * button checks both fields. It returns a TNPUserCommonPosition under "address", or stays open
 * with a hint toast when a check fails. The none button returns "type" set to "1" instead.
 */
package com.syvero.toon.business.basicmodule.group.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.user.TNPUserCommonPosition;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * Choosing whether and where a group is located (OpenGroupAssist.openGroupSurroundLocation, the
 * current address under "address"): the address and its coordinates ("latitude,longitude") are
 * typed and returned as "address" (a TNPUserCommonPosition), or no location is chosen, returned as
 * "type", as the group info reads them.
 */
public class GroupSurroundLocationActivity extends GroupExtrasActivity {

    @Override
    protected int getTitleId() {
        return R.string.group_location_title;
    }

    @Override
    protected void showContent() {
        // Prefilled with the address the opener passed; null leaves the field empty.
        final EditText address = addField(R.id.et_group_address, R.string.group_location_address_hint, getIntent().getStringExtra("address"));
        final EditText coordinate = addField(R.id.et_group_coordinate, R.string.group_location_coordinate_hint, null);
        addButton(getString(R.string.group_location_use), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String place = address.getText().toString().trim();
                // For example, "30.5, 114.3" splits into "30.5" and " 114.3", and each part is
                // trimmed and parsed. Fewer than two parts throws ArrayIndexOutOfBoundsException,
                // and non-numbers throw NumberFormatException; both are RuntimeExceptions, so
                // latLng becomes null. Parts after the second are ignored.
                String[] latLng = coordinate.getText().toString().split(",");
                try {
                    // Passing through Double normalises the text; for example, " 30 " becomes
                    // "30.0".
                    latLng = new String[]{String.valueOf(Double.parseDouble(latLng[0].trim())),
                            String.valueOf(Double.parseDouble(latLng[1].trim()))};
                } catch (RuntimeException e) {
                    latLng = null;
                }
                // A blank address or unusable coordinates shows the coordinate hint and keeps the
                // screen open.
                if (TextUtils.isEmpty(place) || latLng == null) {
                    ToastUtil.showTextViewPrompt(GroupSurroundLocationActivity.this, getString(R.string.group_location_coordinate_hint));
                    return;
                }
                TNPUserCommonPosition position = new TNPUserCommonPosition();
                // The typed address serves as both the position's name and its detail.
                position.setName(place);
                position.setLocationDetail(place);
                // Written back as "latitude,longitude" with no space, for example "30.5,114.3".
                position.setLocationCoordinate(latLng[0] + "," + latLng[1]);
                setResult(RESULT_OK, new Intent().putExtra("address", position));
                finish();
            }
        });
        addButton(getString(R.string.group_location_none), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "type" "1" stands for no location; no "address" extra is sent with it.
                setResult(RESULT_OK, new Intent().putExtra("type", "1"));
                finish();
            }
        });
    }
}
