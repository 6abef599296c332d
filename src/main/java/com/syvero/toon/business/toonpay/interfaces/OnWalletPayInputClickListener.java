package com.syvero.toon.business.toonpay.interfaces;

/**
 * What the trade password popup (WalletPayInputPasswordPopupView) reports to its screen.
 */
public interface OnWalletPayInputClickListener {

    /** the popup is to be closed */
    void onDismiss();

    /**
     * A wrong password.
     *
     * @param errorCount the entries left before the wallet locks; 0 when it is locked
     */
    void showError(int errorCount);

    /** the password was checked and is right */
    void showSuccessCallback(String password);

    void showLoading(boolean cancelable);

    void dismissLoading();
}
