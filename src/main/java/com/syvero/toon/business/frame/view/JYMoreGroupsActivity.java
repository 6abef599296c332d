/*
 * Shows a pageable list of groups filtered by the identity passed in the launching intent, and
 * lets the user open a group, start a search or create a group under the given FeedId.
 * onCreateHeader reads the extras and builds typeList, and onCreateContentView creates the
 * presenter, adapter and list. Every load calls mPresenter.getMoreGroupsData with typeList, a null
 * key, an offset and a page size of num, and the results come back through getMoreGroupsSuccess
 * and onRefreshComplete. startPos is set just before each request and tells getMoreGroupsSuccess
 * whether the rows are a first page or a later one.
 */
package com.syvero.toon.business.frame.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.R;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.group.adapter.JYNMoreGroupsAdapter;
import com.syvero.toon.business.frame.contract.JYMoreGroupsContract;
import com.syvero.toon.business.frame.presenter.JYGroupMoresPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.ClickDelayUtil;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class JYMoreGroupsActivity extends BaseTitleActivity implements JYMoreGroupsContract.View, View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private int position = 0;
    private JYNMoreGroupsAdapter mAdapter;
    private View ll_search;
    private JYMoreGroupsContract.Presenter mPresenter;
    private String mTitle;
    /**
     * Page size sent with every request, including each next-page request.
     */
    private int num = 10;
    /**
     * Read from the "FeedId" extra and passed to createGroup; null when the extra is absent.
     */
    private String FeedId;
    /**
     * Offset of the request in flight: 0 for a first page, or the current row count for the next
     * one. getMoreGroupsSuccess reads it to choose between setList and setLists, so it must be set
     * before each getMoreGroupsData call.
     */
    private int startPos = 0;
    /**
     * Type labels sent as the filter. It stays null when the intent has no extras, and empty when
     * Identity is empty or unrecognised.
     */
    private List<String> typeList;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        // The extras must be read before builder.setTitle below, because the title comes from
        // mTitle.
        if (getIntent() != null && getIntent().getExtras() != null) {
            typeList = new ArrayList<>();
            Bundle bundle = getIntent().getExtras();
            FeedId = bundle.getString("FeedId");
            mTitle = bundle.getString("Title");
            String Identity = bundle.getString("Identity");
            setTypeList(Identity);
        }
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle(mTitle);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        builder.setRightButton(R.string.create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create request goes through ClickDelayUtil with 2000, and createGroup runs
                // only from its back() callback, reading FeedId at that moment.
                ClickDelayUtil.timeCountdownEnd(2000, new ClickDelayUtil.IClickDelayBack() {
                    @Override
                    public void back() {
                        //开始新建群聊
                        mPresenter.createGroup(FeedId);
                    }
                });
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        // Later handlers rely on these two objects; onResume and the refresh handlers check
        // mPresenter for null before calling it.
        mPresenter = new JYGroupMoresPresenter(this);
        mAdapter = new JYNMoreGroupsAdapter(this);
        View view = View.inflate(JYMoreGroupsActivity.this, R.layout.activity_jy_home_hotgroup_moresgroup, null);
        ll_search = view.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        InitPullToRefreshListView(view);
        return view;
    }

    /**
     * Maps the identity to the labels the presenter filters by: "student", "teacher" and "parent"
     * each add one label, "leader" adds all three, and any other value leaves the list cleared and
     * empty. The empty check comes first because a switch on a null string would throw.
     */
    private void setTypeList(String identity) {
        if (TextUtils.isEmpty(identity)) {
            return;
        }
        typeList.clear();
        switch (identity) {
            case "student":
                typeList.add("学生群组");
                break;
            case "teacher":
                typeList.add("教师群组");
                break;
            case "parent":
                typeList.add("家长群组");
                break;
            case "leader":
                typeList.add("学生群组");
                typeList.add("家长群组");
                typeList.add("教师群组");
                break;
        }
    }

    private void InitPullToRefreshListView(View view) {
        /**监听上拉、下拉的操作**/
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        // Both pull directions are on and scroll-triggered loading is off, so new pages load only
        // when the user pulls.
        pullToRefreshListView.setPullLoadEnabled(true);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(false);
        pullToRefreshListView.setOnRefreshListener(this);
        /**添加内容**/
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setBackgroundColor(getResources().getColor(R.color.c20));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Stays disabled until onRefreshComplete finds rows, so no item can be clicked before data
        // arrives.
        listView.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page on every resume; startPos is reset so the reply goes to setList.
        if (mPresenter != null) {
            startPos = 0;
            mPresenter.getMoreGroupsData(typeList, null, 0, num);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mPresenter != null) {
            listView.setEnabled(false);
            startPos = 0;
            mPresenter.getMoreGroupsData(typeList, null, startPos, num);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mPresenter != null && mAdapter != null) {
            listView.setEnabled(false);
            // The next offset is the current row count: with 10 rows shown, this asks for 10 rows
            // from offset 10, and the nonzero startPos sends the reply to setLists.
            startPos = mAdapter.getCount();
            mPresenter.getMoreGroupsData(typeList, null, mAdapter.getCount(), num);
        }
    }

    @Override
    public void onClick(View v) {
        if (mPresenter != null) {
            // Hands the current filter labels to the search flow.
            mPresenter.SkipToSearch(typeList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter != null) {
            DiscoveryListBean bean = (DiscoveryListBean) mAdapter.getItem(position);
            if (bean != null && mPresenter != null) {
                mPresenter.skipToGrounFrame(bean);
            }
        }
    }

    @Override
    public void showToast(String alert) {
        ToastUtil.showTextViewPrompt(this, alert);
    }

    @Override
    public void getMoreGroupsSuccess(List<DiscoveryListBean> list) {
        // A null or empty result changes nothing, so the rows from the previous load stay. The
        // casts require the presenter to deliver an ArrayList.
        if (list != null && list.size() > 0) {
            if (startPos == 0) {
                mAdapter.setList((ArrayList<DiscoveryListBean>) list);
            } else {
                mAdapter.setLists((ArrayList<DiscoveryListBean>) list);
            }
        }
    }

    @Override
    public void onRefreshComplete() {
        // Clicks come back only when rows exist. Both pull indicators are completed because either
        // direction may have started the load.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            listView.setEnabled(true);
        }
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.onPullDownRefreshComplete();
    }

    @Override
    public void setPresenter(JYMoreGroupsContract.Presenter presenter) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Reports result code 101 with an empty intent before closing. onBackPressed routes here, so
     * the header back button and the system back key both end this way.
     */
    private void setResultToActivity() {
        Intent intent = new Intent();
        setResult(101, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResultToActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyPresenter();
    }

}
