package com.syvero.toon.common.base;

/**
 * A screen that also shows a loading dialog while its presenter works.
 */
public interface IBaseExtraView<P> extends IBaseView<P> {
    void showLoadingDialog(boolean cancelable);

    void dismissLoadingDialog();
}
