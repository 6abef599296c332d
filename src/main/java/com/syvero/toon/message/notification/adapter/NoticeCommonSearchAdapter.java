/*
 * Holds a private copy of the search results, replaced as a whole by replaceList. onBindViewHolder
 * fills each row from its bean, and ViewHolder keeps the row's views. Clicks are passed to an
 * AdapterView.OnItemClickListener with a null parent and the row's current position as both
 * position and id.
 */
package com.syvero.toon.message.notification.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.message.notification.bean.NoticeCommonSearchBean;
import com.syvero.toon.message.utils.NoticeToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the message search: each result's avatar, its title with the keyword marked, and
 * the card of the user it belongs to (and a group chat's member count). A tap goes to the
 * OnItemClickListener with the row's position.
 */
public class NoticeCommonSearchAdapter extends RecyclerView.Adapter<NoticeCommonSearchAdapter.ViewHolder> {

    private final Context mContext;

    /**
     * Results are copied in, so changes to the caller's list are not seen until replaceList is
     * called again.
     */
    private final List<NoticeCommonSearchBean> mData = new ArrayList<>();

    /**
     * May be null; rows then ignore taps.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public NoticeCommonSearchAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Shows these results in place of those shown.
     */
    public void replaceList(List<NoticeCommonSearchBean> dataList) {
        // A null list clears all results.
        mData.clear();
        if (dataList != null) {
            mData.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params, and RecyclerView attaches it itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_notice_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        NoticeCommonSearchBean bean = mData.get(position);
        // The title is passed through markKeyword with the bean's keyword, which marks where the
        // search term appears.
        holder.title.setText(NoticeToolUtil.markKeyword(mContext, bean.getTitle(), bean.getKeyword()));
        // With no card title the subtitle starts empty; otherwise it is the formatted "from card"
        // text.
        String subtitle = bean.getMyTitle() == null ? "" : mContext.getString(R.string.notice_search_from_card, bean.getMyTitle());
        // Only group chats (type 53) with a positive member count get the count in front, so a
        // group of 8 shows the count text, a space, then the card text.
        if (bean.getChatType() == 53 && bean.getCurNum() > 0) {
            subtitle = mContext.getString(R.string.notice_search_member_count, bean.getCurNum()) + " " + subtitle;
        }
        holder.subtitle.setText(subtitle);
        // The subtitle view is hidden only when there is neither card text nor a member count.
        holder.subtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        // No avatar id is passed, so the avatar comes from the chat id alone, with "1" only for
        // group chats.
        AvatarUtils.showAvatar(mContext, bean.getChatId(), bean.getChatType() == 53 ? "1" : null, null, holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time because rows may have moved since
                    // binding; it is RecyclerView.NO_POSITION (-1) if the row has been removed.
                    int position = holder.getAdapterPosition();
                    // There is no AdapterView, so the listener gets null as its parent and an id
                    // equal to the position.
                    mOnItemClickListener.onItemClick(null, v, position, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The views of one row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView avatar;
        final TextView title;
        final TextView subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_notice_search_avatar);
            title = (TextView) itemView.findViewById(R.id.tv_notice_search_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_notice_search_subtitle);
        }
    }
}
