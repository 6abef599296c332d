package com.syvero.toon.business.basicmodule.card.mutual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvero.toon.business.basicmodule.card.view.CardBasicInfoActivity;
import com.syvero.toon.business.basicmodule.card.view.CardDeleteActivity;
import com.syvero.toon.business.basicmodule.card.view.CardLocationActivity;
import com.syvero.toon.business.basicmodule.card.view.CardOtherSettingActivity;
import com.syvero.toon.business.basicmodule.card.view.CardPreviewActivity;
import com.syvero.toon.business.basicmodule.card.view.CardSettingActivity;
import com.syvero.toon.business.basicmodule.card.view.CardSettingImageActivity;
import com.syvero.toon.business.basicmodule.card.view.CreateCardActivity;
import com.syvero.toon.business.frame.bean.SettingImageBean;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

/**
 * Opens the card screens. Screens with an app variant (JY...) are started through
 * SpecialStartActivitiesUtil.
 */
public class OpenCardAssist {

    /**
     * The card settings screen; its result comes back under requestCode.
     */
    public void openCardSetting(Activity activity, String feedId, TNPFeed feed, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("feedId", feedId);
        bundle.putSerializable("feed", feed);
        SpecialStartActivitiesUtil.getInstance().specialStartActivity(activity, bundle, CardSettingActivity.class,
                null, requestCode, 0, null);
    }

    public void openCardPreview(Context context, String feedId) {
        Intent intent = new Intent(context, CardPreviewActivity.class);
        intent.putExtra("feedId", feedId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The card's other settings (deleting the card), handed the card.
     */
    public void openCardOtherSetting(Activity activity, String feedId, TNPGetListCardResult cardResult,
                                     int requestCode) {
        Intent intent = new Intent(activity, CardOtherSettingActivity.class);
        intent.putExtra("feedId", feedId);
        intent.putExtra("data", cardResult);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The card's basic information; it answers RESULT_OK with the card's "feedId".
     */
    public void openCardBasicInfoActivity(Activity activity, TNPGetListCardResult cardResult, int requestCode) {
        Intent intent = new Intent(activity, CardBasicInfoActivity.class);
        intent.putExtra("data", cardResult);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A card's avatar or background; it answers RESULT_OK with the new image's "avatarUrl".
     */
    public void openSettingImage(Activity activity, SettingImageBean imageBean, int requestCode) {
        Intent intent = new Intent(activity, CardSettingImageActivity.class);
        intent.putExtra("data", imageBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A card's location; it answers RESULT_OK once the location is saved.
     */
    public void openCardLocation(Activity activity, String feedId, int requestCode) {
        Intent intent = new Intent(activity, CardLocationActivity.class);
        intent.putExtra("feedId", feedId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Deleting a card that still owns groups.
     */
    public void openCardDelete(Context context, String feedId) {
        Intent intent = new Intent(context, CardDeleteActivity.class);
        intent.putExtra("feedId", feedId);
        context.startActivity(intent);
    }

    /**
     * Creating one more card, for a user who has cards already; the caller stays open.
     */
    public void openAgainCreateCard(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("enter_type", "1");
        SpecialStartActivitiesUtil.getInstance().startActivity(activity, bundle, CreateCardActivity.class);
    }
}
