/*
 * A mutable item of a trend, carried through a Parcel. writeToParcel and CREATOR must handle the
 * same fields in the same order with the same types, or every field read after a mismatch gets the
 * wrong value.
 */
package com.syvero.toon.business.trends.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a trend being written: type 0 is text, 1 an image (imageUrl, a local path until it
 * is uploaded, with its size in pixels) and 2 a map location (the address as text, with its
 * coordinates). Parcelable, because the editor saves
 * its item list in the instance state.
 */
public class ContentBean implements Parcelable {

    /**
     * Boxed so it can be null. The Parcel code keeps null through writeValue and readValue, which
     * a plain int field could not hold.
     */
    private Integer type;
    private String text;
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    private double latitude;
    private double longitude;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the item holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in createFromParcel. A new field needs a write
        // and a read at the same position in both.
        dest.writeValue(type);
        dest.writeString(text);
        dest.writeString(imageUrl);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
        @Override
        public ContentBean createFromParcel(Parcel source) {
            ContentBean bean = new ContentBean();
            // readValue returns the boxed Integer written above, or null when the type was null.
            bean.type = (Integer) source.readValue(Integer.class.getClassLoader());
            bean.text = source.readString();
            bean.imageUrl = source.readString();
            bean.imageWidth = source.readInt();
            bean.imageHeight = source.readInt();
            bean.latitude = source.readDouble();
            bean.longitude = source.readDouble();
            return bean;
        }

        @Override
        public ContentBean[] newArray(int size) {
            return new ContentBean[size];
        }
    };
}
