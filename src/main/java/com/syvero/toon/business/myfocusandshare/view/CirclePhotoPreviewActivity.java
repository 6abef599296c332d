package com.syvero.toon.business.myfocusandshare.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.disposal.models.bean.ImageUrlBean;
import com.syvero.toon.common.disposal.models.bean.ImageUrlListBean;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures full screen, one page each, starting at "current_index": the local files (or,
 * when a picture has none, the addresses) of "photo_uri_list_bean" (an ImageUrlListBean). With
 * "picture_shownum" the page number shows as "n/total". A tap closes it.
 */
public class CirclePhotoPreviewActivity extends AppCompatActivity {

    private List<ImageUrlBean> mImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_photo_preview);
        ImageUrlListBean listBean = (ImageUrlListBean) getIntent().getSerializableExtra("photo_uri_list_bean");
        if (listBean != null && listBean.getImageUrlBeans() != null) {
            mImages = listBean.getImageUrlBeans();
        }
        final boolean showNum = getIntent().getBooleanExtra("picture_shownum", false);
        final TextView number = (TextView) findViewById(R.id.photo_preview_number);
        ViewPager pager = (ViewPager) findViewById(R.id.photo_preview_pager);
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                number.setText((position + 1) + "/" + mImages.size());
            }
        });
        int current = getIntent().getIntExtra("current_index", 0);
        pager.setCurrentItem(current);
        number.setText((current + 1) + "/" + mImages.size());
        number.setVisibility(showNum && !mImages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(CirclePhotoPreviewActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageUrlBean bean = mImages.get(position);
            ImageLoader.getInstance().displayImage(bean.getLocationUrl() != null ? bean.getLocationUrl() : bean.getHttpUrl(), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
