/*
 * Runs one of three flows chosen by the intent's mode: the album grid, repeated camera captures,
 * or a single crop. In album mode mPhotos holds the device's picture paths, mChosen the ticked
 * ones, and the adapter and thumbnail cache draw the grid; in camera mode mPhotos collects each
 * capture, and onActivityResult, photoTaken, launchCamera and cameraDone loop until the count is
 * reached or the user stops. Cropping and decoding run on ThreadPool and hand results back through
 * runOnUiThread, so mPhotos, mChosen and the views are only touched on the UI thread. Every flow
 * ends in finishWith or an explicit setResult and finish.
 */
package com.syvero.toon.third.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.configs.CommonFilePathConfig;
import com.syvero.toon.common.disposal.models.bean.ImageUrlBean;
import com.syvero.toon.common.disposal.models.bean.ImageUrlListBean;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.CameraUtils;
import com.syvero.toon.common.utils.GetPhotoWay;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.scould.TNPRtnUploadReq;
import com.syvero.toon.common.utils.scould.UpDownManager;
import com.syvero.toon.common.utils.scould.inteface.UpCallback;
import com.syvero.toon.core.utils.BitmapUtils;
import com.syvero.toon.core.utils.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;

/**
 * Gets pictures for the app, in one of three ways:
 * <ul>
 * <li>the album (openActivity): a grid of the device's pictures, newest first, of which the user
 * ticks up to a number and presses done. The answer (RESULT_OK) carries the paths as "PHOTOS"
 * (an ArrayList of String) and as "imageUrlListBean" (an ImageUrlListBean).</li>
 * <li>the camera (openCamera): takes photos with the device's camera app, crops and uploads them
 * when asked, and answers GetPhotoWay.RESULT_PHOTO_TAKEN with "imageUrlListBean" (local paths,
 * and public URLs when uploaded).</li>
 * <li>a crop (openCrop): keeps the middle of a picture at a shape, scaled to a size, writes it to
 * the output (a file Uri) and answers RESULT_OK.</li>
 * </ul>
 * The camera writes through a FileProvider of authority "package.widget.fileprovider".
 */
public class GalleryActivity extends BaseTitleActivity {

    /**
     * Intent extra keys shared by the three open methods and read back in initDataFromFront,
     * onActivityResult and crop.
     */
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_SHOW_CAMERA = "showCamera";
    private static final String EXTRA_MAX_COUNT = "maxCount";
    private static final String EXTRA_UPLOAD = "upload";
    private static final String EXTRA_COUNT = "count";
    private static final String EXTRA_ASPECT_X = "aspectX";
    private static final String EXTRA_ASPECT_Y = "aspectY";
    private static final String EXTRA_OUTPUT_X = "outputX";
    private static final String EXTRA_OUTPUT_Y = "outputY";
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_OUTPUT = "output";

    /**
     * Keys of the answer intent built by finishWith; the album also reads RESULT_IMAGE_LIST from
     * the nested camera answer.
     */
    private static final String RESULT_PHOTOS = "PHOTOS";
    private static final String RESULT_IMAGE_LIST = "imageUrlListBean";

    /**
     * Values of EXTRA_MODE; anything other than camera or crop falls through to the album in
     * onCreate.
     */
    private static final int MODE_ALBUM = 0;
    private static final int MODE_CAMERA = 1;
    private static final int MODE_CROP = 2;

    /**
     * REQUEST_CAMERA serves two callers: the device camera app in camera mode and the nested
     * camera GalleryActivity in album mode, told apart in onActivityResult by mMode.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_READ_STORAGE = 2;

    /**
     * Bundle keys used only in camera mode, so photos taken before a recreation survive the trip
     * to the camera app.
     */
    private static final String STATE_PHOTOS = "photos";
    private static final String STATE_PENDING = "pending";

    private static final int JPEG_QUALITY = 90;

    /**
     * One of MODE_ALBUM, MODE_CAMERA or MODE_CROP, read from the intent in initDataFromFront.
     */
    private int mMode;

    /**
     * Upper limit on ticked pictures in the album, never below 1.
     */
    private int mMaxCount;

    private boolean mShowCamera;

    /** album: the paths of the device's pictures; camera: the photos taken so far */
    private final ArrayList<String> mPhotos = new ArrayList<>();

    /**
     * Paths ticked in the album, in tick order; this order is the order of the answer.
     */
    private final ArrayList<String> mChosen = new ArrayList<>();

    /** the file the camera app is writing now */
    private String mPendingPhoto;

    /**
     * Set only in album mode by onCreateContentView; the other modes never touch it.
     */
    private BaseAdapter mAdapter;

    private TextView mEmptyView;

    /**
     * Cache budget is a sixteenth of the heap in bytes, matched by sizeOf counting each bitmap's
     * bytes; with a 256 MB heap the thumbnails may take up to 16 MB before the least recently used
     * are dropped.
     */
    private final LruCache<String, Bitmap> mThumbnails = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 16)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Opens the album.
     *
     * @param showCamera whether the grid starts with a cell that takes a photo instead
     * @param maxCount   how many pictures may be ticked
     */
    public static void openActivity(Activity activity, boolean showCamera, int maxCount, int requestCode) {
        // The album ignores the camera and crop extras, so only these three are set.
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_ALBUM);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Takes count photos one after another (the user may stop earlier), each cropped when a shape
     * or size is given.
     *
     * @param aspectX the crop's shape (aspectX : aspectY); 0 for no crop
     * @param outputX the crop's width in pixels; 0 for the picture's own
     * @param outputY the crop's height; 0 to follow from the shape
     */
    public static void openCamera(Activity activity, boolean upload, int aspectX, int aspectY, int outputX,
                                  int outputY, int count, int requestCode) {
        // Count defaults to 1 when read in photoTaken; the shape and size extras are read again
        // after each capture.
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_CAMERA);
        intent.putExtra(EXTRA_UPLOAD, upload);
        intent.putExtra(EXTRA_ASPECT_X, aspectX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectY);
        intent.putExtra(EXTRA_OUTPUT_X, outputX);
        intent.putExtra(EXTRA_OUTPUT_Y, outputY);
        intent.putExtra(EXTRA_COUNT, count);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops the picture at sourcePath into output (see openCamera for the shape and size).
     */
    public static void openCrop(Activity activity, String sourcePath, Uri output, int aspectX, int aspectY,
                                int outputX, int outputY, int requestCode) {
        // The output Uri is written through its path in cropInto, so it must be a file Uri.
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_CROP);
        intent.putExtra(EXTRA_SOURCE, sourcePath);
        intent.putExtra(EXTRA_OUTPUT, output);
        intent.putExtra(EXTRA_ASPECT_X, aspectX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectY);
        intent.putExtra(EXTRA_OUTPUT_X, outputX);
        intent.putExtra(EXTRA_OUTPUT_Y, outputY);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The branches below depend on mMode already holding the intent's mode, as set by
        // initDataFromFront.
        super.onCreate(savedInstanceState);
        if (mMode == MODE_CAMERA) {
            if (savedInstanceState != null) {
                // back from the camera app after this activity was recreated
                mPhotos.addAll(savedInstanceState.getStringArrayList(STATE_PHOTOS));
                mPendingPhoto = savedInstanceState.getString(STATE_PENDING);
            } else {
                // A fresh start goes straight to the camera app; this activity shows no view of
                // its own in camera mode.
                launchCamera();
            }
        } else if (mMode == MODE_CROP) {
            // Crop mode has no screen either; crop finishes the activity once the picture is
            // written.
            crop();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadAlbum();
        } else {
            // The album is loaded from onRequestPermissionsResult once the user answers.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_READ_STORAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only camera mode keeps state across recreation; the album reloads from the device
        // instead.
        if (mMode == MODE_CAMERA) {
            outState.putStringArrayList(STATE_PHOTOS, mPhotos);
            outState.putString(STATE_PENDING, mPendingPhoto);
        }
    }

    @Override
    public void initDataFromFront() {
        mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_ALBUM);
        // A missing or non-positive maximum becomes 1, e.g. 0 turns into 1 so at least one picture
        // can be ticked.
        mMaxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1));
        mShowCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        // Camera and crop modes get no header, which is also why updateDoneButton checks for one.
        if (mMode != MODE_ALBUM) {
            return null;
        }
        return new Header.Builder(this, headerLayout)
                .setTitle(R.string.widget_gallery_title)
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightButton(R.string.widget_gallery_done, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on done while nothing is ticked are ignored rather than answering
                        // with an empty list.
                        if (!mChosen.isEmpty()) {
                            finishWith(RESULT_OK, mChosen, null);
                        }
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        // Only the album has a content view; the other modes stay blank until they finish.
        if (mMode != MODE_ALBUM) {
            return null;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.widget_gallery, null);
        mEmptyView = (TextView) view.findViewById(R.id.widget_gallery_empty);
        final GridView grid = (GridView) view.findViewById(R.id.widget_gallery_grid);
        mAdapter = new AlbumAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View cell, int position, long id) {
                // The camera cell opens this activity again in camera mode with no upload, no crop
                // and one photo; its answer arrives in onActivityResult's album branch.
                if (mShowCamera && position == 0) {
                    openCamera(GalleryActivity.this, false, 0, 0, 0, 0, 1, REQUEST_CAMERA);
                    return;
                }
                // With the camera cell shown every grid position is one past its picture, e.g.
                // position 3 maps to mPhotos index 2.
                String path = mPhotos.get(position - (mShowCamera ? 1 : 0));
                // A tap toggles the tick; a new tick is refused with a prompt once mMaxCount
                // pictures are ticked.
                if (mChosen.contains(path)) {
                    mChosen.remove(path);
                } else if (mChosen.size() < mMaxCount) {
                    mChosen.add(path);
                } else {
                    ToastUtil.showTextViewPrompt(GalleryActivity.this,
                            getString(R.string.widget_gallery_too_many, mMaxCount));
                }
                // Redraws the tick marks and the done button's count after every tap.
                mAdapter.notifyDataSetChanged();
                updateDoneButton();
            }
        });
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads whether or not the permission was granted; without it the query's
        // SecurityException is caught and the album stays empty.
        if (requestCode == REQUEST_READ_STORAGE) {
            loadAlbum();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled; any other request code is left to the base class.
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // In album mode the answer comes from the nested camera GalleryActivity, not the device
        // camera app.
        if (mMode == MODE_ALBUM) {
            // the photo taken from the album's camera cell
            if (data != null && resultCode == GetPhotoWay.RESULT_PHOTO_TAKEN) {
                // Any other result, such as a cancel, leaves the album open for another choice.
                ImageUrlListBean taken = (ImageUrlListBean) data.getSerializableExtra(RESULT_IMAGE_LIST);
                ArrayList<String> paths = new ArrayList<>();
                for (ImageUrlBean bean : taken.getImageUrlBeans()) {
                    paths.add(bean.getLocationUrl());
                }
                // The photo just taken becomes the whole answer, ignoring any ticks already made.
                finishWith(RESULT_OK, paths, null);
            }
            return;
        }
        // The pending file is taken and cleared first, so a later save of state does not carry a
        // capture already handled.
        final String photo = mPendingPhoto;
        mPendingPhoto = null;
        // A cancel, or a camera app that wrote nothing, stops the series and answers with the
        // photos taken so far.
        if (resultCode != RESULT_OK || photo == null || !new File(photo).isFile()) {
            cameraDone();
            return;
        }
        final Intent intent = getIntent();
        final int aspectX = intent.getIntExtra(EXTRA_ASPECT_X, 0);
        final int outputX = intent.getIntExtra(EXTRA_OUTPUT_X, 0);
        // A crop runs only when a shape or an output width was asked for; otherwise the photo is
        // kept as taken.
        if (aspectX > 0 || outputX > 0) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    boolean done;
                    try {
                        // The photo is cropped in place: source and output are the same file.
                        cropInto(photo, Uri.fromFile(new File(photo)), aspectX, intent.getIntExtra(EXTRA_ASPECT_Y, 0),
                                outputX, intent.getIntExtra(EXTRA_OUTPUT_Y, 0));
                        done = true;
                    } catch (IOException e) {
                        done = false;
                    }
                    final boolean cropped = done;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed crop still keeps the photo, uncropped, after the prompt.
                            if (!cropped) {
                                ToastUtil.showTextViewPrompt(GalleryActivity.this, getString(R.string.widget_photo_failed));
                            }
                            photoTaken(photo);
                        }
                    });
                }
            });
            return;
        }
        photoTaken(photo);
    }

    /**
     * Continues the series until count photos exist, e.g. with count 3 the camera opens again
     * after the first and second photo, and the third goes to cameraDone.
     */
    private void photoTaken(String photo) {
        mPhotos.add(photo);
        if (mPhotos.size() < getIntent().getIntExtra(EXTRA_COUNT, 1)) {
            launchCamera();
        } else {
            cameraDone();
        }
    }

    private void launchCamera() {
        // Stores the capture under the app's big-image cache with a name from CameraUtils,
        // creating the folder first.
        File file = new File(CommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG, CameraUtils.getIntance().getCameraName() + ".jpg");
        file.getParentFile().mkdirs();
        // Recorded before launching so onSaveInstanceState can keep it if this activity is
        // recreated meanwhile.
        mPendingPhoto = file.getAbsolutePath();
        // The camera app gets a content Uri from the FileProvider plus read and write grants,
        // since it cannot write to the app's path directly.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".widget.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no app to take the picture the series ends here with whatever photos were already
        // taken.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showTextViewPrompt(this, getString(R.string.widget_no_camera));
            mPendingPhoto = null;
            cameraDone();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Answers with the photos taken (after uploading them when asked), or cancels when there are
     * none.
     */
    private void cameraDone() {
        // Nothing taken, e.g. the user cancelled the first capture, means a cancel with no data.
        if (mPhotos.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (!getIntent().getBooleanExtra(EXTRA_UPLOAD, false)) {
            finishWith(GetPhotoWay.RESULT_PHOTO_TAKEN, mPhotos, null);
            return;
        }
        // The loading dialog stays until uploadFrom finishes or fails.
        showLoadingDialog(false);
        uploadFrom(0, new ArrayList<String>());
    }

    /**
     * Uploads the photos one at a time by recursion, each started from the previous one's success,
     * so urls ends up in the same order as mPhotos.
     */
    private void uploadFrom(final int index, final ArrayList<String> urls) {
        // All photos uploaded: urls now has one entry per photo, as finishWith needs.
        if (index == mPhotos.size()) {
            dismissLoadingDialog();
            finishWith(GetPhotoWay.RESULT_PHOTO_TAKEN, mPhotos, urls);
            return;
        }
        UpDownManager.getInstance().upload(UpDownManager.newUpInfo(mPhotos.get(index), "photo", true,
                new UpCallback<TNPRtnUploadReq>() {
                    @Override
                    public void onSuccess(TNPRtnUploadReq result) {
                        urls.add(result.getPubUrl());
                        uploadFrom(index + 1, urls);
                    }

                    @Override
                    public void onFail(String failLocalPath) {
                        dismissLoadingDialog();
                        ToastUtil.showTextViewPrompt(GalleryActivity.this, getString(R.string.widget_upload_failed));
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }));
    }

    private void crop() {
        // Every extra is read inside the worker; a missing source or output makes the crop fail
        // there.
        final Intent intent = getIntent();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    cropInto(intent.getStringExtra(EXTRA_SOURCE), (Uri) intent.getParcelableExtra(EXTRA_OUTPUT),
                            intent.getIntExtra(EXTRA_ASPECT_X, 0), intent.getIntExtra(EXTRA_ASPECT_Y, 0),
                            intent.getIntExtra(EXTRA_OUTPUT_X, 0), intent.getIntExtra(EXTRA_OUTPUT_Y, 0));
                    done = true;
                } catch (IOException e) {
                    done = false;
                }
                final boolean cropped = done;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!cropped) {
                            ToastUtil.showTextViewPrompt(GalleryActivity.this, getString(R.string.widget_photo_failed));
                        }
                        // Crop mode answers with no data; the picture is in the output the caller
                        // gave.
                        setResult(cropped ? RESULT_OK : RESULT_CANCELED);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Turns the picture upright, keeps its middle at the shape aspectX : aspectY (when given),
     * scales that to outputX x outputY (when given) and writes it to output as a JPEG.
     */
    private void cropInto(String sourcePath, Uri output, int aspectX, int aspectY, int outputX, int outputY)
            throws IOException {
        // read and written as plain files (each output is a file Uri): the host's descriptors of
        // decoded files and resolver streams fail to close off the main thread
        byte[] bytes;
        // The whole file is read into memory once and decoded twice from these bytes, first for
        // its size and then for the pixels.
        try (BufferedSource in = Okio.buffer(Okio.source(new File(sourcePath)))) {
            bytes = in.readByteArray();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        // A file that is not a decodable picture reports no size and ends the crop with an
        // IOException.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + sourcePath);
        }
        int sample = 1;
        // Halves the decode size while the short side still reaches outputX, e.g. a short side of
        // 3000 and outputX 700 gives sample 4 (3000/8 is 375, below 700), so the decoded short
        // side is 750.
        if (outputX > 0) {
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= outputX) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (source == null) {
            throw new IOException("cannot decode " + sourcePath);
        }
        Matrix rotation = new Matrix();
        // Rotates by the angle BitmapUtils.getImageSpinAngle reports for the source file, so width
        // and height below are those of the upright picture.
        rotation.postRotate(BitmapUtils.getImageSpinAngle(sourcePath));
        Bitmap upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotation, true);
        int width = upright.getWidth();
        int height = upright.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            // Trims the longer side to the shape, comparing cross products in long to avoid int
            // overflow; e.g. 4000x3000 at 1:1 gives width 3000 and height 3000.
            if ((long) width * aspectY > (long) height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        // The cut is centred, e.g. 4000 wide cut to 3000 starts at x 500.
        Bitmap cut = Bitmap.createBitmap(upright, (upright.getWidth() - width) / 2, (upright.getHeight() - height) / 2,
                width, height);
        Bitmap result = cut;
        if (outputX > 0) {
            // Without outputY the height keeps the cut's shape, e.g. outputX 600 of a 3000x2000
            // cut gives 400.
            int targetHeight = outputY > 0 ? outputY : outputX * height / width;
            result = Bitmap.createScaledBitmap(cut, outputX, targetHeight, true);
        }
        // Writes straight to the Uri's path, replacing any file there.
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        }
    }

    private void loadAlbum() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<>();
                // The DATA column holds each picture's file path; the newest added come first.
                String[] columns = {MediaStore.Images.Media.DATA};
                try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                    while (cursor != null && cursor.moveToNext()) {
                        // Rows whose files no longer exist are skipped so the grid shows only
                        // readable pictures.
                        if (new File(cursor.getString(0)).isFile()) {
                            paths.add(cursor.getString(0));
                        }
                    }
                } catch (SecurityException e) {
                    // no permission to read the pictures: the album stays empty
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced on the UI thread because the adapter reads mPhotos
                        // there.
                        mPhotos.clear();
                        mPhotos.addAll(paths);
                        // The empty text shows only when there are no pictures and no camera cell
                        // either.
                        mEmptyView.setVisibility(paths.isEmpty() && !mShowCamera ? View.VISIBLE : View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void updateDoneButton() {
        if (getHeader() != null && getHeader().getRightButton() != null) {
            // The done text shows progress against the limit once something is ticked, and plain
            // done otherwise.
            getHeader().getRightButton().setText(mChosen.isEmpty() ? getString(R.string.widget_gallery_done)
                    : getString(R.string.widget_gallery_done_count, mChosen.size(), mMaxCount));
        }
    }

    /**
     * Answers with the pictures at these paths, and their public URLs when there are any.
     */
    private void finishWith(int resultCode, List<String> paths, List<String> urls) {
        // When urls is given it must have an entry for each path, matched by index.
        ArrayList<ImageUrlBean> beans = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            ImageUrlBean bean = new ImageUrlBean();
            bean.setLocationUrl(paths.get(i));
            if (urls != null) {
                bean.setHttpUrl(urls.get(i));
            }
            beans.add(bean);
        }
        ImageUrlListBean list = new ImageUrlListBean();
        list.setImageUrlBeans(beans);
        Intent data = new Intent();
        // Both answer forms carry the same paths; the copy keeps the answer apart from the list
        // passed in.
        data.putStringArrayListExtra(RESULT_PHOTOS, new ArrayList<>(paths));
        data.putExtra(RESULT_IMAGE_LIST, list);
        setResult(resultCode, data);
        finish();
    }

    /**
     * The album grid: the camera cell when asked, then the pictures, the ticked ones marked.
     */
    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell at the front when the camera cell is shown.
            return mPhotos.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Null marks the camera cell, which getView uses to draw the camera icon.
            return mShowCamera && position == 0 ? null : mPhotos.get(position - (mShowCamera ? 1 : 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(GalleryActivity.this).inflate(R.layout.widget_gallery_item, parent, false);
            }
            // Cells are made square from the grid's column width; before the grid is measured the
            // width is 0 and the height is left as inflated.
            int side = ((GridView) parent).getColumnWidth();
            if (side > 0) {
                convertView.getLayoutParams().height = side;
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.widget_gallery_image);
            View check = convertView.findViewById(R.id.widget_gallery_check);
            String path = (String) getItem(position);
            if (path == null) {
                // Clearing the tag stops a thumbnail still loading for a recycled cell from
                // replacing the camera icon.
                image.setTag(null);
                image.setImageResource(R.drawable.widget_icon_camera);
                check.setVisibility(View.GONE);
            } else {
                check.setVisibility(View.VISIBLE);
                check.setSelected(mChosen.contains(path));
                // Thumbnails are decoded for the cell side, or for 200 pixels when the column
                // width is not known yet.
                showThumbnail(image, path, side > 0 ? side : 200);
            }
            return convertView;
        }
    }

    private void showThumbnail(final ImageView image, final String path, final int side) {
        // The tag records which path this view shows now, so a late decode can tell if the view
        // was recycled.
        image.setTag(path);
        Bitmap cached = mThumbnails.get(path);
        if (cached != null) {
            image.setImageBitmap(cached);
            return;
        }
        // Clears the previous picture of a recycled view while the new one decodes.
        image.setImageDrawable(null);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                // Halves while the short side still reaches the cell side, e.g. a 4000x3000
                // picture for a 300 pixel cell gets sample 8, decoding 500x375.
                while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= side) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                // An undecodable file leaves the cell empty and is not cached, so it is tried
                // again when redrawn.
                if (bitmap == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Caching happens on the UI thread even when the view has moved on, so the
                        // next draw of that path is instant.
                        mThumbnails.put(path, bitmap);
                        if (path.equals(image.getTag())) {
                            image.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
