package com.syvero.toon.business.myfocusandshare.provider;

import android.app.Activity;
import android.content.Intent;

import rx.Subscriber;

/**
 * The "my focus and share" feature. The app keeps no focus or share items of a card (its trends
 * live in the trends feed), so a card never has anything unread here. A web page shared to the
 * circle goes to the trends editor.
 */
public class MyFocusAndShareProvider implements IMyFocusAndShareProvider {

    /** the trends editor, named by class so that this module does not depend on the trends code */
    private static final String TRENDS_EDITOR = "com.syvero.toon.business.trends.view.RichEditActivity";

    @Override
    public void hasUnReadInfo(String feedId, Subscriber<Boolean> subscriber) {
        subscriber.onNext(false);
        subscriber.onCompleted();
    }

    /**
     * Shares a web page to the circle (the trends): opens the trends editor for the card myFeedId.
     * The page's address, picture and title are not carried: the editor takes only the card.
     */
    public void openShareToCircleActivity(Activity activity, String url, String imageUrl, String title, String myFeedId) {
        Intent intent = new Intent();
        intent.setClassName(activity, TRENDS_EDITOR);
        intent.putExtra("feedId", myFeedId);
        activity.startActivity(intent);
    }
}
