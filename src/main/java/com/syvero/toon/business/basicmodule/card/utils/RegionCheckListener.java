package com.syvero.toon.business.basicmodule.card.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.interfaces.IWheelDataChangeCallback;

import java.util.Arrays;

/**
 * Region picker: a list of the provinces and municipalities (R.array.region_provinces), with the
 * one the text view shows already marked; the picked one goes to the callback.
 */
public class RegionCheckListener {

    private final Context mContext;

    public RegionCheckListener(Context context) {
        mContext = context;
    }

    /**
     * @param v        the view that was tapped
     * @param textView shows the region picked so far
     * @param callback gets the newly picked region
     */
    public void handleRegionCheck(View v, TextView textView, final IWheelDataChangeCallback callback) {
        final String[] regions = mContext.getResources().getStringArray(R.array.region_provinces);
        String current = textView == null ? null : textView.getText().toString();
        int checked = TextUtils.isEmpty(current) ? -1 : Arrays.asList(regions).indexOf(current);
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.region_check_title)
                .setSingleChoiceItems(regions, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.wheelDataChangeCallback(regions[which]);
                        }
                    }
                })
                .show();
    }
}
