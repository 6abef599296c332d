/*
 * Lists the bank cards bound to the wallet and lets the user open a card's details or start adding
 * a card. onCreateContentView inflates the list and its footer, creates the presenter (which
 * registers itself through setPresenter) and asks it to load the cards, and the presenter answers
 * with showBankCardList or showEmptyBindBankCard. Clicks on the footer add row or the empty-state
 * button, item clicks, activity results and the lock dialog all go back to the presenter.
 * setViewListener also asks the presenter to set up its refresh receiver.
 */
package com.syvero.toon.business.toonpay.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.contact.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toon.business.contact.util.RecyclerViewUtils;
import com.syvero.toon.business.toonpay.adapter.WalletMyBankCardListAdapter;
import com.syvero.toon.business.toonpay.bean.TNPGetListBindBankCardOutput;
import com.syvero.toon.business.toonpay.contract.WalletMyBankCardListContract;
import com.syvero.toon.business.toonpay.presenter.WalletMyBankCardListPresenter;
import com.syvero.toon.business.toonpay.utils.WalletUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;

import java.util.List;

/**
 * 我的银行卡列表页面
 */
public class WalletMyBankCardListActivity extends BaseTitleActivity implements WalletMyBankCardListContract.View {

    private RecyclerView mRecyclerView;
    private LinearLayout mEmpty;
    private TextView mGoAdd;
    private WalletMyBankCardListContract.Presenter mPresenter;
    private WalletMyBankCardListAdapter mAdapter;
    /**
     * Wraps mAdapter so mFooterView can be attached; built once and reused on later loads.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAdapter;
    private LinearLayout mAdd;
    /**
     * Footer holding the add-card row mAdd, inflated separately from the main layout.
     */
    private View mFooterView;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle("我的银行卡");
        builder.setBackButton("", new View.OnClickListener() {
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
        View view = initView();
        // The footer and mAdd are inflated before loadBankList so they already exist if the
        // presenter answers with showBankCardList right away.
        mFooterView = View.inflate(this, R.layout.activity_wallet_my_bank_card_list_footer, null);
        mAdd = (LinearLayout) mFooterView.findViewById(R.id.ll_add_bank_card);
        // The presenter reference comes back through setPresenter from this constructor; the next
        // two lines depend on it.
        new WalletMyBankCardListPresenter(this);
        mPresenter.setIntentData(getIntent());
        mPresenter.loadBankList();
        return view;
    }

    private View initView() {
        View view = View.inflate(this, R.layout.activity_wallet_my_bank_card_list, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.lv_bank_card_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mGoAdd = (TextView) view.findViewById(R.id.bt_go_add);
        return view;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        // Uses mPresenter and mAdd, so it depends on onCreateContentView having run first.
        mPresenter.setRefreshReceiver();
        mAdd.setOnClickListener(clickListener);
        mGoAdd.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyPresenter();
    }

    @Override
    public void setPresenter(WalletMyBankCardListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showBankCardList(List<TNPGetListBindBankCardOutput> list, boolean isOpenPubNumberView) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmpty.setVisibility(View.GONE);
        // The first load creates the adapter, and later loads swap the new list into the same
        // adapter.
        if (mAdapter == null) {
            mAdapter = new WalletMyBankCardListAdapter(this, list);
        } else {
            mAdapter.replaceList(list);
        }
        if (mHeaderAdapter == null) {
            mHeaderAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        }
        // The adapter and footer are set again on each call, and item clicks are re-registered at
        // the end through setAdapterListener.
        mRecyclerView.setAdapter(mHeaderAdapter);
        RecyclerViewUtils.setFooterView(mRecyclerView, mFooterView);
        // The footer's add-card row is hidden when isOpenPubNumberView is true and shown
        // otherwise.
        if (isOpenPubNumberView) {
            mAdd.setVisibility(View.GONE);
        } else {
            mAdd.setVisibility(View.VISIBLE);
        }
        setAdapterListener();
    }

    @Override
    public void showEmptyBindBankCard() {
        // The empty state is reached only through this call; showBankCardList does not check the
        // list size itself.
        mRecyclerView.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by the footer row and the empty-state button; both ids lead to gotoAddCard, and any
     * other id is ignored.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.ll_add_bank_card:
                case R.id.bt_go_add:
                    mPresenter.gotoAddCard();
                    break;
                default:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private void setAdapterListener() {
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // position is used directly as an index into the adapter's list, and the element
                // is cast to the card type before being handed to openBackDetail.
                TNPGetListBindBankCardOutput mBankCard = (TNPGetListBindBankCardOutput) mAdapter.getList().get(position);
                mPresenter.openBackDetail(mBankCard);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens opened from here are forwarded to the presenter after the base
        // handling.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showErrorDialog() {
        // Lock message made of a prefix, the WalletUtils time difference and a suffix, as on the
        // password screens.
        String showText = getResources().getString(R.string.wallet_password_lock_remark) +
                WalletUtils.getIntance().getTimeDifference() + getResources().getString(R.string.wallet_password_lock_end);
        DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(WalletMyBankCardListActivity.this,
                getResources().getString(R.string.wallet_title_tip_dialog),
                showText,
                getResources().getString(R.string.wallet_take_password),
                getResources().getString(R.string.Cancel), new DialogViewListener() {
                    // The right-confirm handler does nothing; only the left-cancel handler acts,
                    // asking the presenter to open password recovery.
                    @Override
                    public void btnRightConfirm() {

                    }

                    @Override
                    public void btnLeftCancel() {
                        mPresenter.openCallBackPwd();
                    }
                });
    }

}
