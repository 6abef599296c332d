/*
 * Backs a ListView of a packet's receivers. Each row shows the receiver's avatar and title, the
 * received amount in 元, the receive time as MM-dd HH:mm, and a marker when the receiver's lucky
 * flag is "1". The cached feed supplies the title and avatar when present; otherwise the bean's
 * own title and a default head image are used. Rows are drawn from receiverOutputs only, which
 * setNotifyData grows page by page.
 */
package com.syvero.toon.business.luckymoney.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.toon.business.luckymoney.bean.TNPGetListPacketReceiverOutput;
import com.syvero.toon.business.luckymoney.utils.LuckyMoneyUtils;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 红包领取历史详情Adapter
 */

public class LuckyMoneyReceiveAndSendDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * receiverOutputs is the caller's list kept by reference and may start null. senderOutputs
     * starts null and is created on the first setNotifyDataSender call.
     */
    private List<TNPGetListPacketReceiverOutput> receiverOutputs,senderOutputs;
    private ShapeImageView luckIcon;
    private TextView luckTitle, luckAmount, luckRecvtime,luckBest;
    private ToonDisplayImageConfig options;

    public LuckyMoneyReceiveAndSendDetailAdapter(Context context, List<TNPGetListPacketReceiverOutput> receiverOutputs) {
        this.mContext = context;
        this.receiverOutputs = receiverOutputs;
        options = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ToonImageScaleType.NONE)
                .build();

    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return receiverOutputs == null ? 0 : receiverOutputs.size();
    }

    @Override
    public TNPGetListPacketReceiverOutput getItem(int position) {
        // There is no null guard here; this relies on getCount returning 0 for a null list, so the
        // ListView never requests an item then.
        return receiverOutputs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setNotifyData(List<TNPGetListPacketReceiverOutput> moreReceiverOutputs) {
        // Creates the list lazily, so paging still works when the adapter was built with null;
        // earlier pages are kept and the new ones are appended.
        if (receiverOutputs == null) {
            receiverOutputs = new ArrayList<>();
        }
        this.receiverOutputs.addAll(moreReceiverOutputs);
        notifyDataSetChanged();
    }


    public void setNotifyDataSender(List<TNPGetListPacketReceiverOutput> moreReceiverOutputs) {
        // Creates senderOutputs on first use and appends to it; getCount and getView read only
        // receiverOutputs.
        if (senderOutputs == null) {
            senderOutputs = new ArrayList<>();
        }
        this.senderOutputs.addAll(moreReceiverOutputs);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_luckymoney_receive_send_detail, null);
        }
        // Child views come from ViewHolder.get on each bind and land in shared fields, which
        // therefore track only the latest bound row.
        luckIcon = ViewHolder.get(view, R.id.luck_icon);
        luckTitle = ViewHolder.get(view, R.id.luck_title);
        luckAmount = ViewHolder.get(view, R.id.luck_amount);
        luckRecvtime = ViewHolder.get(view, R.id.luck_recvtime);
        luckBest = ViewHolder.get(view, R.id.luck_best);
        // Applied on every bind, so recycled rows get the same shape setting.
        luckIcon.changeShapeType(1);
        TNPGetListPacketReceiverOutput output = getItem(position);
        // A null element returns the view without rebinding it.
        if (output!=null){
            TNPFeed tnpFeed=null;
            String friendId = output.getFeedId();
            // The feed cache is consulted only when the bean has a feed id; otherwise the else
            // branch uses the bean's title and the default image.
            if(output.getFeedId()!=null){
                tnpFeed = FeedProvider.getInstance().getFeedById(output.getFeedId());
            }
            if(tnpFeed !=null){
                luckTitle.setText(tnpFeed.getTitle());
                AvatarUtils.showAvatar(mContext, friendId, null, tnpFeed.getAvatarId(), luckIcon);
            }else{
                luckIcon.setImageResource(R.drawable.default_head_person132);
                // Null or empty titles clear the TextView.
                if(!TextUtils.isEmpty(output.getTitle())) luckTitle.setText(output.getTitle());else luckTitle.setText("");
            }
            // Each else branch in these lines clears or hides its view, so a recycled row never
            // shows the previous receiver's amount, time or marker. The amount must parse as an
            // integer and passes through StringMoney2Integer before 元 is added.
            if(!TextUtils.isEmpty(output.getAmount())) luckAmount.setText(LuckyMoneyUtils.StringMoney2Integer(Integer.valueOf(output.getAmount())) + "元");else luckAmount.setText("");
            // The receive time must be a numeric string of epoch milliseconds.
            if(!TextUtils.isEmpty(output.getRecvTime())) luckRecvtime.setText(getDateFromLong(Long.valueOf(output.getRecvTime())));else luckRecvtime.setText("");
            // TextUtils.equals handles null, so a missing lucky flag just hides luckBest.
            if(TextUtils.equals("1",output.getLucky())) luckBest.setVisibility(View.VISIBLE);else luckBest.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Same month-day and 24-hour time pattern as the sent list, in the default time zone, with a
     * new formatter created per call.
     */
    public String getDateFromLong(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String format = sdf.format(new Date(time));
        return format;
    }
}
