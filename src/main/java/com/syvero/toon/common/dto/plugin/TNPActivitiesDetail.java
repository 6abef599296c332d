package com.syvero.toon.common.dto.plugin;

import java.io.Serializable;

/**
 * An activity as listed on a frame page: its image, title and start time (Unix seconds as
 * text).
 */
public class TNPActivitiesDetail implements Serializable {

    private String image;
    private String title;
    private String start_time;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getStart_time() {
        return start_time;
    }
}
