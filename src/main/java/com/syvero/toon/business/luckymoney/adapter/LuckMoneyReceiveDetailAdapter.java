/*
 * Adapts the same received red-packet records for a RecyclerView. Each row shows the sender title,
 * the raw amount, the formatted receive time and an avatar, and tapping a row passes its record to
 * the hosting context. onCreateViewHolder inflates the shared cell layout into a ViewContentHolder
 * that finds its child views once. onBindViewHolder then fills those views from recvList. Rows
 * exist only when bReceive is true: the constructor keeps the list just in that case, and
 * getItemCount also checks the flag.
 */
package com.syvero.toon.business.luckymoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.toon.business.luckymoney.bean.TNPGetListRecvPacketOutput;
import com.syvero.toon.business.luckymoney.contract.LuckMoneyReceiveAndSendListContract;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.taf.beacon.model.DataUtil;

import java.util.List;

//包含 领取的红包记录和 发出的红包记录
public class LuckMoneyReceiveDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    Context mcontext;
    LuckMoneyReceiveAndSendListContract.OnRecyclerViewItemClickListener itemClickListener;
    List<TNPGetListRecvPacketOutput> recvList;
    //用于区别是否是领取的红包 true   或 发出的红包   false
    Boolean bReceive;


    /**
     * The context must implement OnRecyclerViewItemClickListener, or the cast throws
     * ClassCastException.
     */
    public LuckMoneyReceiveDetailAdapter(Boolean bReceive, Context context, List list) {
        this.bReceive = bReceive;
        mcontext = context;
        if (bReceive) {
            recvList = list;
        }
        itemClickListener = (LuckMoneyReceiveAndSendListContract.OnRecyclerViewItemClickListener) context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        ViewGroup viewGroup;
        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it, because RecyclerView attaches rows itself.
        viewGroup = (ViewGroup) LayoutInflater.from(mcontext).inflate(R.layout.activity_luck_money_receive_send_cell, parent, false);
        viewHolder = new ViewContentHolder(viewGroup);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (recvList != null && recvList.size() > 0) {

            TNPGetListRecvPacketOutput bean = recvList.get(position);
            ViewContentHolder mholder = (ViewContentHolder) holder;

            // The record rides on the row container as its tag, so onClick can pass it on without
            // a position.
            mholder.relativeLayout.setTag(bean);
            mholder.relativeLayout.setOnClickListener(this);

            mholder.tv_name.setText(bean.getFromFeedTitle());
            mholder.tv_time.setText(bean.getRecvTime() + "");
            // Unlike the ListView adapter, the amount string is shown as received, with no
            // conversion or unit.
            mholder.tv_amount.setText(bean.getAmount());
            bean.getRecvType();
            TNPFeed feed = null;
            if(bean.getFromFeedId()!=null){
                // The feed here supplies only the avatar; the name shown always comes from the
                // record's own title.
                feed = FeedProvider.getInstance().getFeedById(bean.getFromFeedId());
            }

            if (feed != null) {
                AvatarUtils.showAvatar(mcontext, bean.getFromFeedId(), null,feed.getAvatarId(), mholder.shapeImageView);

            } else {
                // Setting the default explicitly keeps a recycled holder from showing the previous
                // sender's avatar.
                mholder.shapeImageView.setImageResource(R.drawable.default_head_person132);
            }
            // Overwrites the raw time set above; getRecvTime must parse as a long, or Long.valueOf
            // throws NumberFormatException.
            mholder.tv_time.setText(DataUtil.getDateFromLong(Long.valueOf(bean.getRecvTime())));


            if (bean.getRecvType().equals(1)) {
            }

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when bReceive is false, or when the list is null or empty, so onBindViewHolder
        // is reached only with valid positions.
        if (bReceive && recvList != null && recvList.size() > 0)
            return recvList.size();
        else
            return 0;
    }

    @Override
    public void onClick(View v) {
        // Only the row container has this adapter as its click listener, so only its id is
        // handled.
        switch (v.getId()) {
            case R.id.rl_luckmoney_list:
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(v, v.getTag());
                }
                break;
        }
    }

    //    ViewHolder
    public class ViewContentHolder extends RecyclerView.ViewHolder {
        View rootview;
        RelativeLayout relativeLayout;
        ShapeImageView shapeImageView;
        TextView tv_name;
        TextView tv_time;
        TextView tv_amount;
        TextView tv_count;

        /**
         * Child views are looked up once per holder here and reused on every bind.
         */
        public ViewContentHolder(View rootview) {
            super(rootview);
            this.rootview = rootview;

            relativeLayout = (RelativeLayout) rootview.findViewById(R.id.rl_luckmoney_list);
            shapeImageView = (ShapeImageView) rootview.findViewById(R.id.iamge_head);
            tv_name = (TextView) rootview.findViewById(R.id.tv_name);
            tv_time = (TextView) rootview.findViewById(R.id.tv_time);
            tv_amount = (TextView) rootview.findViewById(R.id.tv_amount);
            tv_count = (TextView) rootview.findViewById(R.id.tv_count);

        }
    }

    /**
     * Appends to the held list and rebinds every row, since notifyDataSetChanged carries no item
     * ranges.
     */
    public void notifyDataRecvChange(List<TNPGetListRecvPacketOutput> recvList) {
        this.recvList.addAll(recvList);
        this.notifyDataSetChanged();
    }


}
