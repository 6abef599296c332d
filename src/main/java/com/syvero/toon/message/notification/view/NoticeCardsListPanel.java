package com.syvero.toon.message.notification.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.IBasicProvider;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.notification.provider.IRecentConversationProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The card chooser of the notices tab: a drop-down of "all cards" (feed id "-1") and each card of
 * the user, the chosen one marked and, when asked, each with the count of its messages not read.
 * A pick closes it and goes to the OnClickListener.
 */
public class NoticeCardsListPanel {

    /**
     * Told which card was picked.
     */
    public interface OnClickListener {
        void onClick(TNPFeed feed);
    }

    private static final String ALL_FEED_ID = "-1";

    private final Activity mActivity;

    private final OnClickListener mListener;

    private final boolean mShowUnread;

    private PopupWindow mWindow;

    /**
     * @param showUnread whether each card shows its unread count
     */
    public NoticeCardsListPanel(Activity activity, OnClickListener listener, boolean showUnread) {
        mActivity = activity;
        mListener = listener;
        mShowUnread = showUnread;
    }

    /**
     * Opens the panel below the anchor.
     *
     * @param currentFeedId the card chosen now ("-1" or empty for all cards)
     */
    public void showAsDropDown(View anchor, String currentFeedId) {
        final List<TNPFeed> feeds = new ArrayList<>();
        TNPFeed all = new TNPFeed();
        all.setFeedId(ALL_FEED_ID);
        all.setTitle(mActivity.getString(R.string.widget_all_cards));
        feeds.add(all);
        IBasicProvider basicProvider = PublicProviderUtils.getProvider(IBasicProvider.class);
        List<TNPFeed> cards = basicProvider == null ? null : basicProvider.getAllMyCards();
        if (cards != null) {
            feeds.addAll(cards);
        }
        final String current = TextUtils.isEmpty(currentFeedId) ? ALL_FEED_ID : currentFeedId;
        final IRecentConversationProvider conversationProvider = PublicProviderUtils.getProvider(IRecentConversationProvider.class);

        View content = View.inflate(mActivity, R.layout.panel_notice_cards, null);
        ListView list = (ListView) content.findViewById(R.id.lv_notice_cards);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return feeds.size();
            }

            @Override
            public Object getItem(int position) {
                return feeds.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(mActivity, R.layout.item_notice_card, null);
                }
                TNPFeed feed = feeds.get(position);
                ((TextView) convertView.findViewById(R.id.tv_notice_card_title)).setText(feed.getTitle());
                ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_notice_card_avatar);
                if (ALL_FEED_ID.equals(feed.getFeedId())) {
                    avatar.setImageResource(R.drawable.notice_all_cards);
                } else {
                    AvatarUtils.showAvatar(mActivity, feed.getFeedId(), null, feed.getAvatarId(), avatar);
                }
                TextView unread = (TextView) convertView.findViewById(R.id.tv_notice_card_unread);
                long count = mShowUnread && conversationProvider != null
                        ? conversationProvider.getUnReadMsgCount(feed.getFeedId()) : 0;
                unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                unread.setText(count > 99 ? "99+" : String.valueOf(count));
                convertView.findViewById(R.id.iv_notice_card_checked)
                        .setVisibility(current.equals(feed.getFeedId()) ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mWindow.dismiss();
                if (mListener != null) {
                    mListener.onClick(feeds.get(position));
                }
            }
        });
        mWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOutsideTouchable(true);
        mWindow.showAsDropDown(anchor);
    }
}
