/*
 * Feeds a RecyclerView with hot-activity cards, each showing a title over a background image.
 * Callers replace the data with setList, append with setLists and clear with RemoveAllData; each
 * change calls notifyDataSetChanged so the view rebinds. onCreateViewHolder looks up the card's
 * two views once, onBindViewHolder fills them from mDatas, and clicks go to the presenter's
 * activityItemClick.
 */
package com.syvero.toon.business.homepageround.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.homepageround.bean.JYHomePageActivityBean;
import com.syvero.toon.business.homepageround.contract.JYNewHomePageContract;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JYHotActivityAdapter extends RecyclerView.Adapter<JYHotActivityAdapter.ViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Shows default_toon for empty URLs, while loading and on failure, so a recycled card displays
     * the placeholder rather than the previous image.
     */
    private ToonDisplayImageConfig mOptions;

    public JYNewHomePageContract.Presenter mPreseneter;


    /**
     * Starts as an empty list, so getItemCount and setLists work before any data arrives.
     */
    private List<JYHomePageActivityBean> mDatas = new ArrayList<>();


    public JYHotActivityAdapter(Context context, JYNewHomePageContract.Presenter preseneter) {
        mContext = context;
        mPreseneter = preseneter;
        mInflater = LayoutInflater.from(context);

        mOptions = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.default_toon)
                .showImageOnLoading(R.drawable.default_toon)
                .showImageOnFail(R.drawable.default_toon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }


    /**
     * Keeps the caller's list object instead of copying it, so later setLists and RemoveAllData
     * change that same list. A null or empty argument is ignored and the current data stays.
     */
    public void setList(List<JYHomePageActivityBean> datat) {
        if (datat != null && datat.size() > 0) {
            mDatas = datat;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the current list: two cards plus three new ones gives five. Null or empty input
     * is ignored.
     */
    public void setLists(List<JYHomePageActivityBean> datat) {
        if (datat != null && datat.size() > 0) {
            mDatas.addAll(datat);
            notifyDataSetChanged();
        }
    }

    public void RemoveAllData() {
        if (mDatas != null && mDatas.size() > 0) {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the live backing list, not a copy.
     */
    public List<JYHomePageActivityBean> getLists() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return (mDatas == null || mDatas.size() == 0 ? 0 : mDatas.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating with the parent but attachToRoot false lets the card's layout params apply,
        // while RecyclerView does the attaching.
        View view = mInflater.inflate(R.layout.adapter_jy_hotactivity, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.backImage = (ImageView) view.findViewById(R.id.backImage);
        viewHolder.activityTitle = (TextView) view.findViewById(R.id.activityTitle);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        if (viewHolder != null && null != mDatas && mDatas.size() > 0) {

            JYHomePageActivityBean activityBean = mDatas.get(i);

            if (activityBean != null) {
                if (!TextUtils.isEmpty(activityBean.getTitle())) {
                    viewHolder.activityTitle.setText(activityBean.getTitle());
                } else {
                    viewHolder.activityTitle.setText("");
                }
                // The URL is passed even when it is empty; the empty-URI placeholder in mOptions
                // covers that case.
                ToonImageLoader.getInstance().displayImage(activityBean.getImg(), viewHolder.backImage, mOptions);
            }

            // A click listener is set on every bind, so a reused holder points at the card it now
            // shows.
            viewHolder.itemView.setOnClickListener(new ViewListener(activityBean));

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView backImage;

        TextView activityTitle;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }


    private class ViewListener implements View.OnClickListener {
        private JYHomePageActivityBean bean;

        public ViewListener(JYHomePageActivityBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (null != mPreseneter && bean != null) {
                mPreseneter.activityItemClick(bean);
            }
        }
    }
}
