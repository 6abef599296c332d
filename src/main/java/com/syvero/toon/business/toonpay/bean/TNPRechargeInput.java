package com.syvero.toon.business.toonpay.bean;

/**
 * A top-up of the balance from a bound card: the amount in fen and the trade password.
 * The same fields as TNPWithdrawInput.
 */
public class TNPRechargeInput extends TNPWithdrawInput {
}
