/*
 * Shows one card's or group's id as text and as a QR code picture made by QRCodeUtils.
 * initDataFromFront stores the id from the intent, onCreateContentView makes the two views, and
 * initDataForActivity fills them, so the views must exist by then. The encoded text is built in
 * codeContent from a config-center value, with the ScanConfigs default when that value is absent
 * or empty.
 */
package com.syvero.toon.business.qrcode.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.syvero.toon.R;
import com.syvero.toon.business.qrcode.config.ScanConfigs;
import com.syvero.toon.business.qrcode.router.ConfigCenterModuleRouter;
import com.syvero.toon.business.qrcode.utils.QRCodeUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.Collections;
import java.util.Map;

/**
 * A card's or group's QR code: the address that, scanned, opens its frame (the config center's
 * "GoToonURL_CardAndGroup", by default ScanConfigs' feed address, followed by "?feedId:" and the
 * id). Extras: "beVisitFeedId" the card or group shown, "visitFeedId" the viewer's card.
 */
public class ShowQRCodeActivity extends BaseTitleActivity {

    /**
     * Asked for as a one-element key list, then looked up in the returned map under the same key.
     */
    private static final String KEY_CARD_AND_GROUP = "GoToonURL_CardAndGroup";

    private String mBeVisitFeedId;
    private ImageView mCodeView;
    private TextView mFeedView;

    @Override
    public void initDataFromFront() {
        mBeVisitFeedId = getIntent().getStringExtra("beVisitFeedId");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.qrcode_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_show_qrcode, null);
        mCodeView = (ImageView) view.findViewById(R.id.iv_qrcode);
        mFeedView = (TextView) view.findViewById(R.id.tv_qrcode_feed);
        return view;
    }

    @Override
    public void initDataForActivity() {
        mFeedView.setText(mBeVisitFeedId);
        try {
            mCodeView.setImageBitmap(QRCodeUtils.createQRCode(codeContent(mBeVisitFeedId),
                    getResources().getDimensionPixelSize(R.dimen.qrcode_size)));
        } catch (WriterException e) {
            // The image stays empty, while the id text set above stays shown.
            ToastUtil.showTextViewPrompt(getString(R.string.qrcode_create_fail));
        }
    }

    private static String codeContent(String feedId) {
        Map<String, String> config = new ConfigCenterModuleRouter()
                .getControlConfigValue(Collections.singletonList(KEY_CARD_AND_GROUP));
        // A null map, a missing key and an empty string all fall back to the default address.
        String url = config != null ? config.get(KEY_CARD_AND_GROUP) : null;
        if (TextUtils.isEmpty(url)) {
            url = ScanConfigs.VALUE_DEFAULT_URL_CONTAIN_TRQCODE_FEED;
        }
        // Example: address U and id 42 give U?feedId:42; with no id extra the concatenation writes
        // null after the colon.
        return url + "?feedId:" + feedId;
    }
}
