package com.syvero.toon.core.utils.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Compresses one picture for sending: turns it upright (EXIF), scales it down so that its longer
 * side fits the gear's limit, and writes it as a JPEG into the output folder. Gear 1 keeps the
 * most detail, gear 3 makes the smallest file.
 */
public class LuBan {

    private static final int[] LONG_SIDE = {1920, 1600, 1280};

    private static final int[] QUALITY = {85, 75, 65};

    private final File mSource;

    private final File mOutDir;

    private int mGear = 3;

    private LuBan(File source, File outDir) {
        mSource = source;
        mOutDir = outDir;
    }

    /**
     * @param outDir the folder for the compressed file, or null for the app's cache folder
     * @return the compressor, or null when there is no picture at that path
     */
    public static LuBan compressByPath(String path, String outDir) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        File dir = outDir != null ? new File(outDir) : new File(AppContextUtils.getAppContext().getCacheDir(), "luban");
        return new LuBan(new File(path), dir);
    }

    /**
     * @param gear 1, 2 or 3 (values outside are taken as the nearest)
     */
    public LuBan putGear(int gear) {
        mGear = Math.max(1, Math.min(3, gear));
        return this;
    }

    /**
     * @return the compressed file, made on a background thread when subscribed
     */
    public Observable<File> asObservable() {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress();
            }
        }).subscribeOn(Schedulers.io());
    }

    private File compress() throws IOException {
        String path = mSource.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("not a picture: " + path);
        }
        int limit = LONG_SIDE[mGear - 1];
        int sample = 1;
        while (longSide / (sample * 2) >= limit) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        Matrix matrix = new Matrix();
        float scale = Math.min(1f, (float) limit / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postRotate(BitmapUtils.getImageSpinAngle(path));
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        mOutDir.mkdirs();
        File out = new File(mOutDir, System.currentTimeMillis() + "_" + mSource.getName().hashCode() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            result.compress(Bitmap.CompressFormat.JPEG, QUALITY[mGear - 1], stream);
        } finally {
            if (result != bitmap) {
                result.recycle();
            }
            bitmap.recycle();
        }
        return out;
    }
}
