package com.syvero.toon.common.base;

/**
 * A screen that also shows a loading dialog while its presenter works, and a view when there is
 * no data.
 */
public interface IBaseExtraView<P> extends IBaseView<P> {
    void showLoadingDialog(boolean cancelable);

    void dismissLoadingDialog();

    /**
     * Hides the view shown when there is no data.
     */
    void dismissNoDataView();
}
