/*
 * Holds a voice message's recording data in plain fields with accessors. It is Serializable, and
 * each field is a String, a Long or a primitive, so the whole object can be written with Java
 * serialization.
 */
package com.syvero.toon.common.dao.entity;

import java.io.Serializable;

/**
 * The recording of a voice chat message: local file, uploaded address, length in seconds and play
 * status (0 not played).
 */
public class MessageVoiceInfo implements Serializable {

    private Long id;
    private String voiceLocalPath;
    private String voiceUrl;
    /**
     * This is a primitive int, so the length reads 0 until setVoiceLen is called, and status also
     * starts at 0.
     */
    private int voiceLen;
    private int status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVoiceLocalPath() {
        return voiceLocalPath;
    }

    public void setVoiceLocalPath(String voiceLocalPath) {
        this.voiceLocalPath = voiceLocalPath;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceLen() {
        return voiceLen;
    }

    public void setVoiceLen(int voiceLen) {
        this.voiceLen = voiceLen;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
