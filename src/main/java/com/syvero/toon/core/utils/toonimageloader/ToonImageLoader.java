/*
 * Loads an image for an ImageView in stages. displayImage answers at once for an empty address or
 * a memory-cache hit. Otherwise it tags the view and reads the bytes on ThreadPool through read,
 * which downloads or reads a file. Back on the main handler, a changed tag drops the result;
 * otherwise decode and sampleSize build a bitmap sized to the view. Every call shares the one
 * instance's cache and lazily built client.
 */
package com.syvero.toon.core.utils.toonimageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.syvero.toon.common.tooncloud.SysCloudManager;
import com.syvero.toon.common.toontnp.common.IPGroupMgr;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.ThreadPool;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows images from http(s) addresses or local files in ImageViews: reads them off the main
 * thread, decodes them on it, keeps them in memory when asked, and shows the config's placeholders meanwhile.
 */
public class ToonImageLoader {

    private static final ToonImageLoader INSTANCE = new ToonImageLoader();

    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private OkHttpClient client;

    public static ToonImageLoader getInstance() {
        return INSTANCE;
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, null, null);
    }

    public void displayImage(String uri, ImageView imageView, ToonDisplayImageConfig config) {
        displayImage(uri, imageView, config, null);
    }

    public void displayImage(final String uri, final ImageView imageView, final ToonDisplayImageConfig config,
                             final ToonImageLoaderListener listener) {
        // An empty or null address never reaches the cache or the network. The view gets the
        // empty-address placeholder if the config has one (0 means none), and the listener is told
        // the load failed.
        if (TextUtils.isEmpty(uri)) {
            if (config != null && config.imageForEmptyUri != 0) {
                imageView.setImageResource(config.imageForEmptyUri);
            }
            if (listener != null) {
                listener.onLoadingFailed(uri, imageView);
            }
            return;
        }
        // A hit is shown immediately. The tag is still set, so an earlier load for another address
        // on this view is dropped when it returns.
        Bitmap cached = memoryCache.get(uri);
        if (cached != null) {
            imageView.setTag(uri);
            imageView.setImageBitmap(cached);
            if (listener != null) {
                listener.onLoadingComplete(uri, imageView, cached);
            }
            return;
        }
        if (config != null && config.imageOnLoading != 0) {
            imageView.setImageResource(config.imageOnLoading);
        }
        if (listener != null) {
            listener.onLoadingStarted(uri, imageView);
        }
        // Set before the task starts, so the check on return compares against the latest address
        // asked for this view.
        imageView.setTag(uri);
        // Only the bytes are fetched off the main thread: the host decodes bitmaps on its main thread alone.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final byte[] bytes = read(uri);
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // If another address was requested for this view in the meantime, this
                        // result is dropped without decoding. A repeat of the same address passes
                        // this check, so both loads are shown.
                        if (!uri.equals(imageView.getTag())) {
                            if (listener != null) {
                                listener.onLoadingCancelled(uri, imageView);
                            }
                            return;
                        }
                        // The size is read on the main thread at return time. A view not yet
                        // measured gives 0, which turns off down-sampling.
                        Bitmap bitmap = decode(bytes, config, imageView.getWidth(), imageView.getHeight());
                        // With no config the bitmap is always cached; with a config, only when
                        // cacheInMemory is true.
                        if (bitmap != null && (config == null || config.cacheInMemory)) {
                            memoryCache.put(uri, bitmap);
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                            if (listener != null) {
                                listener.onLoadingComplete(uri, imageView, bitmap);
                            }
                        } else {
                            if (config != null && config.imageOnFail != 0) {
                                imageView.setImageResource(config.imageOnFail);
                            }
                            if (listener != null) {
                                listener.onLoadingFailed(uri, imageView);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * @return the bytes of the image at the http(s) address or local file, or null
     */
    private byte[] read(String uri) {
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                return download(uri);
            }
            String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
            File file = new File(path);
            if (!file.isFile()) {
                return null;
            }
            byte[] bytes = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(bytes);
            }
            return bytes;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private Bitmap decode(byte[] bytes, ToonDisplayImageConfig config, int width, int height) {
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (config != null) {
            options.inPreferredConfig = config.bitmapConfig;
        }
        try {
            // inPreferredConfig stays at BitmapFactory's default when there is no config.
            options.inSampleSize = sampleSize(bytes, config, width, height);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (RuntimeException e) {
            // the host's decoder throws on a broken or half-written image, where a device answers null
            return null;
        }
    }

    private int sampleSize(byte[] bytes, ToonDisplayImageConfig config, int width, int height) {
        // Down-sampling only happens for EXACTLY with a measured view; otherwise the image is
        // decoded at full size.
        if (config == null || config.scaleType != ToonImageScaleType.EXACTLY || width <= 0 || height <= 0) {
            return 1;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        int sample = 1;
        // Doubles the sample while one more halving still leaves both sides at least the view's
        // size. For a 4000x3000 image in a 900x600 view: 1→2 (2000x1500 fits), 2→4 (1000x750
        // fits), then it stops at 4 because 500x375 would be too small. Unreadable bounds are not
        // positive, so the sample stays 1.
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private byte[] download(String url) throws IOException {
        // The lock stops two download threads from each building a client. Every request passes
        // through IPGroupMgr's interceptor.
        synchronized (this) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .addInterceptor(IPGroupMgr.getInstance().getInterceptor()).build();
            }
        }
        Request.Builder request = new Request.Builder().url(url);
        if (SysCloudManager.isSyswinUrl(url)) {
            // the cloud store answers a holder of its token (SysCloudManager.getSysUrl has it ready)
            request.header("stoken", SharedPreferencesUtil.getInstance().getScloudToken());
        }
        try (Response response = client.newCall(request.build()).execute()) {
            // A non-2xx status or a missing body returns null, so the view shows the failure
            // placeholder.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().bytes();
        }
    }
}
