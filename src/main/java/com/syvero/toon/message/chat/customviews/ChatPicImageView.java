package com.syvero.toon.message.chat.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A chat picture in the shape of a chat bubble (see ChatImageView), its arrow on the side given
 * by setPosition; it scales the picture to fill the bubble.
 */
public class ChatPicImageView extends ChatImageView {

    public ChatPicImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public ChatPicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public ChatPicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
