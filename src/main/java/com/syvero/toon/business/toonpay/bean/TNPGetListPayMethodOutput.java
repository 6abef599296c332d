package com.syvero.toon.business.toonpay.bean;

/**
 * One payment method offered by the cashier screen: its channel (WalletConfig.PAY_CHANNEL_*), the
 * name shown, the bound card it pays with (empty for the balance) and support "1" when it can pay
 * this order.
 */
public class TNPGetListPayMethodOutput {

    private String payChannel;
    private String payName;
    private String cardNo;
    private String support;
    /** chosen on the cashier screen; kept on the phone only */
    private transient boolean checked;

    public String getPayChannel() {
        return payChannel;
    }

    public String getPayName() {
        return payName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getSupport() {
        return support;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
