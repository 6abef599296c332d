package com.syvero.toon.business.frame.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

/**
 * The one-time guide over the workbench: a dimmed screen telling that the title switches cards.
 * A tap closes it, and once closed it is not shown again (the workbench guide status is kept).
 */
public class GuidePageDialog extends Dialog {

    /**
     * @param type which guide; 0, the workbench's, is the only one
     */
    public GuidePageDialog(Context context, int type) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        View content = View.inflate(context, R.layout.dialog_workbench_guide, null);
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SharedPreferencesUtil.getInstance().putWorkBenchGuideStatus(true);
            }
        });
    }
}
