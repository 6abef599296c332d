package com.syvero.toon.core.utils.toonimageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.syvero.toon.common.toontnp.common.IPGroupMgr;
import com.syvero.toon.core.utils.ThreadPool;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows images from http(s) addresses or local files in ImageViews: loads them off the main
 * thread, keeps them in memory when asked, and shows the config's placeholders meanwhile.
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
        if (TextUtils.isEmpty(uri)) {
            if (config != null && config.imageForEmptyUri != 0) {
                imageView.setImageResource(config.imageForEmptyUri);
            }
            if (listener != null) {
                listener.onLoadingFailed(uri, imageView);
            }
            return;
        }
        Bitmap cached = memoryCache.get(uri);
        if (cached != null) {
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
        imageView.setTag(uri);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, config, imageView.getWidth(), imageView.getHeight());
                if (bitmap != null && (config == null || config.cacheInMemory)) {
                    memoryCache.put(uri, bitmap);
                }
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(imageView.getTag())) {
                            if (listener != null) {
                                listener.onLoadingCancelled(uri, imageView);
                            }
                            return;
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

    private Bitmap load(String uri, ToonDisplayImageConfig config, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (config != null) {
            options.inPreferredConfig = config.bitmapConfig;
        }
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                byte[] bytes = download(uri);
                if (bytes == null) {
                    return null;
                }
                options.inSampleSize = sampleSize(bytes, config, width, height);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            }
            String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
            return BitmapFactory.decodeFile(path, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private int sampleSize(byte[] bytes, ToonDisplayImageConfig config, int width, int height) {
        if (config == null || config.scaleType != ToonImageScaleType.EXACTLY || width <= 0 || height <= 0) {
            return 1;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private byte[] download(String url) throws IOException {
        synchronized (this) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .addInterceptor(IPGroupMgr.getInstance().getInterceptor()).build();
            }
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().bytes();
        }
    }
}
