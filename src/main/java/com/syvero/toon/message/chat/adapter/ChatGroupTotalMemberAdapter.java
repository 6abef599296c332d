package com.syvero.toon.message.chat.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.AvatarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a group chat's members: each member's avatar and name, the searched text marked.
 */
public class ChatGroupTotalMemberAdapter extends BaseAdapter {

    private final Context mContext;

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
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void removeData(TNPFeed feed) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_chat_group_member, null);
        }
        TNPFeed feed = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(mark(feed.getTitle()));
        AvatarUtils.showAvatar(mContext, feed.getFeedId(), null, feed.getAvatarId(),
                (ImageView) convertView.findViewById(R.id.iv_member_avatar));
        return convertView;
    }

    private CharSequence mark(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(mSearchKey)) {
            return text;
        }
        int start = text.toLowerCase().indexOf(mSearchKey.toLowerCase());
        if (start < 0) {
            return text;
        }
        SpannableString marked = new SpannableString(text);
        marked.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_search_key)), start,
                start + mSearchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return marked;
    }
}
