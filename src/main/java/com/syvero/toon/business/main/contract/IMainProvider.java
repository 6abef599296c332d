package com.syvero.toon.business.main.contract;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the main screen: on a tab (indexMenu), for a card (feedId, cardType), or with a bundle of
 * start options.
 */
public interface IMainProvider {

    void openMainActivity(Context context);

    void openMainActivity(Context context, Uri uri);

    void openMainActivityFromMenu(Context context, int indexMenu);

    void openMainActivity(Context context, int indexMenu, String feedId, String cardId);

    void openMainActivity(Context context, int indexMenu, String feedId, String cardId, boolean isClearTask);

    void openMainActivityForAnim(Context context, Bundle bundle);

    void openMainActivity(Context context, Bundle options);
}
