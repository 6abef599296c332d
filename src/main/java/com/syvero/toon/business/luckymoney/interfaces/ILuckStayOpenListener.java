package com.syvero.toon.business.luckymoney.interfaces;

/**
 * What the unopened red packet popup (LuckMoneyStayOpenPopupView) reports to its screen.
 */
public interface ILuckStayOpenListener {

    /** the popup is to be closed */
    void close();

    /** the packet is to be opened */
    void openLuck();

    /** the packet's receivers are to be shown */
    void lookLuck();
}
