/*
 * Holds absolute folder paths on external storage, each built from the one above it: the storage
 * root plus "/toon", then "cache" under that, then two folders under the cache. Each path uses the
 * field declared before it, so the declaration order matters.
 */
package com.syvero.toon.common.configs;

import android.os.Environment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The app's folders on storage. Fields marked localFilePath are created at start.
 */
public final class CommonFilePathConfig {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface FilePathAnnotation {
        /**
         * The default of true lets a bare annotation mark a folder to be made.
         */
        boolean localFilePath() default true;
    }

    public static final String APP_DIR_NAME = "toon";

    @FilePathAnnotation
    public static String DIR_APP_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_DIR_NAME;

    @FilePathAnnotation
    public static String DIR_APP_CACHE = DIR_APP_NAME + "/cache";

    @FilePathAnnotation
    public static String DIR_APP_CACHE_IMAGE_BIG = DIR_APP_CACHE + "/image_big";

    @FilePathAnnotation
    public static String DIR_APP_CACHE_VIDEO_THUMBNAIL = DIR_APP_CACHE + "/video_thumbnail";

    private CommonFilePathConfig() {
    }
}
