package com.syvero.toon.business.toonpay.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPGetAccountInfoInput;
import com.syvero.toon.business.toonpay.configs.WalletConfig;
import com.syvero.toon.business.toonpay.model.WalletModel;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.pay.bean.TNTResponseOrderTradeRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Base of the wallet screens that show lines: a title, the back label handed over
 * (CommonConfig.BACK_LABEL), and one "label: value" line for each value handed over or each trade
 * read, or a note that there is nothing to show.
 */
abstract class WalletInfoActivity extends BaseTitleActivity {

    /** the kinds of trade the wallet server keeps, in the order of R.array.wallet_trade_types */
    private static final String[] WALLET_TRADE_TYPES = {"recharge", "withdraw", "pay", "redPacketSend", "redPacketRecv"};

    private LinearLayout mContent;

    private Subscription mSubscription;

    /**
     * @return the title of the screen
     */
    protected abstract String getTitleText();

    /**
     * Adds the lines to show, each {label, value}; lines with an empty value are left out.
     */
    protected abstract void addLines(List<String[]> lines);

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getTitleText());
        builder.setBackButton(getIntent().getStringExtra(CommonConfig.BACK_LABEL), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);
        mContent = content;
        List<String[]> lines = new ArrayList<>();
        addLines(lines);
        showLines(lines);
        return scrollView;
    }

    /**
     * Shows those lines in place of the ones shown.
     */
    protected void showLines(List<String[]> lines) {
        mContent.removeAllViews();
        for (String[] line : lines) {
            if (!TextUtils.isEmpty(line[1])) {
                mContent.addView(line(line[0] + getString(R.string.wallet_colon) + line[1]));
            }
        }
        if (mContent.getChildCount() == 0) {
            mContent.addView(line(getString(R.string.wallet_info_empty)));
        }
    }

    /**
     * Lists the signed-in user's trades that the wallet server answers at path, one line each: the
     * kind and time, then the amount in yuan.
     */
    protected void showTrades(String path) {
        TNPGetAccountInfoInput input = new TNPGetAccountInfoInput();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setUserType(WalletConfig.WALLET_USER_TYPE);
        input.setUserName(SharedPreferencesUtil.getInstance().getMobile());
        mSubscription = WalletModel.getInstance().getListTrade(path, input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNTResponseOrderTradeRecord>>() {
                    @Override
                    public void call(List<TNTResponseOrderTradeRecord> trades) {
                        List<String[]> lines = new ArrayList<>();
                        for (TNTResponseOrderTradeRecord trade : trades) {
                            long fen = Long.parseLong(trade.getTxAmount());
                            String[] kinds = getResources().getStringArray(R.array.wallet_trade_types);
                            int kind = Arrays.asList(WALLET_TRADE_TYPES).indexOf(trade.getTradeType());
                            lines.add(new String[]{(kind < 0 ? trade.getTradeType() : kinds[kind]) + " " + time(trade.getTxTime()),
                                    (fen < 0 ? "-" : "+") + WalletUtils.getIntance().fenToYuan(String.valueOf(Math.abs(fen)))});
                        }
                        showLines(lines);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        ToastUtil.showTextViewPrompt(e instanceof RxError
                                ? ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage : e.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * @param txTime epoch milliseconds as text
     * @return e.g. "2024-03-05 14:07", or the text itself when it is no number
     */
    protected static String time(String txTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(txTime)));
        } catch (NumberFormatException e) {
            return txTime;
        }
    }

    private TextView line(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(getResources().getColor(R.color.c3));
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    /**
     * @return the extra as text, or null
     */
    protected String extra(String key) {
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        return value == null ? null : String.valueOf(value);
    }
}
