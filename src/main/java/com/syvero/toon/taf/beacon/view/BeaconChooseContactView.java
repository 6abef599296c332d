/*
 * Builds the contact-picking screen from a layout, keeps its widgets, and lets the hosting screen
 * switch what is visible as the search text, the selected contacts and the list data change.
 * createContentView must run first, because it fills every widget field and attaches the
 * clear-icon and letter-sidebar listeners; the other methods use those fields directly. The list
 * adapter is created on the first non-empty data set and reused afterwards, and the sidebar only
 * scrolls once that adapter exists.
 */
package com.syvero.toon.taf.beacon.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.contact.adapter.ContactListAdapter;
import com.syvero.toon.business.contact.bean.ContactHeadBean;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.HorizontalListView;
import com.syvero.toon.common.ui.view.MyLetterListView;
import com.syvero.toon.user.skin.util.ToonResourcesManager;

import java.util.ArrayList;
import java.util.List;

public class BeaconChooseContactView {
    private View mView;
    private Context mContext;
    private EditText mSearchs;
    private ImageView mDeleteIcon;
    private RelativeLayout mTopSearch;
    private LinearLayout mLLSearch;
    private ListView mListView;
    private HorizontalListView mHorizontalListView;
    private MyLetterListView mSideListView;
    private LinearLayout mHorizontalArea;
    private TextView mHorizontalTitle;
    /**
     * Stays null until setAdapterData receives a non-empty list, so sidebar touches before then do
     * nothing.
     */
    private ContactListAdapter mAdapter;
    private RelativeLayout mNoDataArea;
    private TextView mEmptyNotice;

    public ListView getmListView() {
        return mListView;
    }

    public HorizontalListView getmHorizontalListView() {
        return mHorizontalListView;
    }

    public BeaconChooseContactView(Context context) {
        mContext = context;
    }

    public EditText getmSearchs() {
        return mSearchs;
    }

    /**
     * 创建视图
     */
    public View createContentView() {
        mView = View.inflate(mContext, R.layout.activity_contact_select_friend, null);
        mSearchs = (EditText) mView.findViewById(R.id.search_input_et);
        mListView = (ListView) mView.findViewById(R.id.lv_contact);
        mHorizontalListView = (HorizontalListView) mView.findViewById(R.id.lv_horizontal_lstv);
        mSideListView = (MyLetterListView) mView.findViewById(R.id.lv_side_bar);
        mHorizontalArea = (LinearLayout) mView.findViewById(R.id.ll_horizontal);
        mHorizontalTitle = (TextView) mView.findViewById(R.id.tv_horizontal_listView_title);

        mTopSearch = (RelativeLayout) mView.findViewById(R.id.top_search);
        mDeleteIcon = (ImageView) mView.findViewById(R.id.et_delete);
        mLLSearch = (LinearLayout) mView.findViewById(R.id.search_hint_view);
        mNoDataArea = (RelativeLayout) mView.findViewById(R.id.rl_no_data);
        mEmptyNotice = (TextView) mView.findViewById(R.id.tv_notice);
        // Listeners are attached only after every findViewById above, since they reach
        // mDeleteIcon, mSideListView, mAdapter and mListView.
        setListener();
        return mView;
    }

    private void setListener() {
        mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracing enter and exit calls bracket the real handler so the click is timed
                // around clearEt.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                clearEt();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mSideListView.setOnTouchingLetterChangedListener(new MyLetterListView
                .OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s, int position) {
                if (mAdapter != null) {
                    // The adapter maps the touched letter to a list position; -1 is treated as no
                    // match and leaves the list where it is.
                    int index = mAdapter.setScrollSection(s);
                    if (index != -1) {
                        mListView.setSelection(index);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the trimmed text is non-empty; for example "  " trims to "", so the
     * empty branch runs and restores the list, hides the no-data area and hides the delete icon.
     * The search hint is not shown again here; clearEt does that.
     */
    public boolean etTextchange() {

        boolean isChange = false;
        String searchContent = mSearchs.getText().toString().trim();
        if (searchContent.length() > 0) {//有文字时
            mDeleteIcon.setVisibility(View.VISIBLE);
            mLLSearch.setVisibility(View.GONE);
            isChange = true;
        } else {//无文字时
            mNoDataArea.setVisibility(View.GONE);
            mDeleteIcon.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        return isChange;
    }


    /**
     * 清空输入框内容
     */
    public void clearEt() {
        mSearchs.setText("");
        mLLSearch.setVisibility(View.VISIBLE);
        mDeleteIcon.setVisibility(View.GONE);
    }

    /**
     * For a list of 3 selected heads the title becomes "已选择3人" and the horizontal strip is shown;
     * a null or empty list hides the strip.
     */
    public void setFinshBtn(ArrayList<ContactHeadBean> mListHeadData) {
        String text;
        if (mListHeadData != null && mListHeadData.size() > 0) {
            text = "已选择" + mListHeadData.size() + "人";
            mHorizontalArea.setVisibility(View.VISIBLE);
            mHorizontalTitle.setText(text);
        } else {
            mHorizontalArea.setVisibility(View.GONE);
        }
    }

    /**
     * mDataList must not be null because size() is called on it. The scroll position is restored
     * only when the adapter is reused: setSelectionFromTop places the item at lastCardIndex
     * cardTop pixels below the list top.
     */
    public void setAdapterData(List<? extends TNPFeed> mDataList, int lastCardIndex, int cardTop) {
        if (mDataList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoDataArea.setVisibility(View.GONE);
            if (mAdapter == null) {
                mAdapter = new ContactListAdapter(mContext, mDataList);
                mListView.setAdapter(mAdapter);
            } else {
                // Highlighting is switched off because this path shows the plain list.
                mAdapter.setSearchHighLight(false);
                mAdapter.setData(mDataList);
                mListView.setSelectionFromTop(lastCardIndex, cardTop);
            }
        } else {
            mListView.setVisibility(View.GONE);
            mNoDataArea.setVisibility(View.VISIBLE);
            // The empty-state text comes from the skin resource manager by key, so it follows the
            // active skin.
            mEmptyNotice.setText(ToonResourcesManager.getInstance(mContext).getString("relation_521_001"));
        }
    }
}
