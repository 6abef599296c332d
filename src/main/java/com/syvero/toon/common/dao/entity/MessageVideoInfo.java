package com.syvero.toon.common.dao.entity;

import java.io.Serializable;

/**
 * The clip of a video chat message: local file, uploaded address, the address of its first frame,
 * length in seconds and play status (0 not played).
 */
public class MessageVideoInfo implements Serializable {

    private Long id;
    private String videoLocalPath;
    private String videoUrl;
    private String videoPicUrl;
    private int videoLen;
    private int status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public int getVideoLen() {
        return videoLen;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
