package com.syvero.toon.common.interfaces;

/**
 * The two buttons of a dialog.
 */
public interface DialogViewListener {
    void btnLeftCancel();

    void btnRightConfirm();
}
