package com.syvero.toon.taf.beacon.bean;

/**
 * One cardholder as listed for a door guard administrator.
 */
public class TNPBeaconAdminCardholderListItemResult {
}
