package com.syvero.toon.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

/**
 * Shows the avatar of a card, company, staff card or group: a ShapeImageView takes the shape of
 * the card type, and a placeholder of that type shows until the image has loaded. Card types:
 * "1" a person's card, "2" a company, "3" a staff card, "5" a group.
 */
public final class AvatarUtils {

    private AvatarUtils() {
    }

    /**
     * The card type a feed id stands for, from its prefix: c_ (person) "1", o_ (company) "2",
     * s_ (staff) "3", g_ (group) "5"; "" for any other id (see FeedUtils).
     */
    public static String getCardType(String feedId) {
        return FeedUtils.getCardType(feedId);
    }

    public static void showAvatar(Context context, String cardType, String avatarUrl, ImageView view) {
        showAvatar(context, cardType, avatarUrl, view, null, null);
    }

    /**
     * @param config      how to load the image; null for the card type's placeholders
     * @param sizeExpress the scaled copy to ask for (see ConvertImageUrlUtil), or null for the
     *                    image as stored
     */
    public static void showAvatar(Context context, String cardType, String avatarUrl, ImageView view,
                                  ToonDisplayImageConfig config, String sizeExpress) {
        if (view instanceof ShapeImageView) {
            ((ShapeImageView) view).changeShapeType(shapeOf(cardType));
        }
        if (config == null) {
            int placeholder = placeholderOf(cardType);
            config = new ToonDisplayImageConfig.Builder()
                    .showImageOnLoading(placeholder)
                    .showImageForEmptyUri(placeholder)
                    .showImageOnFail(placeholder)
                    .cacheInMemory(true)
                    .build();
        }
        String url = sizeExpress == null ? avatarUrl : ConvertImageUrlUtil.convertUrlByExpress(avatarUrl, sizeExpress);
        ToonImageLoader.getInstance().displayImage(url, view, config);
    }

    /**
     * @param cardType the card type, or null or empty to take it from the feed id
     */
    public static void showAvatar(Context context, String feedId, String cardType, String avatarUrl, ImageView view) {
        showAvatar(context, feedId, cardType, avatarUrl, view, null);
    }

    /**
     * @param cardType the card type, or null or empty to take it from the feed id
     * @param config   how to load the image; null for the card type's placeholders
     */
    public static void showAvatar(Context context, String feedId, String cardType, String avatarUrl, ImageView view,
                                  ToonDisplayImageConfig config) {
        String type = TextUtils.isEmpty(cardType) ? getCardType(feedId) : cardType;
        showAvatar(context, type, avatarUrl, view, config, null);
    }

    private static int shapeOf(String cardType) {
        if ("2".equals(cardType) || "3".equals(cardType)) {
            return 4;
        }
        if ("5".equals(cardType)) {
            return 5;
        }
        return 1;
    }

    private static int placeholderOf(String cardType) {
        if ("2".equals(cardType) || "3".equals(cardType)) {
            return R.drawable.widget_avatar_company;
        }
        if ("5".equals(cardType)) {
            return R.drawable.widget_avatar_group;
        }
        return R.drawable.widget_avatar_person;
    }
}
