/*
 * Holds a file message's file data as plain fields with accessors and has no logic of its own.
 * Because it is Serializable, it can be written out whole with Java serialization.
 */
package com.syvero.toon.common.dao.entity;

import java.io.Serializable;

/**
 * The file of a file chat message: local path, uploaded address, name, size in bytes, MIME type
 * and download status (0 not downloaded).
 */
public class MessageFileInfo implements Serializable {

    /**
     * This is a boxed Long, so it stays null until an id is set.
     */
    private Long id;
    private String localPath;
    private String url;
    private String title;
    /**
     * This is a primitive long, so it reads 0 until set, and sizes above 2^31 bytes still fit. The
     * int status below also starts at 0.
     */
    private long size;
    private String mimeType;
    private int status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
