/*
 * Binds a list of group beans to RecyclerView rows that show an avatar, a title, an optional
 * member count and an add-group text. Data comes in through setList and is emptied with
 * RemoveAllData. Each bound row forwards taps to the presenter: the whole row goes to
 * groupViewItemClick and the add text goes to addGroupViewItemClick. The mFromMember flag from the
 * latest setList call decides whether member counts appear.
 */
package com.syvero.toon.business.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.bean.JYHomePageGroupBean;
import com.syvero.toon.business.homepageround.contract.JYNewHomePageContract;
import com.syvero.toon.common.ui.view.ShapeImageView;

import java.util.List;

public class JYHotGroupAdapter extends RecyclerView.Adapter<JYHotGroupAdapter.ViewHolder> {

    private Context mContext;
    private List<JYHomePageGroupBean> mDatas;
    private LayoutInflater mInflater;
    public JYNewHomePageContract.Presenter mPreseneter;
    private boolean mFromMember;

    public JYHotGroupAdapter(Context mContext,JYNewHomePageContract.Presenter presenter) {
        this.mContext = mContext;
        this.mPreseneter = presenter;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 初始化数据
     * @param datat
     */
    public void setList(List<JYHomePageGroupBean> datat,boolean fromMember){
        // The flag is stored even when the list is rejected below, so a null or empty call still
        // changes how member counts show on the next bind.
        mFromMember=fromMember;
        // Null or empty input is ignored: the old list stays and no refresh is sent, so clearing
        // must go through RemoveAllData. The given list object itself is kept, so later changes
        // made by the caller show up here.
        if(datat != null && datat.size()>0){
            this.mDatas=datat;
            notifyDataSetChanged();
        }
    }

    /**
     * 删除
     */

    public void RemoveAllData(){
        if(mDatas != null && mDatas.size() > 0){
            // This empties the same list object passed to setList, so the caller's list is cleared
            // as well.
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    public List<JYHomePageGroupBean> getLists(){
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return (mDatas == null || mDatas.size() == 0)?0:mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.adapter_jy_hotgroup,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Child views are looked up once per holder, so binding a recycled holder does not search
        // the layout again.
        viewHolder.typeicon  = (ShapeImageView) view.findViewById(R.id.typeicon);
        viewHolder.titleText = (TextView) view.findViewById(R.id.titleText);
        viewHolder.memberText = (TextView) view.findViewById(R.id.memberText);
        viewHolder.addGroupText = (TextView) view.findViewById(R.id.addGroupText);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // A missing or empty list binds nothing and leaves the holder with whatever it showed
        // before.
        if(viewHolder == null || mDatas == null || mDatas.size() <= 0){
            return;
        }

        final JYHomePageGroupBean groupBean = mDatas.get(i);
        if(groupBean != null){
            // Text is set only for a non-empty title; otherwise the title is cleared.
            if(!TextUtils.isEmpty(groupBean.getTitle())){
                viewHolder.titleText.setText(groupBean.getTitle());
            }else{
                viewHolder.titleText.setText("");
            }

            // Holders are recycled, so each text and listener is set in both branches; otherwise a
            // row would keep the previous group's count or action. The count shows only for a bean
            // with a non-empty group number while mFromMember is true.
            if(!TextUtils.isEmpty(groupBean.getGroupno()) && mFromMember){
                viewHolder.memberText.setText(mContext.getResources().getString(R.string.group_member_count)+" "+groupBean.getGroupMemberCount());
            }else{
                viewHolder.memberText.setText("");
            }
            viewHolder.addGroupText.setText(mContext.getString(R.string.add_group));

            if(!TextUtils.isEmpty(groupBean.getGroupno())){
                viewHolder.addGroupText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPreseneter.addGroupViewItemClick(groupBean);
                    }
                });
            }else{
                // A null listener removes any listener left from an earlier bind, so tapping the
                // add text on a row without a group number does nothing.
                viewHolder.addGroupText.setOnClickListener(null);
            }

            AvatarUtils.showAvatar(mContext, "5", groupBean.getImg(), viewHolder.typeicon);
        }

        // This is set even when groupBean is null; ViewListener then checks for null and ignores
        // the tap.
        viewHolder.itemView.setOnClickListener(new ViewListener(groupBean));
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        ShapeImageView typeicon;
        TextView titleText;
        TextView memberText;
        TextView addGroupText;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the bean captured at bind time, so a tap reports the group the row showed when it was
     * last bound, and does nothing if the presenter or the bean is null.
     */
    private class ViewListener implements View.OnClickListener{
        private JYHomePageGroupBean groupBean;

        public ViewListener(JYHomePageGroupBean groupBean){
            this.groupBean=groupBean;
        }
        @Override
        public void onClick(View v) {
            if(mPreseneter!=null && groupBean!=null){
                mPreseneter.groupViewItemClick(groupBean);
            }
        }
    }
}
