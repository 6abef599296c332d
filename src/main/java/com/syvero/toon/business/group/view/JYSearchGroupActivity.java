/*
 * Searches groups by keyword within the type filter passed in the intent, and shows paged results
 * in a pull-to-refresh list with the title bar hidden. A search from the edit box resets startPos,
 * shows the box's progress bar and asks the presenter for the first page. Pull gestures reload or
 * page with the same trimmed key, sending null when the key is empty. Responses arrive through
 * getMoreGroupsSuccess, which fills or clears rows based on startPos. onRefreshComplete then
 * re-enables taps and hides the progress bar.
 */
package com.syvero.toon.business.group.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.homepage.business.homepage.widget.HomePageSearchEditText;
import com.syvero.toon.R;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.group.adapter.JYNMoreGroupsAdapter;
import com.syvero.toon.business.group.contract.JYMoreGroupsContract;
import com.syvero.toon.business.group.presenter.JYGroupMoresPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class JYSearchGroupActivity extends BaseTitleActivity implements JYMoreGroupsContract.View,
                                                        AdapterView.OnItemClickListener,
                                                        PullToRefreshBase.OnRefreshListener<ListView>{

    private HomePageSearchEditText mSearchNode; //搜索编辑框

    private JYNMoreGroupsAdapter adapter;
    private JYMoreGroupsContract.Presenter mPresenter;
    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;	//下拉刷新框架
    private int position=0;
    /**
     * Offset of the request in flight, read by getMoreGroupsSuccess: 0 for a new search or reload,
     * otherwise the row count when paging began.
     */
    private int startPos=0;
    private  int num=10;
    /**
     * Last trimmed search key. It starts empty, so pulls made before any search send a null key,
     * as the group list screen does.
     */
    private String searchKey="";

    /**
     * Starts as an empty list but is replaced by the intent's "typelist" extra whenever extras
     * exist. In that case it is null if that key is absent.
     */
    private List<String> typeList;//起到筛选作用

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        // The header is hidden and null is returned; the content layout carries the search box and
        // cancel button instead.
        headerLayout.setVisibility(View.GONE);
        return null;
    }



    @Override
    public View onCreateContentView() {
        mPresenter = new JYGroupMoresPresenter(this);
        adapter = new JYNMoreGroupsAdapter(this);
        typeList = new ArrayList<>();
        if(getIntent()!=null&&getIntent().getExtras()!=null){
          typeList = getIntent().getExtras().getStringArrayList("typelist");
        }
        View view = View.inflate(this, R.layout.activity_jy_search_group,null);
        mSearchNode = (HomePageSearchEditText) view.findViewById(R.id.searchNode);
        mSearchNode.setOnSearchListener(onSearchListener);
        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchNode.hideSoftInput();
                finish();
            }
        });
        // Forwards the click to the search box, then empties the results if there are any.
        // searchKey keeps its old value, so a later pull still searches with it.
        view.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchNode.onClick(v);
                if(adapter!=null&&adapter.getCount()>0){
                    adapter.clear();
                }
            }
        });
        InitPullToRefreshListView(view);
        return view;
    }
    private void InitPullToRefreshListView(View view) {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        pullToRefreshListView.setPullLoadEnabled(true);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(false);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setBackgroundColor(getResources().getColor(R.color.c20));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Rows cannot be tapped until a request completes with at least one row.
        listView.setEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private HomePageSearchEditText.OnSearchListener onSearchListener = new HomePageSearchEditText.OnSearchListener() {
        @Override
        public void onSearch(String key) {
            // startPos is reset before the request so its response is handled as a first page.
            // Unlike the pulls, this call passes the trimmed key even when it is empty, and it
            // always starts at offset 0.
            startPos = 0;
            enterSearchState();
            searchKey = key.trim();
            mPresenter.getMoreGroupsData(typeList,searchKey, 0, num);
        }
    };

    /**
     * 进入搜索状态
     */
    private void enterSearchState() {
        mSearchNode.showProgressBar();
    }

    /**
     * 退出搜索状态
     */
    private void resetSearchState() {
        mSearchNode.hideProgressBar();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(mPresenter!=null){
            listView.setEnabled(false);
            startPos=0;
            // An empty key is sent as null, the same value the group list screen uses for no key.
            mPresenter.getMoreGroupsData(typeList,TextUtils.isEmpty(searchKey) ? null : searchKey, startPos, num);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(mPresenter!=null&&adapter!=null){
            listView.setEnabled(false);
            // Paging starts at the current row count. For example, with 10 rows shown this asks
            // for 10 more from offset 10, and the non-zero startPos makes the response go to
            // setLists.
            startPos=adapter.getCount();
            mPresenter.getMoreGroupsData(typeList,TextUtils.isEmpty(searchKey) ? null : searchKey, startPos, num);
        }
    }

    @Override
    public void onRefreshComplete() {
        if(adapter!=null&&adapter.getCount()>0){
            listView.setEnabled(true);
        }
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.onPullDownRefreshComplete();
        // Hides the progress bar shown by onSearch, so any finished request clears it, whether it
        // came from a search or a pull.
        resetSearchState();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(adapter!=null){
            DiscoveryListBean object = (DiscoveryListBean) adapter.getItem(i);
            if(object!=null&&mPresenter!=null){
                mPresenter.skipToGrounFrame(object);
            }
        }
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showTextViewPrompt(this,toast);
    }

    @Override
    public void getMoreGroupsSuccess(List<DiscoveryListBean> discoveryListBeen) {
        // A first page with no matches clears the rows; an empty later page leaves them.
        if(discoveryListBeen!=null&&discoveryListBeen.size()>0){
            // The casts require the presenter to deliver an ArrayList; any other List type throws
            // ClassCastException here.
            if(startPos==0){
                adapter.setList((ArrayList) discoveryListBeen);
            }else {
                adapter.setLists((ArrayList) discoveryListBeen);
            }
        }else if(startPos==0){
            adapter.clear();
        }
    }


    @Override
    public void setPresenter(JYMoreGroupsContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
