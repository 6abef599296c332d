package com.syvero.toon.taf.beacon.model;

import com.dh.bluelock.callback.BlueLockPubCallBack;

/**
 * What the door-lock SDK reports to the door-lock screens through DoorGuardUtil: scan results,
 * connection, open and configuration outcomes (0 is success).
 */
public interface DoorGuardCallBack extends BlueLockPubCallBack {
}
