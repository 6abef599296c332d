/*
 * Shows at most three event rows, each with an icon, a title and a formatted start time. The rows
 * come from feed-level or group-level activity results held in one untyped list. getView inflates
 * or reuses a row and stores its child views in fields, and showData then fills those fields, so
 * showData relies on getView having just run for the same row. setData swaps the list and redraws
 * the rows. clear drops every reference, after which getCount returns 0.
 */
package com.syvero.toon.business.frame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.dto.plugin.TNPAvailableActivitiesOfFeedResult;
import com.syvero.toon.common.dto.plugin.TNPAvailableActivitiesOfGroupResult;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.DateUtils;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.List;

public class OpenEventAdapter extends BaseAdapter{
    private Context context;
    /**
     * Declared as List<?> so either result type fits; getView checks each item's runtime class.
     */
    private List<?> dataList;
    private ToonImageLoader mImageLoader;
    private ToonDisplayImageConfig option;

    /**
     * Child views of the row being bound right now; every getView call overwrites them and
     * showData reads them straight after, so they point only at the most recent row.
     */
    private ShapeImageView  sivIcon;
    private TextView        tvTitle;
    private TextView        tvNumber;
    private TextView        tvTime;


    public OpenEventAdapter(Context context, List<?> dataList) {
        this.context = context;
        this.dataList = dataList;

        // One display config is shared by every row: the same default drawable is used for an
        // empty URI, while loading and on failure, and images are cached in memory and on disk.
        option = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.default_head_activities)
                .showImageOnLoading(R.drawable.default_head_activities)
                .showImageOnFail(R.drawable.default_head_activities)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        mImageLoader = ToonImageLoader.getInstance();

    }

    @Override
    public int getCount() {
        // Caps the row count at three, so a list of 5 items shows items 0 to 2 and the rest are
        // never requested; a null list yields 0.
        int i = 0;
        if (null != dataList) {
            i = dataList.size() > 3 ? 3 : dataList.size();
        }
        return i;
    }

    @Override
    public Object getItem(int position) {

        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; a reused row keeps its old content until
        // the calls below overwrite it.
        if (convertView == null) {//加载布局
            convertView = View.inflate(context, R.layout.item_open_event_list, null);
        }

        sivIcon = (ShapeImageView) ViewHolder.get(convertView, R.id.iv_open_event_icon);
        tvTitle = (TextView) ViewHolder.get(convertView, R.id.tv_open_event_title);
        tvNumber = (TextView) ViewHolder.get(convertView, R.id.tv_open_event_number);
        // Hidden on every bind, so this adapter never displays the number field.
        tvNumber.setVisibility(View.GONE);
        tvTime = (TextView) ViewHolder.get(convertView, R.id.tv_open_event_time);

        // Only these two result types are rendered; both expose an image, a title and a start time
        // that go to the same showData call.
        if (dataList.get(position) instanceof TNPAvailableActivitiesOfFeedResult) {
            TNPAvailableActivitiesOfFeedResult eventList = (TNPAvailableActivitiesOfFeedResult) dataList.get(position);
            showData(eventList.getImage(), eventList.getTitle(), eventList.getStart_time());
        }else if (dataList.get(position) instanceof TNPAvailableActivitiesOfGroupResult){
            TNPAvailableActivitiesOfGroupResult eventList = (TNPAvailableActivitiesOfGroupResult) dataList.get(position);
            showData(eventList.getImage(), eventList.getTitle(), eventList.getStart_time());
        }

        return convertView;
    }

    private void showData(String iconUri, String title, String createdTimestamp){
        mImageLoader.displayImage(iconUri, sivIcon, option);
        tvTitle.setText(title);
        tvTime.setText(getOpenEventTime(createdTimestamp));
    }

    /**
     * Reads the input as a decimal count of seconds and multiplies by 1000 to get milliseconds, so
     * "1500000000" becomes 1500000000000, which is then formatted as yyyy-MM-dd HH:mm after a
     * start-time label. Null or empty input gives an empty string, and any parse or format
     * exception is logged and also gives an empty string.
     */
    public static String getOpenEventTime(String time){
        String showTime = "";
        if(!TextUtils.isEmpty(time)){
            try {
                showTime = "开始时间："+ DateUtils.convertToTime(Long.parseLong(time)*1000,"yyyy-MM-dd HH:mm");
            } catch (Exception e) {
                ToonLog.log_e("StringUtils", "转换时间出现异常");
            }
        }
      return showTime;
    }

    /**
     * Releases the context, list, image loader, display config and cached views so the adapter no
     * longer holds them; getCount then returns 0.
     */
    public void clear(){
        context = null;
        if (null != dataList) {
            dataList = null;
        }
        mImageLoader = null;
        option = null;
        sivIcon = null;
        tvTitle = null;
        tvNumber = null;
        tvTime = null;
    }

    /**
     * Replaces the list reference without copying and notifies observers so the list view rebinds,
     * still showing at most three rows.
     */
    public void setData(List<?> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }
}
