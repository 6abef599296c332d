package com.syvero.toon.common.rxevent;

/**
 * Event on RxBus telling the contact screens that the staff (colleague) data changed.
 */
public class RefreshStaffEvent {
}
