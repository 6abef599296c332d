package com.syvero.toon.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.third.gallery.GalleryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The ways to get a picture: take photos with the camera (optionally cropped and uploaded), pick
 * one from the album, and look at an avatar full screen. A photo taken comes back with result
 * code RESULT_PHOTO_TAKEN and the extra "imageUrlListBean" (an ImageUrlListBean: each photo's
 * local path and, when uploaded, its public URL); an album pick comes back as GalleryActivity
 * answers, or (choosePhoto) as the system picker's content Uri.
 */
public final class GetPhotoWay {

    /** the result code of photos taken */
    public static final int RESULT_PHOTO_TAKEN = 1200;

    private static final GetPhotoWay INSTANCE = new GetPhotoWay();

    private GetPhotoWay() {
    }

    public static GetPhotoWay getInstance() {
        return INSTANCE;
    }

    /**
     * Takes one photo.
     *
     * @param upload   whether to upload it, so that its public URL comes back too
     * @param cropSize the side of the square it is cropped to; 0 keeps it as taken
     */
    public void takePhoto(Activity activity, boolean upload, int cropSize, int requestCode) {
        GalleryActivity.openCamera(activity, upload, cropSize > 0 ? 1 : 0, cropSize > 0 ? 1 : 0, cropSize, cropSize,
                1, requestCode);
    }

    /**
     * Takes one photo and crops it to the shape aspectX : aspectY, scaled to outputX x outputY
     * (an outputY of 0 follows from the shape).
     *
     * @param upload whether to upload it, so that its public URL comes back too
     */
    public void takePhoto(Activity activity, boolean upload, int aspectX, int aspectY, int outputX, int outputY,
                          int requestCode) {
        GalleryActivity.openCamera(activity, upload, aspectX, aspectY, outputX, outputY, 1, requestCode);
    }

    /**
     * Takes photos one after another, without uploading them.
     *
     * @param count    how many photos to take (the user may stop earlier)
     * @param cropSize the side of the square each is cropped to; 0 keeps them as taken
     */
    public void takePhoto(Activity activity, int count, int cropSize, int requestCode) {
        GalleryActivity.openCamera(activity, false, cropSize > 0 ? 1 : 0, cropSize > 0 ? 1 : 0, cropSize, cropSize,
                count, requestCode);
    }

    /**
     * Opens the system's picture picker; the picture comes back as the result's data Uri (see
     * getPath).
     */
    public void choosePhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the album to pick one picture (see GalleryActivity for the answer).
     */
    public void choosePhotoForOne(Activity activity, int requestCode) {
        GalleryActivity.openActivity(activity, false, 1, requestCode);
    }

    /**
     * @return the file path of a picked picture's Uri, or null when it has none
     */
    public String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // "image:42": the type and the row id in the media store
                String id = documentId.substring(documentId.indexOf(':') + 1);
                return queryPath(context, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        Long.parseLong(id)));
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    return queryPath(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(documentId)));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }
        return queryPath(context, uri);
    }

    /**
     * @param prefix how the copy's name begins
     * @return the path of a copy of a picked picture in the app's cache, or null when it can't be read
     */
    public String copyToCache(Context context, Uri uri, String prefix) {
        File file = new File(context.getCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private String queryPath(Context context, Uri uri) {
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /**
     * Shows the avatar full screen on black; a tap closes it.
     */
    public void openBigIcon(Activity activity, String avatarUrl) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        ToonImageLoader.getInstance().displayImage(avatarUrl, image, null);
        dialog.show();
    }
}
