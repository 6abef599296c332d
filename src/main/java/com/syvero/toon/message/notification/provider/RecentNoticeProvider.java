package com.syvero.toon.message.notification.provider;

import android.text.TextUtils;

import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;
import com.syvero.toon.message.notification.dao.RecentNoticeDBMgr;

import java.util.List;

/**
 * The recent-notice list kept as notices arrive: the latest notice of each notice session to
 * each card of the user, and the count of its notices not read yet.
 */
public class RecentNoticeProvider implements IRecentNoticeProvider {

    @Override
    public void addOrUpdateRNotice(TNAMsgCenterBean notice) {
        if (notice == null || TextUtils.isEmpty(notice.getFrom())) {
            return;
        }
        RecentNoticeDBMgr.getInstance().addOrUpdate(notice);
    }

    @Override
    public void updateUnreadCount(String from, String to, long count) {
        if (TextUtils.isEmpty(from)) {
            return;
        }
        RecentNoticeDBMgr.getInstance().addUnread(from, to, count);
    }

    @Override
    public void clearUnreadCount(int catalogId, String feedId) {
        RecentNoticeDBMgr.getInstance().clearUnread(catalogId, feedId);
    }

    /**
     * Clears the unread count of the session's notices to the card (all cards when empty), as
     * when its page is opened.
     */
    public void clearUnreadCountBySession(String sessionId, String feedId) {
        if (!TextUtils.isEmpty(sessionId)) {
            RecentNoticeDBMgr.getInstance().clearUnreadBySession(sessionId, feedId);
        }
    }

    /**
     * @return the latest notices of the card's sessions (all cards for empty or "-1"), newest
     * first
     */
    public List<RecentNoticeDBMgr.RecentNotice> getRecentNotices(String feedId) {
        return RecentNoticeDBMgr.getInstance().getRecentNotices(feedId);
    }
}
