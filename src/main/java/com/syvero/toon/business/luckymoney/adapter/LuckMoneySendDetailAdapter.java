/*
 * RecyclerView version of the sent-packet list. Each holder binds a packet's feed title, raw
 * amount string and formatted send time, plus the feed avatar when the feed is cached.
 * ViewContentHolder looks up the views once per holder. Clicks on the row container are forwarded
 * with the bound packet to the hosting Context, and the caller's list is grown in place by
 * notifyDataSendChange.
 */
package com.syvero.toon.business.luckymoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.toon.business.luckymoney.bean.TNPGetListSendPacketOutput;
import com.syvero.toon.business.luckymoney.contract.LuckMoneyReceiveAndSendListContract;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.taf.beacon.model.DataUtil;

import java.util.List;

public class LuckMoneySendDetailAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Boolean bReceive;
    Context mcontext;
    List<TNPGetListSendPacketOutput> sendList;
    LuckMoneyReceiveAndSendListContract.OnRecyclerViewItemClickListener  itemClickListener;



    /**
     * The Context must implement OnRecyclerViewItemClickListener, or this cast throws
     * ClassCastException.
     */
    public LuckMoneySendDetailAdapter(Boolean bReceive, Context context, List sendList) {
        this.bReceive = bReceive;
        mcontext = context;
        this.sendList = sendList;
        itemClickListener = (LuckMoneyReceiveAndSendListContract.OnRecyclerViewItemClickListener)context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the cell takes the RecyclerView's
        // layout params while the RecyclerView does the attaching itself.
        ViewGroup view = (ViewGroup) LayoutInflater.from(mcontext).inflate(R.layout.activity_luck_money_receive_send_cell, parent, false);
        ViewContentHolder contentHolder = new ViewContentHolder(view);
        return contentHolder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null or empty list leaves the holder unbound; getItemCount reports zero in that case.
        if (sendList != null && sendList.size() > 0) {
            TNPGetListSendPacketOutput tNPGetListSendPacketOutput = sendList.get(position);
            ViewContentHolder mholder = (ViewContentHolder) holder;
            // The row carries its packet as a tag, so onClick can hand the bound item to the
            // listener.
            mholder.relativeLayout.setTag(tNPGetListSendPacketOutput);
            mholder.relativeLayout.setOnClickListener(this);
            // Unlike LuckMoneySendAdapter, the title always comes from the packet rather than the
            // feed, and the amount is shown as the raw string with no unit.
            mholder.tv_name.setText(tNPGetListSendPacketOutput.getFeedTitle());
            mholder.tv_time.setText(tNPGetListSendPacketOutput.getSendTime()+"");
            mholder.tv_amount.setText(tNPGetListSendPacketOutput.getAmount());
            tNPGetListSendPacketOutput.getRecvType();
            TNPFeed feed = null;
            if(tNPGetListSendPacketOutput.getFeedId()!=null){
                feed = FeedProvider.getInstance().getFeedById(tNPGetListSendPacketOutput.getFeedId());
            }
            // Only the avatar depends on the cached feed; a cache miss or missing feed id shows
            // the default head image.
            if (feed != null) {
                AvatarUtils.showAvatar(mcontext,tNPGetListSendPacketOutput.getFeedId(),null,feed.getAvatarId(),mholder.shapeImageView);
            }else {
                mholder.shapeImageView.setImageResource(R.drawable.default_head_person132);
            }
            // Replaces the raw time text set above with DataUtil.getDateFromLong's formatting; the
            // send time must parse as a long.
            mholder.tv_time.setText(DataUtil.getDateFromLong(Long.valueOf(tNPGetListSendPacketOutput.getSendTime())));
            if (tNPGetListSendPacketOutput.getRecvType().equals(1)) {

            }

        }
    }

    @Override
    public int getItemCount() {
        // Both branches compute the same value, so the count is the list size, or 0 for a null or
        // empty list, whatever bReceive holds.
        if (bReceive) {
            return (sendList != null && sendList.size() > 0) ? sendList.size() : 0;
        } else {
            return (sendList != null && sendList.size() > 0) ? sendList.size() : 0;
        }
    }
    @Override
    public void onClick(View v) {
        // The trace engine calls bracket the handler, and only the row container id reaches the
        // listener.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.rl_luckmoney_list:
                if (null!=itemClickListener){
                    itemClickListener.OnItemClick(v,v.getTag());
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    /**
     * Caches the cell's child views once per holder. tv_count is looked up but no code in this
     * class sets it, so it shows what the layout defines.
     */
    public class ViewContentHolder extends RecyclerView.ViewHolder {
        View rootview;
        RelativeLayout relativeLayout;
        TextView tv_name;
        TextView tv_amount;
        TextView tv_time;
        TextView tv_count;
        ShapeImageView shapeImageView;

        public ViewContentHolder(View rootView) {
            super(rootView);
            this.rootview = rootView;
            relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_luckmoney_list);
            shapeImageView = (ShapeImageView) rootView.findViewById(R.id.iamge_head);

            tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            tv_amount = (TextView) rootView.findViewById(R.id.tv_amount);
            tv_count = (TextView) rootView.findViewById(R.id.tv_count);
        }
    }

    /**
     * Appends to the list held since construction and refreshes every row; sendList must be
     * non-null.
     */
    public void notifyDataSendChange(List<TNPGetListSendPacketOutput> moreSendList) {
        this.sendList.addAll(moreSendList);
        notifyDataSetChanged();
    }

}
