package com.syvero.toon.core.utils.imageloader.core;

import android.widget.ImageView;

import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

/**
 * The image loader under its older name: shows images from http(s) addresses or files in
 * ImageViews, handing the work to ToonImageLoader (one memory cache for both).
 */
public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String uri, ImageView imageView) {
        ToonImageLoader.getInstance().displayImage(uri, imageView, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ToonImageLoader.getInstance().displayImage(uri, imageView, options != null ? options.config : null);
    }

    public void clearMemoryCache() {
        ToonImageLoader.getInstance().clearMemoryCache();
    }
}
