/*
 * Lets the user pick interests for a card from a four-column grid and submit them. The feed id
 * from the intent goes to ContactSelectInterestPresenter.loadData, and the view methods showName
 * and showInterest display what it loads. A non-empty list gets an adapter wrapped with a header
 * holding the name and a footer holding the next button; an empty or null list shows the no-data
 * view instead. Each tap marks an item through selectInterest and counts the checked entries again
 * to enable or disable the next button, which submits the feed id with the adapter's selection.
 */
package com.syvero.toon.business.contact.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.contact.adapter.ContactSelectInterestAdapter;
import com.syvero.toon.business.contact.adapter.RecyclerAdapterWrapper;
import com.syvero.toon.business.contact.contract.ContactSelectInterestContract;
import com.syvero.toon.business.contact.presenter.ContactSelectInterestPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.dto.card.TNPInterest;
import com.syvero.toon.common.ui.view.Header;

import java.util.List;

public class ContactSelectInterestActivity extends BaseTitleActivity implements ContactSelectInterestContract.View,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private String mFeedId;
    private ContactSelectInterestContract.Presenter mPresenter;
    private RecyclerView mRecyclerView;
    private View mHeaderView;
    private View mFooterView;
    private TextView mNameView;
    private TextView mNextView;
    private ContactSelectInterestAdapter mAdapter;
    private RecyclerAdapterWrapper mWrapperAdapter;
    private List<TNPInterest> mInterestList;

    @Override
    public Header onCreateHeader(RelativeLayout contentLayout) {
        Header.Builder builder = new Header.Builder(this, contentLayout);
        return builder.build();
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getIntent() != null && getIntent().getExtras() != null) {
            mFeedId = getIntent().getStringExtra("feedId");
        }
    }

    @Override
    public View onCreateContentView() {
        // The header built in onCreateHeader is hidden straight away; the screen's own heading row
        // comes from the header view added through the adapter wrapper.
        mHeader.getView().setVisibility(View.GONE);
        mPresenter = new ContactSelectInterestPresenter(this);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_contact_select_interest, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_contact_select_interest);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        // The header and footer are inflated here but attached only in showInterest, and only when
        // the list has items; for an empty list they never appear.
        mHeaderView = View.inflate(this, R.layout.activity_contact_select_interest_header, null);
        mNameView = (TextView) mHeaderView.findViewById(R.id.tv_contact_select_interest_header);
        mNameView.setClickable(false);

        mFooterView = View.inflate(this, R.layout.activity_contact_select_interest_footer, null);
        mNextView = (TextView) mFooterView.findViewById(R.id.tv_contact_select_interest_footer);

        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Loading runs after the content view exists, so showInterest can set the adapter on
        // mRecyclerView.
        mPresenter.loadData(mFeedId);
    }

    @Override
    public void setPresenter(ContactSelectInterestContract.Presenter presenter) {
        mPresenter = presenter;
    }

    // Back navigation is deliberately disabled on this screen
    @Override
    public void onBackPressed() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter = null;
        mWrapperAdapter = null;
        // Clears the list shared with the adapter before dropping the reference.
        if (mInterestList != null) {
            mInterestList.clear();
            mInterestList = null;
        }
        mRecyclerView = null;
        mHeaderView = null;
        mFooterView = null;
        mNameView = null;
        mNextView = null;
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    @Override
    public void showName(String name) {
        // An empty or null name leaves the header text unchanged.
        if (!TextUtils.isEmpty(name)) {
            mNameView.setText(name);
        }
    }

    @Override
    public void showInterest(List<TNPInterest> dataList) {
        // The same list object is handed to the adapter and kept here; onItemClick counts isCheck
        // over it.
        mInterestList = dataList;
        if (dataList != null && dataList.size() > 0) {
            mAdapter = new ContactSelectInterestAdapter(this, dataList);
            mAdapter.setOnItemClickListener(this);
            mWrapperAdapter = new RecyclerAdapterWrapper(mAdapter);
            mRecyclerView.setAdapter(mWrapperAdapter);
            mWrapperAdapter.addHeaderView(mHeaderView);
            mWrapperAdapter.addFootView(mFooterView);
        } else {
            showNoDataView(R.drawable.icon_empty_non_net, "common_000_001", 500, 500);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Grid positions include the header rows, so they are shifted; for example, with one
        // header, position 5 selects item 4.
        mAdapter.selectInterest(position - mWrapperAdapter.getHeadersCount());
        if (mInterestList == null || mInterestList.size() == 0) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        // The count is taken after the selection change: with one interest checked the button is
        // disabled, and with two or more it is enabled.
        int count = 0;
        for (TNPInterest interest : mInterestList) {
            if (interest.isCheck()) {
                count++;
            }
        }
        // At least two interests must be selected before continuing
        if (count >= 2) {
            mNextView.setTextColor(getResources().getColor(R.color.c1));
            mNextView.setBackgroundResource(R.drawable.shape_contact_import);
            mNextView.setEnabled(true);
            // The listener is set and removed together with the enabled state, so a disabled
            // button cannot submit.
            mNextView.setOnClickListener(this);
        } else {
            mNextView.setTextColor(getResources().getColor(R.color.c6));
            mNextView.setBackgroundResource(R.drawable.shape_contact_import_disable);
            mNextView.setEnabled(false);
            mNextView.setOnClickListener(null);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_contact_select_interest_footer:
                // Submits the feed id from the launching intent together with the adapter's
                // current selection.
                mPresenter.submitInterest(mFeedId, mAdapter.getSelectInterest());
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
