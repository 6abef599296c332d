/*
 * Searches groups by keyword within the type labels passed in the "typelist" extra and shows the
 * matches in a pageable list. onCreateContentView builds the presenter, adapter, search field and
 * list. A search from the field, or a pull, calls mPresenter.getMoreGroupsData with typeList, the
 * key, an offset and num. Results arrive in getMoreGroupsSuccess, where startPos decides between a
 * first page and a later one, and onRefreshComplete ends the pull indicators and the progress bar.
 * Nothing loads on start, so the list stays empty until the first search or pull.
 */
package com.syvero.toon.business.frame.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.R;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.discovery.view.DiscoverySearchEditText;
import com.syvero.toon.business.group.adapter.JYNMoreGroupsAdapter;
import com.syvero.toon.business.frame.contract.JYMoreGroupsContract;
import com.syvero.toon.business.frame.presenter.JYGroupMoresPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class JYSearchGroupActivity extends BaseTitleActivity implements JYMoreGroupsContract.View, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    private JYNMoreGroupsAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private int position = 0;
    private DiscoverySearchEditText mSearchNode;
    private JYMoreGroupsContract.Presenter mPresenter;
    /**
     * Offset of the latest request: 0 for a new search or a pull-down, and the row count for a
     * pull-up. getMoreGroupsSuccess reads it.
     */
    private int startPos = 0;
    private int num = 10;
    /**
     * Trimmed key of the last search. Pulls reuse it and send null when it is empty.
     */
    private String searchKey = "";
    private List<String> typeList;


    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        // No header is built, and the title bar container is hidden instead.
        rootView.setVisibility(View.GONE);
        return null;
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new JYGroupMoresPresenter(this);
        adapter = new JYNMoreGroupsAdapter(this);
        typeList = new ArrayList<>();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Replaces the empty default. Bundle.getStringArrayList returns null when the key is
            // missing, so typeList can be null here.
            typeList = getIntent().getExtras().getStringArrayList("typelist");
        }
        View view = View.inflate(JYSearchGroupActivity.this, R.layout.activity_jy_search_group, null);
        mSearchNode = (DiscoverySearchEditText) view.findViewById(R.id.searchNode);
        mSearchNode.setOnSearchListener(onSearchListener);
        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //取消,隐藏键盘,直接返回
                mSearchNode.hideSoftInput();
                // Closes the screen without setting a result.
                finish();
            }
        });
        view.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap to the search field, then drops any matches still shown.
                mSearchNode.onClick(v);
                if (adapter != null && adapter.getCount() > 0) {
                    adapter.clear();
                }
            }
        });
        InitPullToRefreshListView(view);
        return view;
    }

    private void InitPullToRefreshListView(View view) {
        /**监听上拉、下拉的操作**/
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        pullToRefreshListView.setPullLoadEnabled(true);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(false);
        pullToRefreshListView.setOnRefreshListener(this);
        /**添加内容**/
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setBackgroundColor(getResources().getColor(R.color.c20));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Stays disabled until onRefreshComplete finds rows.
        listView.setEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    protected void onResume() {
        // Nothing is requested on resume, unlike the more-groups screen.
        super.onResume();
    }

    private void enterSearchState() {
        mSearchNode.showProgressBar();
    }

    private void resetSearchState() {
        mSearchNode.hideProgressBar();
    }

    /**
     * Starts a new search. The offset is reset to 0 so the reply replaces the rows, and the
     * progress bar stays until onRefreshComplete hides it. The trimmed key is sent as it is, even
     * when empty.
     */
    private DiscoverySearchEditText.OnSearchListener onSearchListener = new DiscoverySearchEditText.OnSearchListener() {
        @Override
        public void onSearch(String okey) {
            startPos = 0;
            enterSearchState();
            searchKey = okey.trim();
            mPresenter.getMoreGroupsData(typeList, searchKey, 0, num);
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mPresenter != null) {
            listView.setEnabled(false);
            startPos = 0;
            // An empty key is sent as null, the same as the unfiltered request of the more-groups
            // screen.
            mPresenter.getMoreGroupsData(typeList, TextUtils.isEmpty(searchKey) ? null : searchKey, startPos, num);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mPresenter != null && adapter != null) {
            listView.setEnabled(false);
            // With 20 rows shown, startPos becomes 20 and the next 10 rows are requested from that
            // offset.
            startPos = adapter.getCount();
            mPresenter.getMoreGroupsData(typeList, TextUtils.isEmpty(searchKey) ? null : searchKey, startPos, num);
        }
    }

    @Override
    public void onRefreshComplete() {
        if (adapter != null && adapter.getCount() > 0) {
            listView.setEnabled(true);
        }
        // Both indicators and the progress bar are ended, whichever way the load started.
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.onPullDownRefreshComplete();
        resetSearchState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            DiscoveryListBean bean = (DiscoveryListBean) adapter.getItem(position);
            if (bean != null && mPresenter != null) {
                mPresenter.skipToGrounFrame(bean);
            }
        }
    }

    @Override
    public void showToast(String alert) {
        ToastUtil.showTextViewPrompt(this, alert);
    }

    /**
     * A null or empty result clears the rows for a first page and otherwise leaves them in place.
     */
    @Override
    public void getMoreGroupsSuccess(List<DiscoveryListBean> list) {
        // Non-empty results go to setList for a first page and to setLists otherwise. The casts
        // require an ArrayList from the presenter.
        if (list != null && list.size() > 0) {
            if (startPos == 0) {
                adapter.setList((ArrayList<DiscoveryListBean>) list);
            } else {
                adapter.setLists((ArrayList<DiscoveryListBean>) list);
            }
        } else if (startPos == 0) {
            adapter.clear();
        }
    }

    /**
     * Left empty; mPresenter is created in onCreateContentView.
     */
    @Override
    public void setPresenter(JYMoreGroupsContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

}
