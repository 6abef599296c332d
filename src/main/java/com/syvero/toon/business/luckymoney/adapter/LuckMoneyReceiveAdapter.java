/*
 * Adapts received red-packet records for a list view. Each row shows the sender's avatar and name,
 * the amount in yuan and the formatted receive time, and tapping a row hands its record to the
 * hosting context. The constructor keeps the list only when bReceive is true and casts the context
 * to the item-click listener. getView reuses convertView and looks up child views through
 * ViewHolder. The sender's feed is looked up by id and, when found, supplies the avatar and title;
 * otherwise a default head image and the title stored on the record are used.
 */
package com.syvero.toon.business.luckymoney.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.toon.business.luckymoney.bean.TNPGetListRecvPacketOutput;
import com.syvero.toon.business.luckymoney.contract.LuckMoneyReceiveAndSendListContract;
import com.syvero.toon.business.luckymoney.utils.LuckyMoneyUtils;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.log.ToonLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//包含 领取的红包记录和 发出的红包记录
public class LuckMoneyReceiveAdapter extends BaseAdapter implements View.OnClickListener {

    Context mcontext;
    View rootview;
    List<TNPGetListRecvPacketOutput> recvList;
    LuckMoneyReceiveAndSendListContract.OnRecyclerViewItemClickListener itemClickListener;

    //用于区别是否是领取的红包 true   或 发出的红包   false
    Boolean bReceive;

    /**
     * These hold the views of the row currently being bound; getView reassigns all of them on
     * every call, so they only describe the last row drawn.
     */
    RelativeLayout relativeLayout;
    ShapeImageView shapeImageView;
    TextView tv_name;
    TextView tv_time;
    TextView tv_amount;
    TextView tv_count;


    /**
     * The context must implement OnRecyclerViewItemClickListener, or the cast throws
     * ClassCastException. When bReceive is false, recvList stays null and the list shows no rows.
     */
    public LuckMoneyReceiveAdapter(Boolean bReceive, Context context, List list) {
        this.bReceive = bReceive;
        mcontext = context;
        if (bReceive) {
            recvList = list;
        }
        itemClickListener = (LuckMoneyReceiveAndSendListContract.OnRecyclerViewItemClickListener) context;
    }

    /**
     * Formats epoch milliseconds as month-day hour:minute in the default time zone. For example, 0
     * gives "01-01 00:00" under UTC.
     */
    public String getDateFromLong(long value) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(value);
        String strDate = format.format(date);
        return strDate;
    }


    @Override
    public void onClick(View v) {
        // Only taps on the row container are forwarded, passing the record that getView stored as
        // its tag.
        switch (v.getId()) {
            case R.id.rl_luckmoney_list:
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(v, v.getTag());
                }
                break;
        }
    }

    @Override
    public int getCount() {
        if (recvList != null && recvList.size() > 0)
            return recvList.size();
        else
            return 0;
    }

    @Override
    public TNPGetListRecvPacketOutput getItem(int position) {
        // Returns null for an empty or missing list instead of indexing into it.
        return recvList != null && recvList.size() > 0 ? recvList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.activity_luck_money_receive_send_cell, null);


        }
        //组件初始化
        relativeLayout = ViewHolder.get(convertView, R.id.rl_luckmoney_list);
        shapeImageView = ViewHolder.get(convertView, R.id.iamge_head);
        tv_name = ViewHolder.get(convertView, R.id.tv_name);
        tv_time = ViewHolder.get(convertView, R.id.tv_time);
        tv_amount = ViewHolder.get(convertView, R.id.tv_amount);
        tv_count = ViewHolder.get(convertView, R.id.tv_count);
        if (recvList != null && recvList.size() > 0) {

            TNPGetListRecvPacketOutput bean = recvList.get(position);
            // The record is stored on the row so that onClick can hand it to the listener without
            // knowing the position.
            relativeLayout.setTag(bean);
            relativeLayout.setOnClickListener(this);
            tv_time.setText(bean.getRecvTime()+"");

            tv_count.setVisibility(View.GONE);

            // getAmount must be an integer string, or Integer.valueOf throws
            // NumberFormatException; the converted value is shown with "元" appended.
            tv_amount.setText(LuckyMoneyUtils.StringMoney2Integer(Integer.valueOf(bean.getAmount())) + "元");


            //如果是最佳手气 则文字 有一个 boss 的底标
            if (!(Integer.valueOf(bean.getRecvType()) == 1)) {
                LuckyMoneyUtils.setTextViewDrable(tv_name, mcontext);
            } else {
                // Receive type 1 clears the compound drawables. This is needed because a recycled
                // convertView may still carry the drawable set for another row.
                tv_name.setCompoundDrawables(null, null, null, null);
            }

            TNPFeed feed = null;
            // Without a sender feed id no lookup is made, and the row falls back to the record's
            // own title.
            if(bean.getFromFeedId()!=null){
                feed = FeedProvider.getInstance().getFeedById(bean.getFromFeedId());
            }else{
                ToonLog.log_e("ReceiveLuckMoneyAdapter", "feed is null");
            }
            //接收者名称
            if (feed != null) {
                //接收者头像
                AvatarUtils.showAvatar(mcontext, bean.getFromFeedId(), null,feed.getAvatarId(), shapeImageView);
                //接收者名称
                tv_name.setText(feed.getTitle());
            } else {
                // The default head image is also set explicitly so that a recycled row never keeps
                // another sender's avatar.
                shapeImageView.setImageResource(R.drawable.default_head_person132);
                tv_name.setText(bean.getFromFeedTitle());
            }
            // Replaces the raw time set earlier with the formatted date; getRecvTime must parse as
            // a long, or Long.valueOf throws NumberFormatException.
            tv_time.setText(getDateFromLong(Long.valueOf(bean.getRecvTime())));
        }


        return convertView;
    }

    /**
     * Appends the new records to the held list rather than replacing it, then redraws every row.
     */
    public void notifyDataRecvChange(List<TNPGetListRecvPacketOutput> recvList) {
        this.recvList.addAll(recvList);
        this.notifyDataSetChanged();
    }


}
