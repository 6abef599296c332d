package com.syvero.toon.business.qrcode.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.qrcode.bean.ScanResultConfig;
import com.syvero.toon.business.qrcode.utils.QRCodeUtils;
import com.syvero.toon.business.qrcode.utils.ScanResultUti;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;

import java.util.List;

/**
 * The scanner. The camera is a device: it hands each frame to decodeFrame, which reads the QR code
 * in it; a text scanned elsewhere can also be typed or pasted into the field and confirmed. What is
 * scanned is handled here by ScanResultUti when "handleResult" is 1, else handed back to the
 * caller as this screen's result (extra "scanResult"). Extras: "backTitle" the back button's
 * label, "message" the hint under the viewfinder.
 */
public class ScannerActivity extends BaseTitleActivity {

    private String mBackTitle;
    private String mMessage;
    private int mHandleResult;
    private EditText mInputView;
    private Button mConfirmButton;
    private ScanResultUti mScanResultUti;
    private List<ScanResultConfig> mScanConfigs;
    /** true while a message about the last scan shows: scans are then let go */
    private boolean mPaused;

    @Override
    public void initDataFromFront() {
        mBackTitle = getIntent().getStringExtra("backTitle");
        mMessage = getIntent().getStringExtra("message");
        mHandleResult = getIntent().getIntExtra("handleResult", 0);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.scan);
        builder.setBackButton(mBackTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_scanner, null);
        TextView messageView = (TextView) view.findViewById(R.id.tv_scan_message);
        messageView.setText(TextUtils.isEmpty(mMessage) ? getString(R.string.scanner_hint) : mMessage);
        mInputView = (EditText) view.findViewById(R.id.et_scan_text);
        mConfirmButton = (Button) view.findViewById(R.id.btn_scan_confirm);
        return view;
    }

    @Override
    public void setViewListener() {
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanned(mInputView.getText().toString().trim());
            }
        });
    }

    @Override
    public void initDataForActivity() {
        mScanResultUti = new ScanResultUti();
        mScanConfigs = mScanResultUti.getScanOpenConfig();
    }

    /**
     * A camera frame: the QR code in it is handled as scanned; a frame without a readable code
     * is let go.
     */
    public void decodeFrame(Bitmap frame) {
        String text = QRCodeUtils.decode(frame);
        if (text == null) {
            return;
        }
        onScanned(text);
    }

    /**
     * Handles a scanned text, unless scanning is paused.
     */
    public void onScanned(String text) {
        if (mPaused) {
            return;
        }
        if (mHandleResult == 1) {
            mScanResultUti.dealScanResult(this, text, mScanConfigs);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("scanResult", text));
            finish();
        }
    }

    /**
     * Pauses scanning while a message about the last scan shows (true) and resumes it (false).
     */
    public void dealCamera(boolean isShow) {
        mPaused = isShow;
        mConfirmButton.setEnabled(!isShow);
    }
}
