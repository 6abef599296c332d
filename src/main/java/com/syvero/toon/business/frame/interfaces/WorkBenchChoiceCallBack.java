package com.syvero.toon.business.frame.interfaces;

/**
 * Told when the workbench's card popup goes away.
 */
public interface WorkBenchChoiceCallBack {

    void setDismiss();
}
