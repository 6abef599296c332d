package com.syvero.toon.message.notification.view;

import android.app.Activity;

import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.CardsListPanel;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.notification.provider.IRecentConversationProvider;

/**
 * The card chooser of the notices tab: the CardsListPanel, each card showing, when asked, the count
 * of its messages not read.
 */
public class NoticeCardsListPanel extends CardsListPanel {

    private final boolean mShowUnread;

    /**
     * @param showUnread whether each card shows its unread count
     */
    public NoticeCardsListPanel(Activity activity, OnClickListener listener, boolean showUnread) {
        super(activity, listener);
        mShowUnread = showUnread;
    }

    @Override
    protected long getUnreadCount(TNPFeed feed) {
        IRecentConversationProvider conversationProvider = mShowUnread
                ? PublicProviderUtils.getProvider(IRecentConversationProvider.class) : null;
        return conversationProvider != null ? conversationProvider.getUnReadMsgCount(feed.getFeedId()) : 0;
    }
}
