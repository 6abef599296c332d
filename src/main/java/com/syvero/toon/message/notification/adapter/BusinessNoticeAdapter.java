/*
 * Keeps its own copy of the rows, replaced as a whole through setItems, and binds each row to one
 * inflated item layout. formatTime turns a row time in seconds into clock time for today or
 * month-day otherwise. Rows that have a session id get a notice-style avatar; other rows get a
 * chat avatar keyed by chat id.
 */
package com.syvero.toon.message.notification.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.message.notification.bean.BusinessNoticeItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the notices tab: avatar, title, digest of the last message (marked when it failed
 * to send), its time, and the unread count ("99+" above 99; none when all is read).
 */
public class BusinessNoticeAdapter extends BaseAdapter {

    private final Context mContext;

    /**
     * Items are copied in, so later changes to the caller's list do not reach the adapter until
     * setItems is called again.
     */
    private final List<BusinessNoticeItem> mItems = new ArrayList<>();

    public BusinessNoticeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces all rows; null empties the list.
     */
    public void setItems(List<BusinessNoticeItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public BusinessNoticeItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_business_notice, null);
        }
        BusinessNoticeItem item = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.tv_notice_item_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_notice_item_digest)).setText(item.getDigest());
        ((TextView) convertView.findViewById(R.id.tv_notice_item_time)).setText(item.getTime() > 0 ? formatTime(item.getTime()) : "");
        // Status 2 shows the failure icon; every other status hides it.
        convertView.findViewById(R.id.iv_notice_item_fail).setVisibility(item.getStatus() == 2 ? View.VISIBLE : View.GONE);
        TextView unread = (TextView) convertView.findViewById(R.id.tv_notice_item_unread);
        // A count of 0 hides the badge, 150 shows "99+" and 7 shows "7".
        unread.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(item.getUnreadCount() > 99 ? "99+" : String.valueOf(item.getUnreadCount()));
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_notice_item_avatar);
        // Rows with a session id use the "5" avatar with no chat id; other rows use their chat id,
        // with "1" added only for chat type 53.
        if (!TextUtils.isEmpty(item.getSessionId())) {
            AvatarUtils.showAvatar(mContext, "5", item.getAvatarId(), avatar);
        } else {
            AvatarUtils.showAvatar(mContext, item.getChatId(), item.getChatType() == 53 ? "1" : null, item.getAvatarId(), avatar);
        }
        return convertView;
    }

    /**
     * @param seconds a time in seconds
     * @return "HH:mm" for today, else "MM-dd"
     */
    static String formatTime(long seconds) {
        // The stored time is in seconds, so it is multiplied by 1000 for Date; a long keeps the
        // product from overflowing.
        Date date = new Date(seconds * 1000L);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        // "Today" means the same year and day of year in the device's default time zone, so
        // yesterday, and the same day in another year, both show month-day.
        boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        // A new formatter is built on each call, in the default locale.
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.getDefault()).format(date);
    }
}
