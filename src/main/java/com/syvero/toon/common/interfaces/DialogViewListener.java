package com.syvero.toon.common.interfaces;

/**
 * The two buttons of a dialog.
 */
public interface DialogViewListener {
    void btnLeftCancel();

    void btnRightConfirm();

    /**
     * The buttons of a dialog with an input field: the right button hands over the text entered;
     * a button left alone does nothing.
     */
    abstract class DialogViewListenerImpl implements DialogViewListener {

        @Override
        public void btnLeftCancel() {
        }

        @Override
        public void btnRightConfirm() {
        }

        /**
         * @param content the text in the dialog's input field
         */
        public abstract void btnRightConfirm(String content);
    }
}
