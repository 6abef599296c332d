/*
 * Each showAsDropDown call builds a fresh card list and a new PopupWindow. It puts the "all cards"
 * row first, adds the cards the basic provider returns, and marks the row matching the current
 * feed id. The adapter reads the shared list, and the click handler reads both that list and
 * mWindow. getUnreadCount is the only hook for row badges, and it returns 0 unless a subclass
 * overrides it.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.IBasicProvider;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down that lets the user pick one of their own cards: an "all cards" row (feed id "-1")
 * and then every card of the signed-in user, the current one marked. A pick closes the panel and
 * goes to the OnClickListener.
 */
public class CardsListPanel {

    /** the feed id of the "all cards" row */
    private static final String ALL_FEED_ID = "-1";

    /**
     * Told which card was picked.
     */
    public interface OnClickListener {
        void onClick(TNPFeed feed);
    }

    private final Context mContext;

    private final OnClickListener mListener;

    /**
     * Replaced on every show; the click handler dismisses whichever window was built last.
     */
    private PopupWindow mWindow;

    public CardsListPanel(Context context, OnClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Opens the panel below the anchor.
     *
     * @param currentFeedId the card chosen now ("-1" or empty for all cards)
     */
    public void showAsDropDown(View anchor, String currentFeedId) {
        // Rebuilt on each show, so the rows reflect the provider's cards at that moment, and
        // position 0 is always the "all cards" row.
        final List<TNPFeed> feeds = new ArrayList<>();
        TNPFeed all = new TNPFeed();
        all.setFeedId(ALL_FEED_ID);
        all.setTitle(mContext.getString(R.string.widget_all_cards));
        feeds.add(all);
        IBasicProvider basicProvider = PublicProviderUtils.getProvider(IBasicProvider.class);
        // If the provider is absent or returns null, the panel shows only the "all cards" row.
        if (basicProvider != null && basicProvider.getAllMyCards() != null) {
            feeds.addAll(basicProvider.getAllMyCards());
        }
        // Null or empty maps to "-1", so the "all cards" row gets the check mark; for example ""
        // becomes "-1", while "123" stays "123".
        final String current = TextUtils.isEmpty(currentFeedId) ? ALL_FEED_ID : currentFeedId;

        View content = LayoutInflater.from(mContext).inflate(R.layout.widget_cards_list_panel, null);
        ListView list = (ListView) content.findViewById(R.id.widget_cards_list);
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
                // Row ids are simply positions; the click handler indexes feeds by position, not
                // by id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so everything below (title, avatar, badge, check) is set
                // again for each position to clear what the previous card left.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_cards_list_item, parent, false);
                }
                TNPFeed feed = feeds.get(position);
                ShapeImageView avatar = (ShapeImageView) convertView.findViewById(R.id.widget_card_avatar);
                TextView title = (TextView) convertView.findViewById(R.id.widget_card_title);
                title.setText(feed.getTitle());
                if (ALL_FEED_ID.equals(feed.getFeedId())) {
                    avatar.changeShapeType(1); // a circle
                    avatar.setImageResource(R.drawable.widget_icon_all_cards);
                } else {
                    AvatarUtils.showAvatar(mContext, feed.getFeedId(), null, feed.getAvatarId(), avatar);
                }
                TextView unread = (TextView) convertView.findViewById(R.id.widget_card_unread);
                // Counts of zero or less hide the badge; above 99 it reads "99+", so 150 shows
                // "99+" and 7 shows "7".
                long count = getUnreadCount(feed);
                unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                unread.setText(count > 99 ? "99+" : String.valueOf(count));
                // INVISIBLE rather than GONE keeps the mark's space in every row, whether or not
                // that row is checked.
                convertView.findViewById(R.id.widget_card_checked)
                        .setVisibility(current.equals(feed.getFeedId()) ? View.VISIBLE : View.INVISIBLE);
                return convertView;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The panel closes before the listener runs, so the listener sees it already
                // dismissed.
                mWindow.dismiss();
                if (mListener != null) {
                    mListener.onClick(feeds.get(position));
                }
            }
        });
        // The true argument makes the popup focusable, and the non-null background plus outside
        // touchable lets a tap outside close it.
        mWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        mWindow.setOutsideTouchable(true);
        mWindow.showAsDropDown(anchor);
    }

    /**
     * The count of messages not read shown on a card's row; none (0) hides it.
     */
    protected long getUnreadCount(TNPFeed feed) {
        // Returning 0 here hides every badge; a subclass overrides this to supply real counts per
        // feed.
        return 0;
    }
}
