package com.syvero.toon.business.trends.util;

import android.graphics.BitmapFactory;

import com.syvero.toon.common.utils.scould.TNPRtnUploadReq;
import com.syvero.toon.common.utils.scould.UpDownManager;
import com.syvero.toon.common.utils.scould.inteface.UpCallback;
import com.syvero.toon.core.utils.StringsUtils;

import java.io.File;
import java.util.List;

/**
 * The trend editor's image helpers: an image's size, the names images are cached and stored
 * under, and the upload of the images to the file store (through UpDownManager), each file heard
 * of on its own. isCancelUpload is set by the editor to drop the rest of a batch.
 */
public class RichEditUtil {

    /** what trend images are filed under in the file store */
    static final String BIZ_TYPE = "trends";

    public boolean isCancelUpload = false;

    /**
     * Hears each file of an upload: its public URL, or the local path of a file that failed.
     */
    public interface IUploadCallBackListener {
        void onFail(String content);

        void onSuccess(String imageUrl);
    }

    /**
     * @return the width and height of the image file in pixels; 0 and 0 when it is no image
     */
    public static int[] getImageWH(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * @return the MD5 of the text's UTF-8 bytes as 32 lower-case hex digits
     */
    public static String getMD5String(String text) {
        return StringsUtils.getMD5Str(text);
    }

    /**
     * @return the name the file at path is stored under, the last part of its public URL: its own
     * name with every character other than letters, digits, '.', '_' and '-' made '_'
     */
    public static String getQiNiuName(String path) {
        return new File(path).getName().replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * Uploads each file as a public file; the listener hears of each one on the main thread, until
     * isCancelUpload is set.
     */
    public void upload(List<String> files, final IUploadCallBackListener listener) {
        for (String file : files) {
            if (isCancelUpload) {
                break;
            }
            UpDownManager.getInstance().upload(UpDownManager.newUpInfo(file, BIZ_TYPE, true,
                    new UpCallback<TNPRtnUploadReq>() {
                        @Override
                        public void onSuccess(TNPRtnUploadReq result) {
                            if (!isCancelUpload) {
                                listener.onSuccess(result.getPubUrl());
                            }
                        }

                        @Override
                        public void onFail(String failLocalPath) {
                            if (!isCancelUpload) {
                                listener.onFail(failLocalPath);
                            }
                        }
                    }));
        }
    }
}
