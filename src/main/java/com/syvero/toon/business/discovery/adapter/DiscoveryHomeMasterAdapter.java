/*
 * Shows every master bean in the list as a round avatar with a name, choosing a blue or red frame
 * and flag from the bean's sex value. updateListView swaps the list and triggers a rebind.
 * setFeedInfos only stores the list it is given, and getView does not read it.
 */
package com.syvero.toon.business.discovery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.discovery.bean.DiscoveryMasterBean;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.core.utils.imageloader.core.DisplayImageOptions;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;
import com.syvero.toon.core.utils.imageloader.core.assist.ImageScaleType;

import java.util.List;

public class DiscoveryHomeMasterAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Read by index on each bind, so it must stay non-null while getCount reports items.
     */
    private List<DiscoveryMasterBean> mList;
    private List<TNPFeed> feedInfos;
    /**
     * The same placeholder drawable is used while loading, for an empty URL and on failure.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.communication_pic_load_fail)
            .showImageForEmptyUri(R.drawable.communication_pic_load_fail)
            .showImageOnFail(R.drawable.communication_pic_load_fail)
            .showImageOnLoading(R.drawable.communication_pic_load_fail)
            .imageScaleType(ImageScaleType.EXACTLY)//缩放或剪裁图片的方式
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * The list is stored by reference, not copied.
     */
    public DiscoveryHomeMasterAdapter(Context context, List<DiscoveryMasterBean> masterBeanList) {

        mList = masterBeanList;
        mContext = context;
    }

    @Deprecated
    public void setFeedInfos(List<TNPFeed> feedInfos) {
        this.feedInfos = feedInfos;
    }

    /**
     * Replaces the list and rebinds all visible cells.
     */
    public void updateListView(List<DiscoveryMasterBean> masterBeanList) {
        mList = masterBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike the group adapter, there is no column cap: every element gets a cell.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // One layout serves every row, so any recycled view can be reused directly.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_master_view, null);
        }
        ShapeImageView headImage = (ShapeImageView) convertView.findViewById(R.id.headImage);
        TextView titleTv = (TextView) convertView.findViewById(R.id.masterName);
        TextView headFlagTv = (TextView) convertView.findViewById(R.id.headFlag);
        RelativeLayout headImageOutRl = (RelativeLayout) convertView.findViewById(R.id.headImageOut);

        headImage.changeShapeType(1);

        //通过sex 值判断显示什么背景图
        if (isBoy(mList.get(position).getSex())) {
            headFlagTv.setBackgroundResource(R.drawable.icon_discovery_main_master_blue);
            headImageOutRl.setBackgroundResource(R.drawable.shape_round_blue);
        } else {
            headFlagTv.setBackgroundResource(R.drawable.icon_discovery_main_master_red);
            headImageOutRl.setBackgroundResource(R.drawable.shape_round_red);
        }
        ImageLoader.getInstance().displayImage(mList.get(position).getPicUrl(), headImage, options);
        titleTv.setText(mList.get(position).getName());

        return convertView;
    }

    /**
     * 判断是否是男性
     */
    private boolean isBoy(int sex) {
        // Only the exact value 1 counts as male.
        if (1 == sex) {
            //男性
            return true;
        } else {
            return false;

        }
    }

}
