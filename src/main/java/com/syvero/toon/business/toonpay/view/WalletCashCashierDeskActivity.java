/*
 * Builds the cashier desk's lines from one JSON extra. WalletInfoActivity takes the header title
 * from getTitleText, calls addLines once while the content view is made, and drops every line
 * whose value is empty.
 */
package com.syvero.toon.business.toonpay.view;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.model.bean.WalletCreatePayOrderInputForm;
import com.syvero.toon.business.toonpay.utils.WalletUtils;

import java.util.List;

/**
 * The cash cashier desk, opened with an order ("buyResult", the JSON of a
 * WalletCreatePayOrderInputForm): shows what is to be paid, to whom and how much.
 */
public class WalletCashCashierDeskActivity extends WalletInfoActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_cashiers_title);
    }

    @Override
    protected void addLines(List<String[]> lines) {
        WalletCreatePayOrderInputForm order;
        try {
            // Gson returns null for a missing extra and throws on malformed JSON; either way no
            // lines are added, so the base class shows its empty note.
            order = new Gson().fromJson(getIntent().getStringExtra(WalletConfig.INTENT_BUYRESULT),
                    WalletCreatePayOrderInputForm.class);
        } catch (JsonParseException e) {
            order = null;
        }
        if (order == null) {
            return;
        }
        lines.add(new String[]{getString(R.string.wallet_label_subject), order.getSubject()});
        lines.add(new String[]{getString(R.string.wallet_label_payee), order.getUserVcardName()});
        // fenToYuan turns "1234" into "12.34", so this reads ¥12.34; a missing or bad amount still
        // yields "0.00", so this line always shows.
        lines.add(new String[]{getString(R.string.wallet_label_amount),
                "\uffe5" + WalletUtils.getIntance().fenToYuan(order.getTxAmount())});
        lines.add(new String[]{getString(R.string.wallet_label_order_no), order.getOutOrderNo()});
    }
}
