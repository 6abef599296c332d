package com.syvero.toon.message.notification.provider;

import com.syvero.toon.message.notification.bean.TNAMsgCenterBean;

/**
 * The recent-notice list: the latest notice of each sender and its unread count.
 */
public interface IRecentNoticeProvider {

    void addOrUpdateRNotice(TNAMsgCenterBean notice);

    /**
     * Adds count to the unread count of the notices from one sender to one receiver.
     */
    void updateUnreadCount(String from, String to, long count);

    void clearUnreadCount(int catalogId, String feedId);
}
