/*
 * Binds a hot-activity bean into a row for DiscoveryMultiTypeAdapter. One click listener, supplied
 * from outside, is shared by every row, and the row's position is stored in the clicked view's tag
 * so that listener can tell which item was clicked. bottomLine holds the divider of whichever row
 * was built most recently, so getBottomLine reflects the last buildView call only.
 */
package com.syvero.toon.business.discovery.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.discovery.bean.DiscoveryHotActivityBean;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.imageloader.core.DisplayImageOptions;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;
import com.syvero.toon.core.utils.imageloader.core.assist.ImageScaleType;

public class DiscoveryViewHolderHotActivity  implements DiscoveryMultiTypeAdapter.BasicViewHolder<DiscoveryHotActivityBean>{

    private Activity mContext;
    /**
     * Shared by all rows; it has to read the Integer position from the clicked view's tag.
     */
    private View.OnClickListener mClickListener;

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.communication_pic_load_fail)
            .showImageForEmptyUri(R.drawable.communication_pic_load_fail)
            .showImageOnFail(R.drawable.communication_pic_load_fail)
            .imageScaleType(ImageScaleType.EXACTLY) //缩放或剪裁图片的方式
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    /**
     * Overwritten on every buildView call, so it points at the divider of the last row built.
     */
    private View bottomLine;

    public DiscoveryViewHolderHotActivity(Activity context, View.OnClickListener listener) {
        this.mContext = context;
        this.mClickListener = listener;
    }

    public View getBottomLine(){
        return bottomLine;
    }

    @Override
    public View buildView(final int position, final DiscoveryHotActivityBean bean, ViewGroup parent, View convertView) {
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.item_home_discovery_hot_activity_view, parent, false);
        }
        View node = convertView.findViewById(R.id.hotActivityNode);
        ImageView headImage = (ImageView) convertView.findViewById(R.id.headImage);
        TextView serviceTitle = (TextView) convertView.findViewById(R.id.titleTv);
        TextView serviceTime = (TextView) convertView.findViewById(R.id.time_tv);
        TextView serviceAddress = (TextView) convertView.findViewById(R.id.address_tv);
        bottomLine = convertView.findViewById(R.id.bottomLine);

        //设置点击监听并记录position
        node.setOnClickListener(mClickListener);
        // The tag is the boxed int position and is reset on every bind, so a recycled row reports
        // its current position.
        node.setTag(position);

        //动态修改图片大小
        Drawable drawableTime = mContext.getResources().getDrawable(R.drawable.icon_discovery_time);
        Drawable drawableAddress = mContext.getResources().getDrawable(R.drawable.icon_discovery_address);
        //这一步必须要做,否则不会显示.
        if (drawableTime != null) {
            // setCompoundDrawables draws using the bounds already set on each drawable, so they
            // are sized here: the time icon is 13×13 dp and the address icon is 13 dp wide by 16
            // dp tall.
            drawableTime.setBounds(0, 0, ScreenUtil.dp2px(13), ScreenUtil.dp2px(13));
        }
        if (drawableAddress != null) {
            drawableAddress.setBounds(0, 0, ScreenUtil.dp2px(13), ScreenUtil.dp2px(16));
        }
        serviceTime.setCompoundDrawables(drawableTime, null, null, null);
        serviceAddress.setCompoundDrawables(drawableAddress, null, null, null);
        // Shows the placeholder while loading, for an empty URL or on failure, and respects EXIF
        // orientation.
        ImageLoader.getInstance().displayImage(bean.getPicUrl(), headImage, options);
        serviceTitle.setText(bean.getName());
        serviceTime.setText(bean.getActDate());
        serviceAddress.setText(bean.getActPlace());
        return convertView;
    }
}
