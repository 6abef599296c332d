/*
 * Shows a drop-down list of TNPFeed cards under an anchor view and reports the tapped one. init
 * builds the list view and PopupWindow and wires both callbacks. setInitData fills mCards and the
 * checked id, which the inner adapter reads. init must run before showPopupWindow, which does
 * nothing while mPopupWindow is null; setInitData may run at any time, since the adapter exists
 * from construction.
 */
package com.syvero.toon.business.frame.view;

import android.app.Activity;
import android.content.Context;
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
import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.frame.interfaces.WorkBenchCallBack;
import com.syvero.toon.business.frame.interfaces.WorkBenchChoiceCallBack;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The workbench's card popup under its title: the user's cards, the one shown checked, and last
 * the "create a card" entry (feed id "-3"), which opens card creation. A choice closes the popup
 * and is handed to the WorkBenchCallBack.
 */
public class WorkBenchChoicePopupWindow {

    /**
     * Feed id of the create-card row; both the click handler and getView test against it, so the
     * row needs no other marker.
     */
    private static final String CREATE_CARD_ID = "-3";

    private final Context mContext;
    private Activity mActivity;
    private WorkBenchCallBack mCallBack;
    private WorkBenchChoiceCallBack mChoiceCallBack;
    private PopupWindow mPopupWindow;
    /**
     * Own copy of the offered cards, indexed by list position in both the adapter and the click
     * handler; it changes only in setInitData, which then notifies the adapter.
     */
    private final List<TNPFeed> mCards = new ArrayList<>();
    private String mCurrentFeedId;
    private final CardAdapter mAdapter = new CardAdapter();

    public WorkBenchChoicePopupWindow(Context context) {
        mContext = context;
    }

    public void init(Activity activity, WorkBenchCallBack callBack, WorkBenchChoiceCallBack choiceCallBack) {
        mActivity = activity;
        mCallBack = callBack;
        mChoiceCallBack = choiceCallBack;
        ListView list = (ListView) View.inflate(mContext, R.layout.popup_workbench_choice, null);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TNPFeed feed = mCards.get(position);
                // Dismissing first fires the dismiss listener set below, so
                // WorkBenchChoiceCallBack.setDismiss runs before the card callback.
                DismissPop();
                if (CREATE_CARD_ID.equals(feed.getFeedId())) {
                    ICardProvider cardProvider = PublicProviderUtils.getProvider(ICardProvider.class);
                    if (cardProvider != null) {
                        cardProvider.openAgainCreateCard(mActivity);
                    }
                }
                // Also reached for the create-card row, after card creation has been opened, so
                // the callback receives the -3 feed as well.
                mCallBack.callBack(feed);
            }
        });
        // Full width with height fitting the list; focusable, so the window takes input while it
        // is shown.
        mPopupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // With a background set and outside touch enabled, a tap outside the list dismisses the
        // window, which also reaches the dismiss listener.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mChoiceCallBack.setDismiss();
            }
        });
    }

    /**
     * @param cards         the cards to offer, the "-3" entry last
     * @param currentFeedId the card shown, which is checked
     */
    public void setInitData(List<TNPFeed> cards, String currentFeedId) {
        mCards.clear();
        if (cards != null) {
            mCards.addAll(cards);
        }
        mCurrentFeedId = currentFeedId;
        mAdapter.notifyDataSetChanged();
    }

    public void showPopupWindow(Activity activity, View anchor) {
        // Skips a second show while the window is open; the activity argument is not used.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor);
        }
    }

    public void DismissPop() {
        // Does nothing before init or when already closed, so the click handler can call it
        // unconditionally.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCards.size();
        }

        @Override
        public Object getItem(int position) {
            return mCards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so each branch below sets all three views; leaving one unset
            // would show an earlier card's avatar, title or check.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_workbench_choice, null);
            }
            ImageView avatar = ViewHolder.get(convertView, R.id.iv_workbench_choice_avatar);
            TextView title = ViewHolder.get(convertView, R.id.tv_workbench_choice_title);
            View check = ViewHolder.get(convertView, R.id.iv_workbench_choice_check);
            TNPFeed feed = mCards.get(position);
            if (CREATE_CARD_ID.equals(feed.getFeedId())) {
                avatar.setImageResource(R.drawable.frame_plugin_add);
                title.setText(R.string.workbench_create_card);
                check.setVisibility(View.GONE);
            } else {
                AvatarUtils.showAvatar(mContext, feed.getFeedId(), null, feed.getAvatarId(), avatar);
                title.setText(feed.getTitle());
                // INVISIBLE rather than GONE keeps the check's space so titles line up;
                // TextUtils.equals accepts nulls, so two null ids count as equal.
                check.setVisibility(TextUtils.equals(feed.getFeedId(), mCurrentFeedId) ? View.VISIBLE : View.INVISIBLE);
            }
            return convertView;
        }
    }
}
