/*
 * Supplies pages for an endlessly scrolling banner. getCount reports Integer.MAX_VALUE whenever
 * the list has items, and getView maps each position back onto the real list with a modulo. Each
 * page shows its banner image through ToonImageLoader and forwards clicks to the presenter's
 * flowViewItemClick.
 */
package com.syvero.toon.business.homepageround.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvero.toon.R;
import com.syvero.toon.adapter.ArrayListAdapter;
import com.syvero.toon.business.homepageround.bean.JYHomePageBannerBean;
import com.syvero.toon.business.homepageround.contract.JYNewHomePageContract;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

public class ViewFlowAdapter extends ArrayListAdapter<JYHomePageBannerBean> {

    public JYNewHomePageContract.Presenter mPreseneter;

    /**
     * One config built in the constructor and shared by every page, with default_toon
     * placeholders, memory and disk caching, and EXIF-aware decoding.
     */
    private ToonDisplayImageConfig mOptions;

    public ViewFlowAdapter(Context context, JYNewHomePageContract.Presenter preseneter) {
        super(context);
        mPreseneter = preseneter;
        mOptions = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(R.drawable.default_toon)
                .showImageOnLoading(R.drawable.default_toon)
                .showImageOnFail(R.drawable.default_toon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    // endless banner: positions wrap around the real list in getView
    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so no page is requested and the modulo in getView
        // always has a non-zero size.
        return (getList() == null || getList().size() == 0) ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_viewflow, null);
        }

        ImageView main_imgView = ViewHolder.get(convertView, R.id.main_imgView);

        // Wraps the position: with three banners, position 7 gives 7 % 3 = 1, the second banner,
        // and position 9 gives 0, the first.
        JYHomePageBannerBean bannerBean = (JYHomePageBannerBean) getItem(position % getList().size());

        // An empty URL goes through the loader too, so a recycled page shows the placeholder.
        ToonImageLoader.getInstance().displayImage(bannerBean.getImg(), main_imgView, mOptions);

        // A new listener on each bind ties the recycled page to the banner it now shows; onClick
        // skips a null presenter or bean.
        convertView.setOnClickListener(new ViewListener(bannerBean));


        return convertView;
    }

    private class ViewListener implements View.OnClickListener {
        private JYHomePageBannerBean bannerBean;

        public ViewListener(JYHomePageBannerBean bannerBean) {
            this.bannerBean = bannerBean;
        }

        @Override
        public void onClick(View v) {
            if (null != mPreseneter && bannerBean != null) {
                mPreseneter.flowViewItemClick(bannerBean);
            }
        }
    }
}
