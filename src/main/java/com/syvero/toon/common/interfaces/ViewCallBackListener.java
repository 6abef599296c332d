package com.syvero.toon.common.interfaces;

import android.view.View;
import android.widget.AdapterView;

/**
 * What a view helper reports to the screen that hosts it.
 */
public interface ViewCallBackListener {

    /**
     * A row of one of the helper's lists was tapped.
     */
    interface OnViewItemClickListener {
        /**
         * @param viewDefine which of the helper's lists the row belongs to
         */
        void onViewItemClick(String viewDefine, AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * One of the helper's controls was tapped.
     */
    interface OnViewClickListener {
        /**
         * @param type the helper's code for the control
         */
        void onClick(int type, View view);
    }
}
