package com.syvero.toon.business.frame.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Small view helpers of the frame pages.
 */
public class ViewUtils {

    /**
     * Shows the social level text, or hides the view when there is none.
     */
    public static void showSocialLevel(TextView view, String level) {
        view.setText(level);
        view.setVisibility(TextUtils.isEmpty(level) ? View.GONE : View.VISIBLE);
    }
}
