package com.syvero.toon.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression for uploads: decodes a picture, scales it and writes it as a JPEG.
 */
public final class NativeUtil {

    private NativeUtil() {
    }

    /**
     * Writes the picture at srcPath to outPath as a JPEG of the given quality, scaled to width x
     * height (both 0: its own size). The picture is decoded at the smallest power-of-two
     * reduction that still covers the target, to save memory.
     *
     * @param optimize whether to decode with the better (slower) dithering
     * @return "1" when the file is written, "0" otherwise
     */
    public static String compressBitmap(String srcPath, int quality, String outPath, int width, int height,
                                        boolean optimize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return "0";
        }
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inDither = optimize;
        Bitmap decoded = BitmapFactory.decodeFile(srcPath, options);
        if (decoded == null) {
            return "0";
        }
        Bitmap result = decoded;
        if (width > 0 && height > 0 && (decoded.getWidth() != width || decoded.getHeight() != height)) {
            result = Bitmap.createScaledBitmap(decoded, width, height, true);
        }
        File out = new File(outPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            return result.compress(Bitmap.CompressFormat.JPEG, quality, stream) ? "1" : "0";
        } catch (IOException e) {
            return "0";
        } finally {
            if (result != decoded) {
                result.recycle();
            }
            decoded.recycle();
        }
    }
}
