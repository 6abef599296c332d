/*
 * Search screen for choosing a card or contact in chat. It hides the title header, shows its own
 * search field and cancel button, and hands all work to ChatChooseCardSearchPresenter. Non-blank,
 * trimmed input goes to the presenter together with the screen type taken from the intent. The
 * presenter pushes results back through setPhoneDataList, which fills the list or shows the empty
 * view. Taps and cancel are forwarded to the presenter, which is released in onDestroy.
 */
package com.syvero.toon.message.chat.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.contact.adapter.ContactSearchAdapter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.ClearEditText;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.message.chat.contract.ChatChooseCardSearchContract;
import com.syvero.toon.message.chat.presenter.ChatChooseCardSearchPresenter;

import java.util.List;

public class ChatChooseCardSearchActivity extends BaseTitleActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ChatChooseCardSearchContract.View {

    private ClearEditText mSearch_et;// 搜索
    private TextView mCancelBtn;// 取消
    private LinearLayout mEmptyView;// 空视图
    private ListView mListView;
    private TextView mTv_notice;
    private ContactSearchAdapter mAdapter;

    /**
     * Intent extra key whose int value selects mType, passed with every search and resume.
     */
    public static String FRIEND_TYPE = "friend_type";// 跳转到通讯录的Activity类型
    public static int FRIEND_DEFAULT = 0;// 默认好友列表
    public static int FRIEND_CARD = 1;// 名片零钱界面

    private int mType;// 跳转到通讯录的Activity类型
    private ChatChooseCardSearchContract.Presenter mPresenter;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        // The header container is hidden; the layout's own search bar and cancel button replace
        // it.
        container.setVisibility(View.GONE);
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // The presenter is created here, before setListener installs callbacks that use it and
        // before onResume calls it.
        mPresenter = new ChatChooseCardSearchPresenter(this);
        // mType is read only when extras exist; otherwise it keeps 0, the same value as
        // FRIEND_DEFAULT.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mType = getIntent().getIntExtra(FRIEND_TYPE, FRIEND_DEFAULT);
        }

        View mView = View.inflate(this, R.layout.activity_chat_choose_card_search, null);
        mSearch_et = (ClearEditText) mView.findViewById(R.id.search_et);
        mCancelBtn = (TextView) mView.findViewById(R.id.cancel);
        mTv_notice = (TextView) mView.findViewById(R.id.tv_notice);
        mTv_notice.setText(R.string.relation_no_date_search);
        mListView = (ListView) mView.findViewById(R.id.search_result_view);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mEmptyView = (LinearLayout) mView.findViewById(R.id.ll_search_empty_view);
        setListener();
        return mView;
    }

    private void setListener() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mPresenter.clickCancel(ChatChooseCardSearchActivity.this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mSearch_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-blank text triggers a search, and it is trimmed first. Clearing the
                // field sends nothing, so the last results stay on screen.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mPresenter.searchText(true,s.toString().trim(),mType);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called each time the screen returns to the foreground, with the same type.
        mPresenter.resume(mType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The raw adapter item, whatever its type, goes to the presenter, which decides what a tap
        // means.
        Object data = parent.getAdapter().getItem(position);
        mPresenter.clickItem(this,data);
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public ClearEditText getClearEditText() {
        return mSearch_et;
    }

    @Override
    public void setPhoneDataList(List<Object> mDataList, String mSearchKey, List<ContactFeed> mAllContactList) {

        if (mDataList != null && mDataList.size() > 0) {
            // The adapter is created on the first non-empty result and reused after that through
            // setData.
            if (mAdapter == null) {
                mAdapter = new ContactSearchAdapter(this,
                        mDataList, mSearchKey, mAllContactList);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(mDataList, mSearchKey, mAllContactList);
            }
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            // A null or empty result shows the empty view and hides the list; the adapter keeps
            // its previous data.
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(ChatChooseCardSearchContract.Presenter presenter) {
        // Replaces the presenter created in onCreateContentView.
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and cleared first, then the views and adapter are dropped
        // before the base class finishes.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        mListView = null;
        mCancelBtn = null;
        mEmptyView = null;
        mSearch_et = null;
        mTv_notice = null;
        mAdapter = null;
        super.onDestroy();
    }
}
