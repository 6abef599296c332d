package com.syvero.toon.common.tooncloud;

/**
 * Answer to a direct upload to the cloud; stoid is the stored file's id, appended to the server
 * address to make its URL.
 */
public class DirectUploadResult {

    public String stoid;
}
