/*
 * Shows one emoji pack as the view side of a presenter contract. The pack id from the intent is
 * handed to the presenter to load the pack and to download it. The screen changes only through the
 * contract's calls: updateData fills it, setProgressBar and completeDownLoad track the download,
 * and showFacePreview and dismissFacePreview open and close the preview. Each touch on a grid cell
 * goes to the presenter with the cell's position. The presenter, the header and the one preview
 * popup are kept as fields and released in onDestroy.
 */
package com.syvero.toon.business.face.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.face.adapter.FaceEditAdapter;
import com.syvero.toon.business.face.configs.FaceConfig;
import com.syvero.toon.business.face.contract.FaceDetailContract;
import com.syvero.toon.business.face.presenter.FaceDetailPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.dao.entity.EmojiDetail;
import com.syvero.toon.common.dao.entity.EmojiGroup;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.user.skin.util.SkinResourcesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One emoji pack: cover, name, introduction, its emojis (pressed to preview) and the download
 * button with its progress. Extras: "emojiGroup" the pack id, "backTitle" the back button's label.
 */
public class FaceDetailActivity extends BaseTitleActivity implements FaceDetailContract.View {

    /**
     * Created in onCreateContentView and replaceable through setPresenter; set to null in
     * onDestroy, which is why the grid's touch listener checks it.
     */
    private FaceDetailContract.Presenter mPresenter;
    private String mPackId;
    private String mBackTitle;
    private Header mHeader;

    private View mContentView;
    private LinearLayout mEmptyView;
    private ImageView mCoverView;
    private TextView mNameView;
    private TextView mIntroView;
    private Button mDownloadButton;
    private ProgressBar mProgressBar;
    private EmojiAdapter mAdapter;
    /**
     * At most one preview at a time; null whenever none is shown.
     */
    private PopupWindow mPreviewWindow;

    @Override
    public void initDataFromFront() {
        // getStringExtra gives null for a missing extra, and that null is passed on as the pack id
        // unchanged; mBackTitle must be read before onCreateHeader uses it.
        mPackId = getIntent().getStringExtra("emojiGroup");
        mBackTitle = getIntent().getStringExtra("backTitle");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.face_detail_title);
        builder.setBackButton(mBackTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Kept so updateData can replace the fixed title with the pack's name.
        mHeader = builder.build();
        return mHeader;
    }

    @Override
    public View onCreateContentView() {
        // The presenter must exist before setViewListener and initDataForActivity, which both call
        // it.
        mPresenter = new FaceDetailPresenter(this);
        View view = View.inflate(this, R.layout.activity_face_detail, null);
        mContentView = view.findViewById(R.id.ll_face_detail);
        mEmptyView = (LinearLayout) view.findViewById(R.id.ll_face_empty);
        mCoverView = (ImageView) view.findViewById(R.id.iv_face_cover);
        mNameView = (TextView) view.findViewById(R.id.tv_face_name);
        mIntroView = (TextView) view.findViewById(R.id.tv_face_intro);
        mDownloadButton = (Button) view.findViewById(R.id.btn_face_download);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_face_download);
        GridView gridView = (GridView) view.findViewById(R.id.gv_face_emojis);
        mAdapter = new EmojiAdapter();
        gridView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void setViewListener() {
        mDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first stops a second tap from starting another download;
                // the bar starts from 0 and shows before any progress arrives.
                mDownloadButton.setEnabled(false);
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.VISIBLE);
                mPresenter.downLoadEmoji(mPackId);
            }
        });
    }

    @Override
    public void initDataForActivity() {
        mPresenter.loadData(mPackId);
    }

    @Override
    public void showNoDataView(int imageResId, String textName, int width, int height) {
        mContentView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        ImageView image = (ImageView) mEmptyView.findViewById(R.id.iv_face_empty);
        image.setImageResource(imageResId);
        // Both sides are scaled with getViewWidth, so the design ratio is kept; updateData passes
        // 707 by 340.
        image.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(width), ScreenUtil.getViewWidth(height)));
        ((TextView) mEmptyView.findViewById(R.id.tv_face_empty)).setText(SkinResourcesManager.getInstance().getString(textName));
    }

    @Override
    public void updateData(EmojiGroup emojiGroup, List<EmojiDetail> emojiDetails, int status) {
        // A null pack means nothing to show, so the fixed empty image and the "no_gift_hint" text
        // replace the content.
        if (emojiGroup == null) {
            showNoDataView(R.drawable.icon_empty_shopping_cart, "no_gift_hint", 707, 340);
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        mHeader.setTitle(emojiGroup.getPackName());
        ToonImageLoader.getInstance().displayImage(emojiGroup.getPackIconUrl(), mCoverView, FaceEditAdapter.ICON_IMAGE_CONFIG);
        mNameView.setText(emojiGroup.getPackName());
        mIntroView.setText(emojiGroup.getPackIntro());
        mAdapter.setData(emojiDetails);
        // Status 1 means downloaded: the button says so and is disabled; any other status offers
        // the download.
        mDownloadButton.setText(status == 1 ? R.string.face_already_download : R.string.face_download);
        mDownloadButton.setEnabled(status != 1);
    }

    @Override
    public void showFacePreview(View view, int popBgPosition, String packId, String emojiIcon,
                                String emojiIconUrl, String emojiGif, String emojiGifUrl) {
        // Closing an earlier popup first keeps only one preview open.
        dismissFacePreview();
        ImageView image = (ImageView) View.inflate(this, R.layout.popup_face_preview, null);
        // Here the preview prefers the animated image; the grid itself shows only the still one.
        ToonImageLoader.getInstance().displayImage(imageUri(packId, emojiGif, emojiGifUrl, emojiIcon, emojiIconUrl),
                image, FaceEditAdapter.ICON_IMAGE_CONFIG);
        int size = getResources().getDimensionPixelSize(R.dimen.face_preview_size);
        mPreviewWindow = new PopupWindow(image, size, size);
        // The x offset centres the popup on the cell: a 200 px cell with a 300 px popup gives -50.
        // The y offset lifts it from below the cell to just above it.
        mPreviewWindow.showAsDropDown(view, (view.getWidth() - size) / 2, -view.getHeight() - size);
    }

    @Override
    public void dismissFacePreview() {
        if (mPreviewWindow != null) {
            mPreviewWindow.dismiss();
            mPreviewWindow = null;
        }
    }

    @Override
    public void setProgressBar(int length, int progress) {
        // Made visible again in case completeDownLoad already hid it; the bar's max follows the
        // length given each time.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setMax(length);
        mProgressBar.setProgress(progress);
    }

    @Override
    public void completeDownLoad(String text) {
        mProgressBar.setVisibility(View.GONE);
        mDownloadButton.setText(text);
        // Only the "already downloaded" text disables the button; any other text leaves it enabled
        // for another try.
        mDownloadButton.setEnabled(!getString(R.string.face_already_download).equals(text));
    }

    @Override
    public void setPresenter(FaceDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The popup is closed before the activity goes, so it is not left on a closing window.
        dismissFacePreview();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    /**
     * The animated file of the unpacked pack, else the still one, else the server's addresses.
     */
    public static String imageUri(String packId, String gif, String gifUrl, String icon, String iconUrl) {
        // The constant is joined to the pack id with no separator added, so it must end with one.
        File folder = new File(FaceConfig.EMOJI_DETAIL_UP_ZIP_PATH + packId);
        if (gif != null && new File(folder, gif).exists()) {
            return new File(folder, gif).getPath();
        }
        if (icon != null && new File(folder, icon).exists()) {
            return new File(folder, icon).getPath();
        }
        // With nothing unpacked the server address is used, gifUrl first; the grid passes null gif
        // values, so it gets the local still image or iconUrl.
        return gifUrl != null ? gifUrl : iconUrl;
    }

    /**
     * The pack's emojis, four to a row; pressing one previews it until the finger lifts.
     */
    private class EmojiAdapter extends BaseAdapter {

        /**
         * A copy: later changes to the caller's list show only after another setData.
         */
        private final List<EmojiDetail> data = new ArrayList<>();

        void setData(List<EmojiDetail> list) {
            data.clear();
            if (list != null) {
                data.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public EmojiDetail getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(FaceDetailActivity.this, R.layout.item_face_emoji, null);
            }
            EmojiDetail emoji = data.get(position);
            // Grid cells show only the still image, so both gif arguments are null.
            ToonImageLoader.getInstance().displayImage(imageUri(emoji.getPackId(), null, null,
                    emoji.getEmojiIcon(), emoji.getEmojiIconUrl()),
                    (ImageView) convertView.findViewById(R.id.iv_face_emoji), FaceEditAdapter.ICON_IMAGE_CONFIG);
            ((TextView) convertView.findViewById(R.id.tv_face_emoji_name)).setText(emoji.getEmojiName());
            // Set again on every bind, so a reused cell reports its current position. Returning
            // true takes the down event, which Android requires before the rest of the gesture
            // reaches this listener.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mPresenter != null) {
                        mPresenter.openFacePreview(v, event, position);
                    }
                    return true;
                }
            });
            return convertView;
        }
    }
}
