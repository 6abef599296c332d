/*
 * Shows the user's cards in a grid, each with avatar and title, and marks the chosen one with a
 * check. The list and the chosen feed id are held together and replaced together by setData, which
 * redraws the grid. getView reuses row views and sets every child on each bind, so a recycled row
 * never keeps another card's check or title.
 */
package com.syvero.toon.business.basicmodule.card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * My cards in a grid for choosing one: avatar and title, with a check on the chosen card.
 */
public class ChooseMyCardAdapter extends BaseAdapter {

    private final Context mContext;
    private final ToonDisplayImageConfig mAvatarConfig;
    private List<TNPFeed> mList;
    private String mChosenFeedId;

    public ChooseMyCardAdapter(Context context, List<TNPFeed> list, String chosenFeedId) {
        mContext = context;
        // A null list becomes empty, so getCount returns 0 instead of failing.
        mList = list != null ? list : new ArrayList<TNPFeed>();
        mChosenFeedId = chosenFeedId;
        mAvatarConfig = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .cacheInMemory(true)
                .build();
    }

    public void setData(List<TNPFeed> list, String chosenFeedId) {
        mList = list != null ? list : new ArrayList<TNPFeed>();
        mChosenFeedId = chosenFeedId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TNPFeed getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, not anything taken from the feed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when none is offered for reuse; the lookups below run on every
        // bind either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_my_card, parent, false);
        }
        TNPFeed feed = mList.get(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_choose_my_card_avatar);
        TextView title = (TextView) convertView.findViewById(R.id.tv_choose_my_card_title);
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_choose_my_card_check);
        title.setText(feed.getTitle());
        // A null or empty chosen id shows no check on any card. INVISIBLE rather than GONE keeps
        // the check's space, so rows stay aligned.
        check.setVisibility(!TextUtils.isEmpty(mChosenFeedId) && mChosenFeedId.equals(feed.getFeedId())
                ? View.VISIBLE : View.INVISIBLE);
        // Loading, empty and failed avatars all fall back to the default person image set in the
        // constructor.
        ToonImageLoader.getInstance().displayImage(feed.getAvatarId(), avatar, mAvatarConfig);
        return convertView;
    }
}
