package com.syvero.toon.business.basicmodule.card.interfaces;

/**
 * Answer of the card's other-settings dialog: the user confirmed or cancelled.
 */
public interface ICardOtherSettingDialogCallBack {

    void doOk();

    void doCancel();
}
