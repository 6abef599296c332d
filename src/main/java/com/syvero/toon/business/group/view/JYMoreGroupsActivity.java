/*
 * Shows a paged, pull-to-refresh list of groups, filtered by the group types allowed for the
 * caller's identity. From it the user can create a group, open search or open a group. Extras read
 * in onCreateHeader fill FeedId, the title and typeList. The presenter fetches pages of num rows
 * and reports back through getMoreGroupsSuccess and then onRefreshComplete. startPos is set just
 * before each request so the response can tell a first page from a later one. Backing out always
 * returns result code 101 to the caller.
 */
package com.syvero.toon.business.group.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.business.group.adapter.JYNMoreGroupsAdapter;
import com.syvero.toon.business.group.contract.JYMoreGroupsContract;
import com.syvero.toon.business.group.presenter.JYGroupMoresPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.ClickDelayUtil;
import com.syvero.toon.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class JYMoreGroupsActivity extends BaseTitleActivity implements JYMoreGroupsContract.View, View.OnClickListener,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>{

    private JYNMoreGroupsAdapter mAdapter;
    private JYMoreGroupsContract.Presenter mPresenter;
    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;	//下拉刷新框架
    private int position=0;
    /**
     * Page size sent with every data request.
     */
    private  int num=10;
    /**
     * Offset of the request in flight: 0 for a reload, or the adapter's row count at the time of a
     * pull-up. getMoreGroupsSuccess reads it to choose setList or setLists.
     */
    private int startPos=0;
    private String  FeedId;//当前名片FeedId
    private View ll_search; //搜索栏
    private String mTitle;//标题栏的群组类型
    /**
     * Group type names passed as the filter to every data request and to search. The list is
     * created only when the intent carries extras, and setTypeList fills it.
     */
    private  List<String> typeList;
    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        // Without extras, FeedId, mTitle and typeList all stay null.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            typeList = new ArrayList<>();
            Bundle bundle=getIntent().getExtras();
            FeedId=bundle.getString("FeedId");
            mTitle=bundle.getString("Title");
            String Identity=bundle.getString("Identity");
            setTypeList(Identity);
        }
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(mTitle);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The create action hands the FeedId read above to the presenter, routed through
        // ClickDelayUtil with a 2000 ms window.
        builder.setRightButton(R.string.create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickDelayUtil.timeCountdownEnd(2000L, new ClickDelayUtil.IClickDelayBack() {
                    @Override
                    public void back() {
                        mPresenter.createGroup(FeedId);
                    }
                });
            };
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new JYGroupMoresPresenter(this);
        mAdapter = new JYNMoreGroupsAdapter(this);
        View view = View.inflate(this, R.layout.activity_jy_home_hotgroup_moresgroup,null);
        ll_search=view.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        InitPullToRefreshListView(view);
        return view;
    }

    /**
     * Maps the identity to the group types it may see. "leader" gets all three type names;
     * "teacher", "student" and "parent" each get only their matching one. An unknown identity
     * clears the list and an empty one leaves it untouched, so in both cases the list stays empty.
     */
    private void setTypeList(String Identity) {
        if(!TextUtils.isEmpty(Identity)){
            typeList.clear();
            switch (Identity){
                case "leader":
                    typeList.add("学生群组");
                    typeList.add("家长群组");
                    typeList.add("教师群组");
                    break;
                case "teacher":
                    typeList.add("教师群组");
                    break;
                case "student":
                    typeList.add("学生群组");
                    break;
                case "parent":
                    typeList.add("家长群组");
                    break;
            }
        }
    }

    /**
     * Enables pull-down reload and pull-up paging, but not loading on scroll. The list starts
     * disabled, so rows cannot be tapped until a request completes with at least one row.
     */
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
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        listView.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page on every resume, including returns from screens this one opened.
        // startPos is reset first so the response is handled as a first page.
        if(mPresenter!=null){
            startPos=0;
            mPresenter.getMoreGroupsData(typeList, null, 0, num);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(mPresenter!=null){
            // Taps are off while the request runs; onRefreshComplete turns them back on.
            listView.setEnabled(false);
            startPos=0;
            mPresenter.getMoreGroupsData(typeList, null, startPos, num);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(mPresenter!=null&&mAdapter!=null){
            listView.setEnabled(false);
            // The next page starts at the current row count. For example, with 20 rows loaded this
            // asks for 10 rows from offset 20, and since startPos is 20 the response goes to
            // setLists.
            startPos=mAdapter.getCount();
            mPresenter.getMoreGroupsData(typeList, null, mAdapter.getCount()
                    , num);
        }
    }

    @Override
    public void onClick(View v) {
        if(mPresenter!=null){
            mPresenter.SkipToSearch(typeList);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mAdapter!=null){
            DiscoveryListBean object = (DiscoveryListBean) mAdapter.getItem(position);
            if(object!=null&&mPresenter!=null){
                mPresenter.skipToGrounFrame(object);
            }
        }
    }

    @Override
    public void showToast(String s) {
        ToastUtil.showTextViewPrompt(this,s);
    }

    @Override
    public void getMoreGroupsSuccess(List<DiscoveryListBean> discoveryListBeen) {
        // A null or empty response changes nothing, so an empty first page keeps the rows already
        // shown.
        if(discoveryListBeen!=null&&discoveryListBeen.size()>0){
            if(startPos==0){
                // Both casts require the presenter to deliver an ArrayList; any other List type
                // throws ClassCastException here.
                mAdapter.setList((ArrayList) discoveryListBeen);
            }else {
                mAdapter.setLists((ArrayList) discoveryListBeen);
            }
        }
    }

    @Override
    public void onRefreshComplete() {
        // Taps come back only when there are rows to tap. Both indicators are ended because either
        // gesture may have started the request.
        if(mAdapter!=null&&mAdapter.getCount()>0){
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
     * 设置返回结果并关闭页面
     */
    private void setResultToActivity() {
        // Result code 101 with an empty intent is what the caller of JumpToMoreGroups receives.
        // Both the header back button and system back end up here.
        Intent nowintent = new Intent();
        setResult(101, nowintent);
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
