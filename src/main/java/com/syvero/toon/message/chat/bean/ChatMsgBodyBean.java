/*
 * A plain mutable holder with no logic: every field is read and written straight through its
 * accessor, except collectionId, name and bgColor, which have getters but no setter in this class.
 */
package com.syvero.toon.message.chat.bean;

import java.io.Serializable;

/**
 * The body of a chat message as it travels inside the packet: its text, or the link and details of
 * the voice, image, file, favourite or red packet it carries. Numbers are sent as strings.
 */
public class ChatMsgBodyBean implements Serializable {

    private String text;
    private String url;
    /**
     * Held as a string, like the image width and height below, and null until set, so callers must
     * check for null before parsing it as a number.
     */
    private String voiceTime;
    private String imageWidth;
    private String imageHeight;
    private String desc;
    /**
     * The only field held as a primitive number, so it defaults to 0 rather than null, and an
     * unset size reads the same as a size of zero.
     */
    private long size;
    private String imageFormat;
    /**
     * No setter here, so this class's own methods never change it from its default of null.
     */
    private String collectionId;
    private String title;
    private String subTitle;
    private String name;
    private String bgColor;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(String imageFormat) {
        this.imageFormat = imageFormat;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getName() {
        return name;
    }

    public String getBgColor() {
        return bgColor;
    }
}
