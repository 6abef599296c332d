/*
 * Shows the current user's red packets of the current year in two tabs that share one ListView.
 * initDataForActivity selects the received tab, then builds the presenter for the year; mPresenter
 * is set only through setPresenter. Pages come in through updateUI and totals through updateHead,
 * and each carries a flag that says whether it belongs to the received tab or the sent tab. Each
 * tab keeps its own adapter and its own head object, so switching tabs swaps the adapter and
 * redraws the head from what is stored, without a new request. The load-more row in the footer
 * asks the presenter for the next page of the shown tab, and tapping a packet opens its detail by
 * id. onDestroy lets the presenter go.
 */
package com.syvero.toon.business.luckymoney.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.luckymoney.adapter.LuckMoneyReceiveAdapter;
import com.syvero.toon.business.luckymoney.adapter.LuckMoneySendAdapter;
import com.syvero.toon.business.luckymoney.bean.TNPGetListRecvPacketOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetListSendPacketOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetRecvPacketDetailOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetSendPacketDetailOutput;
import com.syvero.toon.business.luckymoney.contract.LuckMoneyReceiveAndSendListContract;
import com.syvero.toon.business.luckymoney.mutual.OpenLuckyMoneyAssist;
import com.syvero.toon.business.luckymoney.presenter.LuckMoneyReceiveAndSendListPresenter;
import com.syvero.toon.business.luckymoney.utils.LuckyMoneyUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * My red packets of this year: a received and a sent tab, each with its totals at the head and
 * its packets below (more pages through the row at the bottom); a packet opens its detail.
 */
public class LuckMoneyReceiveAndSendListActivity extends BaseTitleActivity implements
        LuckMoneyReceiveAndSendListContract.View, LuckMoneyReceiveAndSendListContract.OnRecyclerViewItemClickListener,
        View.OnClickListener {

    /**
     * Values for setViewStatus: -1 hides the list and shows the no-network text, and 0 does the
     * reverse.
     */
    public static final int STATUS_NOT_NETWORK = -1;
    public static final int STATUS_IS_NETWORK = 0;

    private LuckMoneyReceiveAndSendListContract.Presenter mPresenter;
    private TextView tabReceive;
    private TextView tabSend;
    private TextView headTitle;
    private TextView headAmount;
    private TextView headCount;
    private TextView emptyTv;
    private TextView noNetworkTv;
    private ListView listView;
    private LuckMoneyReceiveAdapter receiveAdapter;
    private LuckMoneySendAdapter sendAdapter;
    /**
     * Totals of each tab, kept so that a tab switch can redraw the head; null until the presenter
     * delivers them.
     */
    private TNPGetRecvPacketDetailOutput recvHead;
    private TNPGetSendPacketDetailOutput sendHead;
    /**
     * Decides which adapter, head and load-more call the screen uses; it is changed only in
     * showTab.
     */
    private boolean showReceive = true;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getString(R.string.luck_money_list_title));
        builder.setBackButton(new View.OnClickListener() {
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
        View rootView = View.inflate(this, R.layout.activity_luck_money_receive_send_list, null);
        tabReceive = (TextView) rootView.findViewById(R.id.tv_tab_receive);
        tabSend = (TextView) rootView.findViewById(R.id.tv_tab_send);
        headTitle = (TextView) rootView.findViewById(R.id.tv_head_title);
        headAmount = (TextView) rootView.findViewById(R.id.tv_head_amount);
        headCount = (TextView) rootView.findViewById(R.id.tv_head_count);
        emptyTv = (TextView) rootView.findViewById(R.id.tv_empty);
        noNetworkTv = (TextView) rootView.findViewById(R.id.tv_no_network);
        listView = (ListView) rootView.findViewById(R.id.lv_luck_money);
        View footer = View.inflate(this, R.layout.view_luck_money_list_footer, null);
        footer.findViewById(R.id.tv_load_more).setOnClickListener(this);
        // The footer is not selectable, so its taps never reach the list's item handling, and its
        // load-more text has its own click listener. It is added before any adapter is set, which
        // ListView needs on older Android versions.
        listView.addFooterView(footer, null, false);
        // Both adapters start empty and live as long as the screen; they are filled through
        // updateUI.
        receiveAdapter = new LuckMoneyReceiveAdapter(true, this, new ArrayList<TNPGetListRecvPacketOutput>());
        sendAdapter = new LuckMoneySendAdapter(false, this, new ArrayList<TNPGetListSendPacketOutput>());
        return rootView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        tabReceive.setOnClickListener(this);
        tabSend.setOnClickListener(this);
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Runs before the presenter exists, so the head first shows a zero amount and a zero
        // count, and the empty text shows, until data arrives.
        showTab(true);
        // The year is passed as text, taken from Calendar; no reference is kept here, because
        // mPresenter arrives through setPresenter.
        new LuckMoneyReceiveAndSendListPresenter(this, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
    }

    private void showTab(boolean receive) {
        showReceive = receive;
        tabReceive.setSelected(receive);
        tabSend.setSelected(!receive);
        // Swapping the adapter keeps both lists intact, so switching back shows the rows already
        // loaded.
        listView.setAdapter(receive ? receiveAdapter : sendAdapter);
        showHead();
        // The empty text depends only on the chosen adapter's own rows; the footer is not counted.
        emptyTv.setVisibility((receive ? receiveAdapter.getCount() : sendAdapter.getCount()) == 0 ? View.VISIBLE : View.GONE);
    }

    private void showHead() {
        // A missing head gives a null amount, which toInt turns into 0.
        String amount = showReceive ? (recvHead == null ? null : recvHead.getAmount())
                : (sendHead == null ? null : sendHead.getAmount());
        String count = showReceive ? (recvHead == null ? null : recvHead.getCount())
                : (sendHead == null ? null : sendHead.getCount());
        headTitle.setText(showReceive ? R.string.luck_money_receive_total : R.string.luck_money_send_total);
        // The amount comes in fen as text; for example "1234" gives 1234 and is shown as "12.34".
        headAmount.setText(LuckyMoneyUtils.StringMoney2Integer(toInt(amount)));
        headCount.setText(getString(showReceive ? R.string.luck_money_receive_count : R.string.luck_money_send_count,
                toInt(count)));
    }

    /**
     * Null, empty and non-numeric text give 0, and so does a number outside the int range, since
     * parseInt throws NumberFormatException for it.
     */
    private static int toInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_tab_receive:
                showTab(true);
                break;
            case R.id.tv_tab_send:
                showTab(false);
                break;
            case R.id.tv_load_more:
                // Load-more follows the shown tab, so each tab's pages are asked for separately.
                if (showReceive) {
                    mPresenter.onPullUpToRefreshRecv();
                } else {
                    mPresenter.onPullUpToRefreshSend();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void updateUI(List list, boolean isReceive) {
        if (isReceive) {
            receiveAdapter.notifyDataRecvChange((List<TNPGetListRecvPacketOutput>) list);
        } else {
            sendAdapter.notifyDataSendChange((List<TNPGetListSendPacketOutput>) list);
        }
        // The empty text is hidden only when the update is for the shown tab; the other tab's
        // empty state is worked out again in showTab.
        if (isReceive == showReceive) {
            emptyTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateHead(Object total, boolean isReceive) {
        if (isReceive) {
            recvHead = (TNPGetRecvPacketDetailOutput) total;
        } else {
            sendHead = (TNPGetSendPacketDetailOutput) total;
        }
        // showHead reads showReceive, so a total for the hidden tab is only stored and the visible
        // head stays as it was.
        showHead();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showTextViewPrompt(message);
    }

    @Override
    public void setViewStatus(int status) {
        noNetworkTv.setVisibility(status == STATUS_NOT_NETWORK ? View.VISIBLE : View.GONE);
        listView.setVisibility(status == STATUS_NOT_NETWORK ? View.GONE : View.VISIBLE);
    }

    @Override
    public void OnItemClick(View pView, Object o) {
        // Items of any other type give no id and open nothing.
        String redPacketId = null;
        if (o instanceof TNPGetListRecvPacketOutput) {
            redPacketId = ((TNPGetListRecvPacketOutput) o).getRedPacketId();
        } else if (o instanceof TNPGetListSendPacketOutput) {
            redPacketId = ((TNPGetListSendPacketOutput) o).getRedPacketId();
        }
        if (redPacketId != null) {
            OpenLuckyMoneyAssist.getInstance().openLuckyMoneyReceiveAndSendDetailActivity(this, redPacketId);
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        mPresenter = (LuckMoneyReceiveAndSendListContract.Presenter) presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity has been destroyed, and the field is
        // cleared so that a late click finds no presenter.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
