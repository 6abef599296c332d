package com.syvero.toon.common.utils;

import android.app.Activity;
import android.net.Uri;

import com.syvero.toon.third.gallery.GalleryActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names for new photo files, and cropping a picture into a file ("photo zoom"): the crop keeps the
 * middle of the picture at the asked shape and scales it to the asked size, then the activity
 * hears RESULT_OK under the request code.
 */
public final class CameraUtils {

    private static final CameraUtils INSTANCE = new CameraUtils();

    private CameraUtils() {
    }

    public static CameraUtils getIntance() {
        return INSTANCE;
    }

    /**
     * @return a new file name (without extension) from the current time, such as
     * "IMG_20240101_120000_123"
     */
    public String getCameraName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * Crops the picture to the shape outputX : outputY and that size.
     *
     * @param dir the folder of the output file, made when missing
     */
    public void startPhotoZoom(File source, Uri output, String dir, int outputX, int outputY, Activity activity,
                               int requestCode) {
        startPhotoZoom(source, output, dir, outputX, outputY, outputX, outputY, activity, requestCode);
    }

    /**
     * Crops the picture to the shape aspectX : aspectY and scales it to outputX x outputY (an
     * outputY of 0 follows from the shape).
     *
     * @param dir the folder of the output file, made when missing
     */
    public void startPhotoZoom(File source, Uri output, String dir, int aspectX, int aspectY, int outputX, int outputY,
                               Activity activity, int requestCode) {
        new File(dir).mkdirs();
        GalleryActivity.openCrop(activity, source.getAbsolutePath(), output, aspectX, aspectY, outputX, outputY,
                requestCode);
    }
}
