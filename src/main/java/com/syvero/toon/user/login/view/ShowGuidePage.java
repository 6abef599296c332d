/*
 * Builds the guide as a ViewPager with one page per string in R.array.guide_page_texts and puts it
 * in place of everything in the given container. Each page gets its text and a background color
 * from R.array.guide_page_colors. Only the last page shows the enter button, and tapping it calls
 * guidePageFinish on the callback. All the work happens in the constructor, and the object keeps
 * no state.
 */
package com.syvero.toon.user.login.view;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.user.login.contract.GuidePageEnterButtonClick;

/**
 * The guide shown on a first start or after an update: pages to swipe through, the last one with
 * a button that ends the guide.
 */
public class ShowGuidePage {

    public ShowGuidePage(RelativeLayout container, Activity activity, final GuidePageEnterButtonClick click) {
        final String[] texts = activity.getResources().getStringArray(R.array.guide_page_texts);
        TypedArray colors = activity.getResources().obtainTypedArray(R.array.guide_page_colors);
        final int[] backgrounds = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            // Colors repeat when there are fewer colors than texts: with 4 texts and 3 colors, the
            // pages get colors 0, 1, 2, 0. The color array must not be empty, because i % 0
            // throws.
            backgrounds[i] = colors.getColor(i % colors.length(), 0);
        }
        // The colors are copied into backgrounds first because the TypedArray cannot be read after
        // recycle.
        colors.recycle();

        ViewPager pager = new ViewPager(activity);
        // Gives the pager an id, which Android uses to save and restore a view's state.
        pager.setId(R.id.guide_view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return texts.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                View page = View.inflate(parent.getContext(), R.layout.guide_page_item, null);
                page.setBackgroundColor(backgrounds[position]);
                ((TextView) page.findViewById(R.id.tv_guide_page_text)).setText(texts[position]);
                Button enter = (Button) page.findViewById(R.id.btn_guide_page_enter);
                // Pages other than the last never get a click listener, and their button keeps the
                // visibility set in the layout.
                if (position == texts.length - 1) {
                    enter.setVisibility(View.VISIBLE);
                    enter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            click.guidePageFinish();
                        }
                    });
                }
                parent.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                parent.removeView((View) object);
            }
        });
        container.removeAllViews();
        container.addView(pager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
