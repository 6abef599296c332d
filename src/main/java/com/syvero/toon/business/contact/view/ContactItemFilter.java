/*
 * Shows a drop-down panel of contact categories and reports the chosen category id to an ILoadData
 * callback. The constructor puts a fresh ContactItemView into the panel and fills its adapter with
 * friend (id 1), colleague (id 4, only if a card of type "3" or "2" exists), service (id 2) and
 * group (id 3). Colleague and service are offered only when no ContactPropertyUtil config exists
 * or the config allows them. showAsDropDown displays the panel and wires the clear button and
 * list, and each selection dismisses the panel. setILoadData must be called before any click,
 * because both handlers call iLoadData without a null check.
 */
package com.syvero.toon.business.contact.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.contact.adapter.ContactMainDetailFragmentAdapter;
import com.syvero.toon.business.contact.bean.ContactItemBean;
import com.syvero.toon.business.contact.util.ContactPropertyUtil;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactItemFilter implements View.OnClickListener,AdapterView.OnItemClickListener {
    private ContactItemView mView;
    /**
     * Selection marker: the constructor sets it, the clear button sets 8, and item clicks store
     * the row position.
     */
    private int index = 1;
    private ILoadData iLoadData;
    private Context mContext;
    private ContactMainDetailFragmentAdapter mAdapter;
    private ContactFilterConditionPanel filterConditionPanel;
    public ContactItemFilter(Context context, int index){
        mContext = context;
        this.index = index;
        filterConditionPanel = new ContactFilterConditionPanel(context);
        initData();
    }

    public void setILoadData(ILoadData iLoadData){
        this.iLoadData = iLoadData;
    }

    private void initData(){
        ResetContentView();
        loadDataList();
    }

    private void loadDataList(){
        List<ContactItemBean> dataList = new ArrayList<>();
        ContactItemBean data = new ContactItemBean();
        data.setId(1);
        data.setName(mContext.getString(R.string.contact_friend));
        dataList.add(data);
        // A missing config counts as "show colleague and service".
        ContactPropertyUtil config = (ContactPropertyUtil) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(ContactPropertyUtil.class);
        if (config == null || config.isShowColleagueAndService()){//默认生效
            if (FeedUtils.isExistCardByType("3") || FeedUtils.isExistCardByType("2")) {//同事条件
                ContactItemBean collegeData = new ContactItemBean();
                collegeData.setId(4);
                collegeData.setName(mContext.getString(R.string.relation_college));
                dataList.add(collegeData);
            }
            ContactItemBean serviceData = new ContactItemBean();
            serviceData.setId(2);
            serviceData.setName(mContext.getString(R.string.toobar_service));
            dataList.add(serviceData);
        }
        ContactItemBean groupData = new ContactItemBean();
        groupData.setId(3);
        groupData.setName(mContext.getString(R.string.contact_group));
        dataList.add(groupData);
        showView(dataList);
    }

    /**
     * 显示数据
     * @param dataList
     */
    private void showView(List<ContactItemBean> dataList) {
        // Friend is always added, so the list built here is never empty.
        if (dataList != null && dataList.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new ContactMainDetailFragmentAdapter(mContext,dataList,index);
                // The adapter is created once; later lists go through setNotifyData with the
                // current index.
                mView.getListView().setAdapter(mAdapter);
            } else {
                mAdapter.setNotifyData(dataList,index);
            }
        }
    }

    private void ResetContentView() {
        // Clears the container first so the panel holds only the new ContactItemView, whose list
        // the adapter is then bound to.
        filterConditionPanel.getContainer().removeAllViews();
        mView = new ContactItemView(mContext);
        filterConditionPanel.getContainer().addView(mView.createContentView());
    }

    /**
     * show
     * @param anchor
     */
    public void showAsDropDown(View anchor){
        filterConditionPanel.showAsDropDown(anchor);
        // Listeners are attached on each show, to the view created in ResetContentView.
        mView.getClear().setOnClickListener(this);
        mView.getListView().setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        switch (v.getId()){
            case R.id.tv_clear:
                // Clear uses 8 as its marker, sends it to the adapter and reports it through
                // refreshSource.
                index = 8;
                if (mAdapter != null){
                    mAdapter.setIndex(index);
                }
                if (filterConditionPanel != null){
                    filterConditionPanel.dismiss();
                }
                iLoadData.refreshSource(index);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view,position,this);
        // The field keeps the row position, but the adapter and callback get the bean id. For
        // example, with no colleague row, position 1 is service and reports id 2.
        index = position;
        ContactItemBean itemBean = (ContactItemBean) parent.getAdapter().getItem(position);
        if (itemBean != null){
            ContactMainDetailFragmentAdapter adapter = (ContactMainDetailFragmentAdapter)parent.getAdapter();
            adapter.setIndex(itemBean.getId());
            iLoadData.refreshSource(itemBean.getId());
        }
        if (filterConditionPanel != null){
            filterConditionPanel.dismiss();
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    public interface ILoadData{
        void refreshSource(int index);
    }
}
