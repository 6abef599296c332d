package com.syvero.toon.pay.bean;

import java.io.Serializable;

/**
 * One trade record of the wallet, handed whole to the order detail screen.
 */
public class TNTResponseOrderTradeRecord implements Serializable {
}
