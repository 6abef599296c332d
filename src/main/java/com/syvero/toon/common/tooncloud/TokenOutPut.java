/*
 * Token response fields; endDateTime becomes the stored token expiry.
 */
package com.syvero.toon.common.tooncloud;

public class TokenOutPut {
    public long endDateTime;
    public long startDateTime;
    public String stoken;
}
