package com.syvero.toon.business.toonpay.view;

import com.syvero.toon.R;

import java.util.List;

/**
 * Scanning of a payment QR code; opened with its back label only.
 */
public class WalletQrcodeScanActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_qrcode_scan_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
    }
}
