package com.syvero.toon.business.toonpay.view;

import android.text.TextUtils;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.model.bean.WalletCreateOrderInputForm;
import com.syvero.toon.business.toonpay.utils.WalletUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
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
        lines.add(new String[]{getString(R.string.wallet_label_time), time(order.getTxTime())});
    }

    /**
     * @param txTime epoch milliseconds as text
     * @return e.g. "2024-03-05 14:07", or the text itself when it is no number
     */
    private static String time(String txTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(txTime)));
        } catch (NumberFormatException e) {
            return txTime;
        }
    }
}
