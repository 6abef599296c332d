package com.syvero.toon.message.chat.itemholder;

import android.view.View;

/**
 * The views of one row of a list and the data bound to them. The row's view carries its holder
 * as tag, and mCurrentHolderType says which kind of row it was made for, so that a recycled row
 * is only bound again to data of that kind.
 */
public abstract class BaseHolder<T> {

    public int mCurrentHolderType = -1;

    /**
     * The row's view, made by the subclass.
     */
    protected View mHoldView;

    public abstract void setData(T data);

    /**
     * @param isShowTime whether the row shows the time above it
     * @param isChoose   whether the list is in choose mode
     */
    public abstract void setIsShowView(boolean isShowTime, boolean isChoose);

    /**
     * @return the row's view, tagged with this holder made for rows of that type
     */
    public View getHoldView(int holderType) {
        mCurrentHolderType = holderType;
        mHoldView.setTag(this);
        return mHoldView;
    }
}
