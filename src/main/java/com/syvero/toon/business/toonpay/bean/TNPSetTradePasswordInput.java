package com.syvero.toon.business.toonpay.bean;

/**
 * The first trade password of a wallet.
 * The same fields as TNPCheckTradePasswordInput.
 */
public class TNPSetTradePasswordInput extends TNPCheckTradePasswordInput {
}
