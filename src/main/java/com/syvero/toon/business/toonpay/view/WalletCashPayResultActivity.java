/*
 * Shows a payment result from two extras: the result text picks the status string, and the
 * serialized order supplies the amount, order number and time. WalletInfoActivity renders the
 * non-empty lines when the content view is created.
 */
package com.syvero.toon.business.toonpay.view;

import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.model.bean.WalletCreateOrderInputForm;
import com.syvero.toon.business.toonpay.utils.WalletUtils;

import java.util.List;

/**
 * Result of a cashier payment, opened with the result ("wallet_pay_result", "SUCCESS" when paid)
 * and the order ("wallet_pay_data"): amount, order number and time.
 */
public class WalletCashPayResultActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_pay_result_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
        String result = getIntent().getStringExtra(WalletConfig.WALLET_PAY_RESULT);
        // Any result not equal to RESULT_PAY_SUCCESS, a missing one included, reads as unpaid;
        // since this line always has a value, the empty note never appears.
        lines.add(new String[]{getString(R.string.wallet_label_pay_result), getString(
                TextUtils.equals(WalletConfig.RESULT_PAY_SUCCESS, result) ? R.string.wallet_pay_result_success
                        : R.string.wallet_pay_result_unpaid)});
        WalletCreateOrderInputForm order =
                (WalletCreateOrderInputForm) getIntent().getSerializableExtra(WalletConfig.WALLET_PAY_DATA);
        if (order == null) {
            return;
        }
        lines.add(new String[]{getString(R.string.wallet_label_amount),
                "\uffe5" + WalletUtils.getIntance().fenToYuan(order.getTxAmount())});
        lines.add(new String[]{getString(R.string.wallet_label_order_no), order.getOrderNo()});
        // time() formats epoch milliseconds as a date and minute in the device's default zone and
        // returns non-numeric text unchanged; a null time also fails to parse and comes back null,
        // so the line is dropped.
        lines.add(new String[]{getString(R.string.wallet_label_time), time(order.getTxTime())});
    }
}
