/*
 * Callbacks from ToonImageLoader.displayImage. Every call ends in exactly one of failed, complete
 * or cancelled; started comes first only when bytes must be read.
 */
package com.syvero.toon.core.utils.toonimageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told how the loading of one image goes.
 */
public interface ToonImageLoaderListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
