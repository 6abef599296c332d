package com.syvero.toon.business.frame.interfaces;

/**
 * Told when a workbench card page has finished loading its card, so its loading mark can go.
 */
public interface WorkbenchDismissCallBack {

    void setDismissLoading();
}
