package com.syvero.toon.business.toonpay.model.bean;

import java.io.Serializable;

/**
 * One bill of the cash account, handed whole to the bill detail screen.
 */
public class TNTQueryBillOutputForm implements Serializable {
}
