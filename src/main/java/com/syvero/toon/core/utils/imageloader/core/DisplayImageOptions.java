/*
 * Wraps a ToonDisplayImageConfig so callers of the older ImageLoader API can set display options.
 * Each Builder setter forwards to one ToonDisplayImageConfig.Builder, and build() freezes the
 * result inside a DisplayImageOptions. ImageLoader then reads config and hands it to
 * ToonImageLoader.
 */
package com.syvero.toon.core.utils.imageloader.core;

import android.graphics.Bitmap;

import com.syvero.toon.core.utils.imageloader.core.assist.ImageScaleType;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageScaleType;

/**
 * How ImageLoader shows one image (placeholders, memory cache, decoding), built with Builder; it
 * carries the same settings as ToonDisplayImageConfig, which does the work.
 */
public final class DisplayImageOptions {

    /**
     * Package-private so ImageLoader, in the same package, can read it. It is set once, from
     * Builder.build(), and never changed.
     */
    final ToonDisplayImageConfig config;

    private DisplayImageOptions(ToonDisplayImageConfig config) {
        this.config = config;
    }

    public static class Builder {

        /**
         * Every setter writes into this one builder, so a setting given twice keeps its last
         * value. Each build() makes a fresh config from the values held at that moment.
         */
        private final ToonDisplayImageConfig.Builder mConfig = new ToonDisplayImageConfig.Builder();

        public Builder showImageOnLoading(int resId) {
            mConfig.showImageOnLoading(resId);
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            mConfig.showImageForEmptyUri(resId);
            return this;
        }

        public Builder showImageOnFail(int resId) {
            mConfig.showImageOnFail(resId);
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            mConfig.cacheInMemory(cache);
            return this;
        }

        /**
         * Forwarded, but ToonDisplayImageConfig.Builder ignores the value, so disk caching here
         * changes nothing in how images load.
         */
        public Builder cacheOnDisk(boolean cache) {
            mConfig.cacheOnDisk(cache);
            return this;
        }

        /**
         * Also forwarded to a setter that ignores its argument, so the result is the same whether
         * true or false is passed.
         */
        public Builder considerExifParams(boolean consider) {
            mConfig.considerExifParams(consider);
            return this;
        }

        public Builder imageScaleType(ImageScaleType type) {
            mConfig.imageScaleType(ToonImageScaleType.EXACTLY);
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            mConfig.bitmapConfig(config);
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(mConfig.build());
        }
    }
}
