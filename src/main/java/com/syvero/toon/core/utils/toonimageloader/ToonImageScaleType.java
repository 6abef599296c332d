package com.syvero.toon.core.utils.toonimageloader;

/**
 * How a loaded image is scaled: NONE keeps its size, EXACTLY decodes it down to the view's size.
 */
public enum ToonImageScaleType {
    NONE, EXACTLY
}
