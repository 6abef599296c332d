/*
 * Shows group members as avatar-and-name cards from a list of feeds. refreshData swaps in a new
 * list and asks the view to redraw. getView reuses a row when it can and fills it from the member
 * at that position.
 */
package com.syvero.toon.business.frame.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.ViewHolder;

import java.util.List;

/**
 * The members of a group on its frame: avatar over name, one per card.
 */
public class GroupMemberAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Not final because refreshData replaces it; getCount treats null as an empty list.
     */
    private List<TNPFeed> mMembers;

    public GroupMemberAdapter(Context context, List<TNPFeed> members) {
        mContext = context;
        mMembers = members;
    }

    /**
     * The list is taken as given, not copied, and notifyDataSetChanged makes the attached view ask
     * getCount and getView again.
     */
    public void refreshData(List<TNPFeed> members) {
        mMembers = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMembers == null ? 0 : mMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated; a recycled one has its avatar and name overwritten below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_frame_group_member, null);
        }
        ImageView avatar = ViewHolder.get(convertView, R.id.iv_frame_group_member_avatar);
        TextView name = ViewHolder.get(convertView, R.id.tv_frame_group_member_name);
        TNPFeed member = mMembers.get(position);
        AvatarUtils.showAvatar(mContext, member.getFeedId(), null, member.getAvatarId(), avatar);
        name.setText(member.getTitle());
        return convertView;
    }
}
