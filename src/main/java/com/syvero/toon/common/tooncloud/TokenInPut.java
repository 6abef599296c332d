package com.syvero.toon.common.tooncloud;

/**
 * Asks for a cloud storage token: isWriteAble "1" for one that may upload, appType the app's
 * storage id.
 */
public class TokenInPut {
    public String isWriteAble;
    public String appType;
}
