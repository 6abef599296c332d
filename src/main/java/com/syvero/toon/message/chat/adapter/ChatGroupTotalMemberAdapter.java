/*
 * Keeps its own copy of the group members. setData replaces that copy and always redraws.
 * removeData drops one member and redraws only when one was removed. getView fills a reused or
 * newly inflated row from the feed at that position and marks mSearchKey in the name.
 * setSearchColor does not redraw, so a new key shows only after the next redraw.
 */
package com.syvero.toon.message.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.message.utils.NoticeToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a group chat's members: each member's avatar and name, the searched text marked.
 */
public class ChatGroupTotalMemberAdapter extends BaseAdapter {

    private final Context mContext;

    /**
     * The adapter's own list: setData copies the given feeds in, so later changes to the caller's
     * list don't show here until setData is called again.
     */
    private final List<TNPFeed> mData = new ArrayList<>();

    private String mSearchKey;

    public ChatGroupTotalMemberAdapter(Context context) {
        mContext = context;
    }

    /**
     * The text to mark in the names.
     */
    public void setSearchColor(String searchKey) {
        mSearchKey = searchKey;
    }

    public void setData(List<TNPFeed> data) {
        mData.clear();
        // A null list leaves the rows empty instead of failing.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void removeData(TNPFeed feed) {
        // List.remove matches by equals, and when nothing matched the list is not redrawn.
        if (mData.remove(feed)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a different member after setData or
        // removeData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every view in the row is set again below for each position.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_chat_group_member, null);
        }
        TNPFeed feed = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(NoticeToolUtil.markKeyword(mContext, feed.getTitle(), mSearchKey));
        AvatarUtils.showAvatar(mContext, feed.getFeedId(), null, feed.getAvatarId(),
                (ImageView) convertView.findViewById(R.id.iv_member_avatar));
        return convertView;
    }
}
