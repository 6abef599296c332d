/*
 * Setting up a beacon runs in three steps. initDataFromFront copies the intent extras into fields,
 * onCreateContentView puts the address and the name into the layout, and the confirm button calls
 * bindDevice, which sends the card, the address and the edited name through BeaconManagerModel.
 * Only a successful bind sets RESULT_OK. Leaving by the back button finishes with no result set,
 * which the caller sees as cancelled.
 */
package com.syvero.beacon.manager.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.beacon.R;
import com.syvero.beacon.manager.model.BeaconManagerModel;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;

/**
 * Sets up a beacon found nearby for the card feedId: shows its Bluetooth address (mac_addr) and
 * its name (device_info), which the user may change, and on confirm binds it to the card on the
 * backend; the result is RESULT_OK once it is bound.
 */
public class BeaconInitDeviceActivity extends BaseTitleActivity {

    private String mac;
    private String deviceName;
    private String feedId;
    private EditText nameView;

    @Override
    public void initDataFromFront() {
        // A missing extra leaves the field null; the address is then shown empty and sent as null.
        mac = getIntent().getStringExtra("mac_addr");
        deviceName = getIntent().getStringExtra("device_info");
        feedId = getIntent().getStringExtra("feedId");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder hb = new Header.Builder(this, headerLayout);
        hb.setTitle(R.string.beacon_init_device);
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
        View view = View.inflate(this, R.layout.activity_beacon_init_device, null);
        ((TextView) view.findViewById(R.id.tv_beacon_init_mac)).setText(mac);
        nameView = (EditText) view.findViewById(R.id.et_beacon_init_name);
        nameView.setText(deviceName);
        view.findViewById(R.id.btn_beacon_init_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDevice();
            }
        });
        return view;
    }

    private void bindDevice() {
        showLoadingDialog(false);
        // The name is read from the field at the moment of the tap and trimmed, so leading and
        // trailing spaces are never sent; a blank field goes as an empty name.
        new BeaconManagerModel().bindDevice(feedId, mac, nameView.getText().toString().trim(), new ToonModelListener<Object>() {
            @Override
            public void onSuccess(MetaBean meta, Object data) {
                dismissLoadingDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int code) {
                // The screen stays open with the user's input, so confirm can be tapped again.
                dismissLoadingDialog();
                ToastUtil.showTextViewPrompt(getString(R.string.beacon_init_failed));
            }
        });
    }
}
