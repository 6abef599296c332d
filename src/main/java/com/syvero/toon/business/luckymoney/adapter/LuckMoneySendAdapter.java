/*
 * Backs a ListView of sent red packets. Each row shows the sender feed's avatar and title, or the
 * packet's own title when the feed isn't cached, plus the amount in 元, the send time as MM-dd
 * HH:mm and a received/sent count whose wording depends on packet status. Rows are tagged with
 * their packet, and clicks on the row container are forwarded to the hosting Context. The caller's
 * list is kept by reference and grown page by page through notifyDataSendChange.
 */
package com.syvero.toon.business.luckymoney.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.toon.business.luckymoney.bean.TNPGetListSendPacketOutput;
import com.syvero.toon.business.luckymoney.contract.LuckMoneyReceiveAndSendListContract;
import com.syvero.toon.business.luckymoney.utils.LuckyMoneyUtils;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 红包记录历史
 */
public class LuckMoneySendAdapter extends BaseAdapter implements View.OnClickListener {
    Boolean bReceive;
    Context mcontext;
    /**
     * Held by reference, not copied, so notifyDataSendChange appends to the very list the caller
     * passed in.
     */
    List<TNPGetListSendPacketOutput> sendList;
    View rootview;
    /**
     * Row views are fetched again and overwritten on every getView call, so these fields only
     * point at the most recently bound row.
     */
    RelativeLayout relativeLayout;
    TextView tv_name;
    TextView tv_amount;
    TextView tv_time;
    TextView tv_count;
    ShapeImageView shapeImageView;
    LuckMoneyReceiveAndSendListContract.OnRecyclerViewItemClickListener itemClickListener;

    /**
     * The Context is cast to the click listener, so it must implement
     * OnRecyclerViewItemClickListener or construction fails with a ClassCastException.
     */
    public LuckMoneySendAdapter(Boolean bReceive, Context context, List sendList) {
        this.bReceive = bReceive;
        mcontext = context;
        this.sendList = sendList;
        itemClickListener = (LuckMoneyReceiveAndSendListContract.OnRecyclerViewItemClickListener) context;
    }

    /**
     * Formats epoch milliseconds as month-day and 24-hour time in the default time zone, dropping
     * the year. A new SimpleDateFormat is made per call, so no formatter instance is shared.
     */
    public String getDateFromLong(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String format = sdf.format(new Date(time));
        return format;
    }

    @Override
    public void onClick(View v) {
        // The trace engine enter and exit calls bracket the handler. Only the row container id is
        // handled; any other id goes straight to the exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_luckmoney_list:
                if (null != itemClickListener) {
                    // The tag is the packet bean set in getView, so the listener receives the
                    // clicked row's TNPGetListSendPacketOutput.
                    itemClickListener.OnItemClick(v, v.getTag());
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero rows.
        return (sendList != null && sendList.size() > 0) ? sendList.size() : 0;
    }

    @Override
    public TNPGetListSendPacketOutput getItem(int i) {
        // Returns null for a null or empty list; otherwise an out-of-range index throws from
        // List.get.
        return (sendList != null && sendList.size() > 0) ? sendList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates only when no recycled view is offered; a reused row keeps its old content
            // until the fields below overwrite it.
            view = View.inflate(mcontext, R.layout.activity_luck_money_receive_send_cell, null);
        }
        // With no data, the inflated or recycled view is returned unbound.
        if (sendList != null && sendList.size() > 0) {
            TNPGetListSendPacketOutput tNPGetListSendPacketOutput = sendList.get(position);
            relativeLayout = ViewHolder.get(view, R.id.rl_luckmoney_list);
            shapeImageView = ViewHolder.get(view, R.id.iamge_head);
            tv_name = ViewHolder.get(view, R.id.tv_name);
            tv_time = ViewHolder.get(view, R.id.tv_time);
            tv_amount = ViewHolder.get(view, R.id.tv_amount);
            tv_count = ViewHolder.get(view, R.id.tv_count);
            relativeLayout.setTag(tNPGetListSendPacketOutput);
            relativeLayout.setOnClickListener(this);
            // Status must parse as an integer. Status 1 shows the plain ratio, e.g. 3 received of
            // 5 sent gives "3/5". Status 2 wraps the same ratio in the all-claimed label and
            // status 3 in the expired label, both with a 个 suffix. Any other value hides the
            // count.
            int packetStatus = Integer.valueOf(tNPGetListSendPacketOutput.getPacketStatus());
            // Reset to VISIBLE first because the else branch may have hidden the count on a
            // recycled row.
            tv_count.setVisibility(View.VISIBLE);
            if (packetStatus == 1) {
                tv_count.setText(tNPGetListSendPacketOutput.getRecvCount() + "/" + tNPGetListSendPacketOutput.getSendCount());
            } else if (packetStatus == 2) {
                tv_count.setText("已领完" + tNPGetListSendPacketOutput.getRecvCount() + "/" + tNPGetListSendPacketOutput.getSendCount() + "个");
            } else if (packetStatus == 3) {
                tv_count.setText("已过期" + tNPGetListSendPacketOutput.getRecvCount() + "/" + tNPGetListSendPacketOutput.getSendCount() + "个");
            } else {
                tv_count.setVisibility(View.GONE);
            }
            // The amount must parse as an integer; it goes through
            // LuckyMoneyUtils.StringMoney2Integer before 元 is appended.
            tv_amount.setText(LuckyMoneyUtils.StringMoney2Integer(Integer.valueOf(tNPGetListSendPacketOutput.getAmount())) + "元");
            int recvType = Integer.valueOf(tNPGetListSendPacketOutput.getRecvType());
            // Receive type 1 clears the compound drawables, so a recycled row doesn't keep one set
            // by setTextViewDrable for another type.
            if (recvType != 1) {
                LuckyMoneyUtils.setTextViewDrable(tv_name, mcontext);
            } else {
                tv_name.setCompoundDrawables(null, null, null, null);
            }
            TNPFeed feed = null;
            // The feed cache is queried only when a feed id exists. A missing id or a cache miss
            // falls back to the default head image and the packet's feed title.
            if (tNPGetListSendPacketOutput.getFeedId() != null) {
                feed = FeedProvider.getInstance().getFeedById(tNPGetListSendPacketOutput.getFeedId());
            }
            if (feed != null) {
                AvatarUtils.showAvatar(mcontext, tNPGetListSendPacketOutput.getFeedId(), null, feed.getAvatarId(), shapeImageView);
                tv_name.setText(feed.getTitle());
            } else {
                shapeImageView.setImageResource(R.drawable.default_head_person132);
                tv_name.setText(tNPGetListSendPacketOutput.getFeedTitle());
            }
            // The send time must be a numeric string of epoch milliseconds.
            tv_time.setText(getDateFromLong(Long.valueOf(tNPGetListSendPacketOutput.getSendTime())));
            if (tNPGetListSendPacketOutput.getRecvType().equals(1)) {

            }
        }
        return view;
    }

    /**
     * Appends a page and refreshes the list; sendList must be non-null because addAll is called on
     * it directly.
     */
    public void notifyDataSendChange(List<TNPGetListSendPacketOutput> moreSendList) {
        this.sendList.addAll(moreSendList);
        notifyDataSetChanged();
    }
}
