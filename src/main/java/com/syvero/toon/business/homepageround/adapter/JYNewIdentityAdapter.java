/*
 * Shows the user's identities as a name plus an avatar in each cell; tapping a cell asks the
 * presenter to switch to that identity. getView asks the presenter for each bean's avatar id and
 * picks the avatar shape from the feed id's first letter. It then loads the avatar through
 * ImageLoader with the options built once in the constructor, and passes the same avatar id to the
 * click listener.
 */
package com.syvero.toon.business.homepageround.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.adapter.ArrayListAdapter;
import com.syvero.toon.business.homepageround.bean.JYHomePageIdentityBean;
import com.syvero.toon.business.homepageround.contract.JYNewHomePageContract;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.imageloader.core.DisplayImageOptions;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;
import com.syvero.toon.core.utils.imageloader.core.assist.ImageScaleType;

public class JYNewIdentityAdapter extends ArrayListAdapter<JYHomePageIdentityBean> {

    private JYNewHomePageContract.Presenter mPreseneter;

    /**
     * Built once and reused for every cell. It uses one placeholder for loading, empty URL and
     * failure, EXACTLY scaling, and RGB_565 bitmaps, which take two bytes per pixel instead of
     * four.
     */
    private DisplayImageOptions options;


    public JYNewIdentityAdapter(Context context, JYNewHomePageContract.Presenter preseneter) {
        super(context);
        mPreseneter = preseneter;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.commend_pic_load_fail)
                .showImageForEmptyUri(R.drawable.commend_pic_load_fail)
                .showImageOnFail(R.drawable.commend_pic_load_fail)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_jy_identity, null);
        }

        TextView textview = ViewHolder.get(convertView, R.id.nameText);
        ShapeImageView shapeImageView = ViewHolder.get(convertView, R.id.nameImg);

        JYHomePageIdentityBean bean = (JYHomePageIdentityBean) getItem(position);
        if (bean != null) {
            // An empty name is written as an empty string, so a reused cell does not keep the
            // previous name.
            if (!TextUtils.isEmpty(bean.getName())) {
                textview.setText(bean.getName());
            } else {
                textview.setText("");
            }
            if (null != mPreseneter && bean != null) {
                // The avatar id is fetched once here and stored in the listener, so a click
                // switches with the same id the cell displays.
                String avatarId = mPreseneter.getAvatarIdByFeedId(bean);
                String feedId = bean.getFeedId();
                // shape of the avatar depends on the feed id prefix
                if (feedId.startsWith("c")) {
                    shapeImageView.changeShapeType(1);
                } else if (feedId.startsWith("s")) {
                    shapeImageView.changeShapeType(4);
                }
                // Ids starting with neither c nor s skip both branches, so the view keeps whatever
                // shape type it already had.
                ImageLoader.getInstance().displayImage(avatarId, shapeImageView, options);


                // The listener is attached only when a presenter exists; without one, the cell
                // gets no new listener.
                convertView.setOnClickListener(new ViewListener(bean, avatarId));
            }

        }

        return convertView;
    }


    private class ViewListener implements View.OnClickListener {
        private JYHomePageIdentityBean bean;
        private String avatarId;

        public ViewListener(JYHomePageIdentityBean bean, String avatarId) {
            this.bean = bean;
            this.avatarId = avatarId;
        }

        @Override
        public void onClick(View v) {
            if (null != mPreseneter && bean != null) {
                mPreseneter.switchIdentity(bean, avatarId);
            }
        }
    }
}
