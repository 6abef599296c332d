/*
 * Builds cells for home-page app entries. getView inflates a cell or reuses one, fills its title
 * and icon from the bean at that position, and attaches a click listener that passes the bean to
 * the presenter's jumpApp. The presenter is set once in the constructor and shared by every
 * listener.
 */
package com.syvero.toon.business.homepageround.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.adapter.ArrayListAdapter;
import com.syvero.toon.business.homepageround.bean.JYHomePageAppBean;
import com.syvero.toon.business.homepageround.contract.JYNewHomePageContract;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

public class JYAppAdapter extends ArrayListAdapter<JYHomePageAppBean> {

    private JYNewHomePageContract.Presenter mPreseneter;
    private ToonImageLoader mImageLoader;

    public JYAppAdapter(Context context, JYNewHomePageContract.Presenter preseneter) {
        super(context);
        mImageLoader = ToonImageLoader.getInstance();
        mPreseneter = preseneter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_jy_homepage_app, null);
        }

        TextView textview = ViewHolder.get(convertView, R.id.textview);
        ImageView imageView = ViewHolder.get(convertView, R.id.imageView);

        JYHomePageAppBean appBean = (JYHomePageAppBean) getItem(position);
        if (appBean != null) {

            // An empty title is set to an empty string, so a reused cell does not keep the
            // previous entry's text.
            if (!TextUtils.isEmpty(appBean.getTitle())) {
                textview.setText(appBean.getTitle());
            } else {
                textview.setText("");
            }
            // Without an image URL, the default drawable is set directly, replacing any icon left
            // on a reused cell.
            if (!TextUtils.isEmpty(appBean.getImg())) {
                mImageLoader.displayImage(appBean.getImg(), imageView);

            } else {
                imageView.setImageResource(R.drawable.default_toon);
            }

        }

        // A fresh listener is attached on every bind, so a reused cell opens its current bean.
        // When the bean is null the listener is still set, but onClick does nothing.
        convertView.setOnClickListener(new ViewListener(appBean));

        return convertView;
    }

    private class ViewListener implements View.OnClickListener {
        private JYHomePageAppBean bean;

        public ViewListener(JYHomePageAppBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (null != mPreseneter && bean != null) {
                mPreseneter.jumpApp(bean);
            }
        }
    }
}
