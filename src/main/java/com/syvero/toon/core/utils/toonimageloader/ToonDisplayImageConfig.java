package com.syvero.toon.core.utils.toonimageloader;

import android.graphics.Bitmap;

/**
 * How ToonImageLoader shows one image: the placeholders while loading, for no address and on
 * failure, whether to keep it in memory, and how to decode it.
 */
public class ToonDisplayImageConfig {

    final int imageOnLoading;
    final int imageForEmptyUri;
    final int imageOnFail;
    final boolean cacheInMemory;
    final ToonImageScaleType scaleType;
    final Bitmap.Config bitmapConfig;

    private ToonDisplayImageConfig(Builder builder) {
        imageOnLoading = builder.imageOnLoading;
        imageForEmptyUri = builder.imageForEmptyUri;
        imageOnFail = builder.imageOnFail;
        cacheInMemory = builder.cacheInMemory;
        scaleType = builder.scaleType;
        bitmapConfig = builder.bitmapConfig;
    }

    public static class Builder {
        private int imageOnLoading;
        private int imageForEmptyUri;
        private int imageOnFail;
        private boolean cacheInMemory;
        private ToonImageScaleType scaleType = ToonImageScaleType.EXACTLY;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public Builder showImageOnLoading(int resId) {
            imageOnLoading = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            imageForEmptyUri = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            imageOnFail = resId;
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        /**
         * Images are kept on disk by the HTTP client's own cache, so this only records the wish.
         */
        public Builder cacheOnDisk(boolean cache) {
            return this;
        }

        /**
         * Orientation tags are not read; accepted for the callers that ask.
         */
        public Builder considerExifParams(boolean consider) {
            return this;
        }

        public Builder imageScaleType(ToonImageScaleType type) {
            scaleType = type;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        public ToonDisplayImageConfig build() {
            return new ToonDisplayImageConfig(this);
        }
    }
}
