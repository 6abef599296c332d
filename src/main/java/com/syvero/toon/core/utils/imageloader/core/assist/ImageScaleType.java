package com.syvero.toon.core.utils.imageloader.core.assist;

/**
 * How a loaded image is decoded: EXACTLY decodes it down to the size of its view.
 */
public enum ImageScaleType {
    EXACTLY
}
