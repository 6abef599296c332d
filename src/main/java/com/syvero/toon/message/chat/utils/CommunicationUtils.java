/*
 * Prepares media for chat sending and display. It picks or compresses the file for an outgoing
 * image message, compresses large chat backgrounds, reads an image's displayed width and height,
 * builds Qiniu thumbnail URLs and writes a local video thumbnail. File results come back as rx
 * Observables that complete without emitting when there is no usable input, so subscribers must
 * handle completion with no value. setImgChatInfo relies on getImageSize to judge an image's
 * proportions.
 */
package com.syvero.toon.message.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.syvero.toon.common.configs.CommonFilePathConfig;
import com.syvero.toon.common.utils.scould.QiNiuDownloadUtils;
import com.syvero.toon.core.utils.BitmapUtils;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.compress.LuBan;
import com.syvero.toon.core.utils.compress.LuBanCompress;
import com.syvero.toon.message.chat.bean.ChatMessageBean;

import java.io.File;

import rx.Observable;

public class CommunicationUtils {
    /**
     * Created lazily by getInstance on first use and then kept in this static field.
     */
    private static CommunicationUtils mInstance;
    private static final String TAG = CommunicationUtils.class.getSimpleName();

    private CommunicationUtils() {

    }

    public static CommunicationUtils getInstance() {
        if (mInstance == null) {
            mInstance = new CommunicationUtils();
        }
        return mInstance;
    }

    /**
     * 获取待发送的图片文件，必要时先压缩
     *
     * @param bean 图片消息
     * @return 图片文件
     */
    public Observable<File> setImgChatInfo(ChatMessageBean bean) {
        // A missing bean or missing image info gives an empty Observable rather than an error.
        if (bean == null || bean.getImage() == null) {
            return Observable.empty();
        }
        // A non-empty big-image path wins and is sent as it is, skipping the size checks below.
        if (!TextUtils.isEmpty(bean.getImage().getBigImagePath())) {
            return Observable.just(new File(bean.getImage().getBigImagePath()));//支持直接发送原图
        } else if (!TextUtils.isEmpty(bean.getImage().getImagePath())) {
            int[] imgSize = getImageSize(bean.getImage().getImagePath());
            boolean isGreatSize = false;
            File fPath = new File(bean.getImage().getImagePath());
            // Compression is skipped when the file is at most 200 KB, or when the image is taller
            // for its width than the screen, compared by integer division. On a 1080x1920 screen
            // the screen ratio is 1, so a 1000x2500 image (ratio 2) is sent as it is, while a
            // 1000x1900 image (ratio 1) is compressed. The width > 0 test keeps an unread size out
            // of the division.
            if ((fPath.exists() && fPath.length() <= 200 * 1024) || (imgSize[0] > 0 && imgSize[1] / imgSize[0] > (ScreenUtil.heightPixels / ScreenUtil.widthPixels))) {
                isGreatSize = true;
            }
            if (isGreatSize) {
                return Observable.just(new File(bean.getImage().getImagePath()));
            }
            // Compresses through LuBan with gear 3; if the builder comes back null, the method
            // falls through to the empty result below.
            LuBan mLuBan = LuBan.compressByPath(bean.getImage().getImagePath(), null).putGear(3);
            if (mLuBan != null) {
                return mLuBan.asObservable();
            }
        }
        return Observable.empty();
    }

    public Observable<File> compressChatBackground(String chatBackground) {
        if (TextUtils.isEmpty(chatBackground)) {
            return Observable.empty();
        } else {
            File fPath = new File(chatBackground);
            if (!fPath.exists()) {
                return Observable.empty();
            } else {
                // Backgrounds up to 500 KB pass through unchanged, while an 800 KB file goes to
                // LuBanCompress; empty or missing paths emit nothing.
                if (fPath.length() <= 500 * 1024) {
                    return Observable.just(fPath);
                } else {
                    return LuBanCompress.get().asObservable(chatBackground);
                }
            }
        }
    }

    /**
     * Returns {width, height} as the image is displayed. A rotation of 90 or 270 from
     * BitmapUtils.getImageSpinAngle swaps the two, so a 4000x3000 image rotated 90 gives {3000,
     * 4000}. An empty path returns {0, 0}.
     */
    public int[] getImageSize(String imagePath) {
        int res[] = new int[2];
        if (!TextUtils.isEmpty(imagePath)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Only the bounds are decoded into opts.outWidth and outHeight, so no bitmap memory is
            // allocated.
            opts.inJustDecodeBounds = true;
            opts.inSampleSize = 1;
            NBSBitmapFactoryInstrumentation.decodeFile(imagePath, opts);
            int degree = 0;
            degree = BitmapUtils.getImageSpinAngle(imagePath);

            if (degree != 90 && degree != 270) {
                res[0] = opts.outWidth;
                res[1] = opts.outHeight;
            } else {
                res[0] = opts.outHeight;
                res[1] = opts.outWidth;
            }
        }
        return res;
    }

    /**
     * Asks for a 300x300 jpg frame thumbnail, while getImgThumbUrl asks for a 300x300 webp.
     */
    public String getVideoThumbnail(String videoPath) {
        return QiNiuDownloadUtils.buildVideoThumbUrl(videoPath, "jpg", 0, 300, 300, null);
    }

    public String getImgThumbUrl(String imgUrl) {
        return QiNiuDownloadUtils.buildPicThumbUrl(imgUrl, 3, 300, 300, "webp");
    }

    /**
     * 生成视频缩略图并缓存
     *
     * @param videoUrl
     * @return
     */
    public String writeVideoThumbnail(String videoUrl) {
        // Any exception while grabbing the frame or saving it leaves this as "", so callers get an
        // empty string instead of an exception.
        String cachePath = "";
        try {
            Bitmap bmp = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.MINI_KIND);
            String fileName = System.currentTimeMillis() + "";
            File cacheFile = new File(CommonFilePathConfig.DIR_APP_CACHE_VIDEO_THUMBNAIL);
            // Creates the cache directory on first use so that saveBitmap has a place to write.
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
            cacheFile.setReadable(false);
            cachePath = BitmapUtils.saveBitmap(CommonFilePathConfig.DIR_APP_CACHE_VIDEO_THUMBNAIL,
                    fileName, bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachePath;
    }
}
