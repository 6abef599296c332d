package com.syvero.toon.business.myfocusandshare.provider;

import rx.Subscriber;

/**
 * The "my focus and share" feature: whether the card has anything unread there.
 */
public interface IMyFocusAndShareProvider {

    /**
     * Tells the subscriber whether the card has unread focus or share items.
     */
    void hasUnReadInfo(String feedId, Subscriber<Boolean> subscriber);
}
