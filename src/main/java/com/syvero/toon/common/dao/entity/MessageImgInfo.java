package com.syvero.toon.common.dao.entity;

import java.io.Serializable;

/**
 * The picture of an image or location chat message: the local files (the chosen picture, the
 * compressed one that is sent, its thumbnail), the uploaded addresses, the size in pixels and the
 * percent uploaded (null before the upload starts). The size is null when not known. Its id is
 * the row of the chat resource table it is kept in.
 */
public class MessageImgInfo implements Serializable {

    private Long id;
    private String imagePath;
    private String bigImagePath;
    private String thumbImagePath;
    private String bigImageUrl;
    private String thumbImageUrl;
    private Integer imageWidth;
    private Integer imageHeigh;
    private Integer imageSize;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getBigImagePath() {
        return bigImagePath;
    }

    public void setBigImagePath(String bigImagePath) {
        this.bigImagePath = bigImagePath;
    }

    public String getThumbImagePath() {
        return thumbImagePath;
    }

    public void setThumbImagePath(String thumbImagePath) {
        this.thumbImagePath = thumbImagePath;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public Integer getImageHeigh() {
        return imageHeigh;
    }

    public void setImageHeigh(Integer imageHeigh) {
        this.imageHeigh = imageHeigh;
    }

    public Integer getImageSize() {
        return imageSize;
    }

    public void setImageSize(Integer imageSize) {
        this.imageSize = imageSize;
    }
}
