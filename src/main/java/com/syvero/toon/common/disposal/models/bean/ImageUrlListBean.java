package com.syvero.toon.common.disposal.models.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The images a photo picker returns or a preview shows, passed between screens as an intent extra.
 */
public class ImageUrlListBean implements Serializable {

    private List<ImageUrlBean> imageUrlBeans;

    public List<ImageUrlBean> getImageUrlBeans() {
        return imageUrlBeans;
    }

    public void setImageUrlBeans(List<ImageUrlBean> imageUrlBeans) {
        this.imageUrlBeans = imageUrlBeans;
    }
}
