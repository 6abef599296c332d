package com.syvero.toon.common.base;

import android.content.Context;

/**
 * A screen that its presenter drives.
 */
public interface IBaseView<P> {
    void setPresenter(P presenter);

    Context getContext();
}
