/*
 * Shows a picture message sent by the user in a chat row. showChatMessageView calls fillView,
 * which registers the long click and calls showPic. While the message has status 3, showPic shows
 * a shadow overlay and a percentage text, then sizes the picture, shadow and failure views
 * identically. It picks the source from the first existing local file, then the image info's
 * thumbnail URL, then the body URL. A single displayImage call loads that source and toggles the
 * failure overlay.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.core.utils.BitmapUtils;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoaderListener;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.customviews.ChatPicImageView;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.chat.utils.CommunicationUtils;

import java.io.File;

/**
 * [我的图片消息]
 */
public class MessagePicRightHolder extends ChatMessageBaseHolder {

    /**
     * Shadow drawn over the picture while the message has status 3. It shares the picture's layout
     * params so it covers it exactly.
     */
    private ChatPicImageView mSendShadowImg;
    private ChatPicImageView mPicFail;
    private RelativeLayout mPicLayout;
    private ChatPicImageView mPicImg;
    /**
     * Upload percentage text. It is visible only while the status is 3.
     */
    private TextView tvSendProgress;

    public MessagePicRightHolder(Activity context, int listType, ChatActionListener chatActionListener) {
        super(context, listType, chatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        View view = View.inflate(context, R.layout.item_chat_pic_right, null);
        // All three picture views get the RIGHT position once, when the row is built.
        mSendShadowImg = view.findViewById(R.id.img_pic_shandow_right_bg);
        mSendShadowImg.setPosition(ChatPicImageView.Position.RIGHT);
        mPicLayout = view.findViewById(R.id.layout_pic_right);
        mPicImg = view.findViewById(R.id.img_pic_right);
        mPicImg.setPosition(ChatPicImageView.Position.RIGHT);
        mPicFail = view.findViewById(R.id.img_fail_right);
        mPicFail.setPosition(ChatPicImageView.Position.RIGHT);
        tvSendProgress = view.findViewById(R.id.tv_send_pic_progress);
        return view;
    }

    @Override
    protected int setItemType() {
        return 0;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean bean) {
        // The bean argument is ignored. fillView reads the inherited mChatMessageBean instead.
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        // mChatMessageBean is read when the tap happens, so a tap always reports the message bound
        // at that moment.
        mPicLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mChatActionListener != null) {
                    mChatActionListener.onClickToBigImgListener(mChatMessageBean);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void fillView() {
        setItemViewLongClick(mPicLayout);
        showPic(mChatMessageBean);
    }

    private void showPic(ChatMessageBean mbean) {
        // Returning here skips all updates, so the progress text, shadow and sizes stay as set for
        // a previous message.
        if (mbean == null || (mbean.getImage() == null && mbean.getBody() == null)) {
            return;
        }

        // Status 3 shows the progress text and shadow. Any other status hides both, so a reused
        // row does not keep a stale overlay.
        if (mbean.getStatus() == 3) {//发送中
            tvSendProgress.setVisibility(View.VISIBLE);
            mSendShadowImg.setVisibility(View.VISIBLE);
            // A null size is written back to the message as 0, so the progress text reads 0%
            // rather than being skipped.
            if (mbean.getImage() != null && mbean.getImage().getImageSize() == null) {
                mbean.getImage().setImageSize(0);
            }
            // At exactly 100 the text is not rewritten and keeps its previous value. Example: a
            // size of 42 passes "42%" into the tnt_balance1_text format string.
            if (mbean.getImage() != null && mbean.getImage().getImageSize() != null && mbean.getImage().getImageSize().intValue() != 100) {
                String size = String.format(mContext.getResources().getString(R.string.tnt_balance1_text), mbean.getImage().getImageSize() + "%");
                tvSendProgress.setText(size);
            }
        } else {
            tvSendProgress.setVisibility(View.GONE);
            mSendShadowImg.setVisibility(View.GONE);
        }

        String imgWidth = null;
        String imgHeight = null;

        mPicLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams imgLayoutParams = null;

        // The image info's numeric dimensions win when both are non-null. Otherwise the body's
        // string dimensions are used.
        if (mbean.getImage() != null && mbean.getImage().getImageWidth() != null && mbean.getImage().getImageHeigh() != null) {
            imgWidth = mbean.getImage().getImageWidth() + "";
            imgHeight = mbean.getImage().getImageHeigh() + "";
        } else if (mbean.getBody() != null) {
            imgWidth = mbean.getBody().getImageWidth();
            imgHeight = mbean.getBody().getImageHeight();
        }

        // Example: on a 1080 px screen, maxLength is 378 and minLength is about 132. limitDiff
        // below is always about 2.857.
        double maxLength = ScreenUtil.widthPixels * 0.35;
        double minLength = ScreenUtil.widthPixels * 0.35 * 0.35;
        // Unlike the incoming picture row, there is no fallback here. Without both dimensions
        // imgLayoutParams stays null, and the source chain below fills it in.
        if (!TextUtils.isEmpty(imgWidth) && !TextUtils.isEmpty(imgHeight)) {
            double limitDiff = maxLength / minLength;
            double w = 0, h = 0;
            try {
                // An unparsable string leaves w and h at 0, which lands in the w == h branch and
                // gives a maxLength square.
                w = Double.valueOf(imgWidth);
                h = Double.valueOf(imgHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (w > h) { // 宽图
                // Example: an 800×400 picture has diff 2 and gets 378×189. A 1000×100 picture has
                // diff 10 and is clamped to 378×132.
                double diff = w / h;
                if (diff < limitDiff) {
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int)(maxLength / diff));
                } else {
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int) minLength);
                }
            } else if (w == h) {
                imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int) maxLength);
            } else { // 长图
                // Tall pictures mirror the wide case. For example, 400×800 gives 189×378.
                double diff = h / w;
                if (diff < limitDiff) {
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) (maxLength / diff), (int) maxLength);
                } else {
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) minLength, (int) maxLength);
                }
            }
        }

        // Sources are tried in order: thumbnail file, big image file, plain image file, thumbnail
        // URL, then body URL. Each local path must be non-empty and exist. A size is derived here
        // only if none came from the stored dimensions.
        String picUrl = null;
        if (mbean.getImage() != null && !TextUtils.isEmpty(mbean.getImage().getThumbImagePath())
                && new File(mbean.getImage().getThumbImagePath()).exists()) {
            if (imgLayoutParams == null) {
                // A spin angle of 180 gives a 4:3 landscape box. Every other angle, including 0,
                // gives a 3:4 portrait box, for example 283×378 at maxLength 378.
                int degree = BitmapUtils.getImageSpinAngle(mbean.getImage().getThumbImagePath());
                if (degree == 180)
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int) (3 * maxLength / 4));// 高宽比3/4
                else
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) (3 * maxLength / 4), (int) maxLength);// 高宽比4/3
            }
            picUrl = "file://" + mbean.getImage().getThumbImagePath();
        } else if (mbean.getImage() != null && !TextUtils.isEmpty(mbean.getImage().getBigImagePath())
                && new File(mbean.getImage().getBigImagePath()).exists()) {
            if (imgLayoutParams == null) {
                int degree = BitmapUtils.getImageSpinAngle(mbean.getImage().getBigImagePath());
                if (degree == 180)
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int) (3 * maxLength / 4));// 高宽比3/4
                else
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) (3 * maxLength / 4), (int) maxLength);// 高宽比4/3
            }
            picUrl = "file://" + mbean.getImage().getBigImagePath();
        } else if (mbean.getImage() != null && !TextUtils.isEmpty(mbean.getImage().getImagePath())
                && new File(mbean.getImage().getImagePath()).exists()) {
            if (imgLayoutParams == null) {
                int degree = BitmapUtils.getImageSpinAngle(mbean.getImage().getImagePath());
                if (degree == 180)
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int) (3 * maxLength / 4));// 高宽比3/4
                else
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) (3 * maxLength / 4), (int) maxLength);// 高宽比4/3
            }
            picUrl = "file://" + mbean.getImage().getImagePath();
        } else if (mbean.getImage() != null && !TextUtils.isEmpty(mbean.getImage().getThumbImageUrl())) {
            // A remote source has no file to inspect, so the default is the 4:3 landscape box.
            if (imgLayoutParams == null)
                imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int) (3 * maxLength / 4));// 高宽比3/4
            picUrl = mbean.getImage().getThumbImageUrl();
        } else if (mbean.getBody() != null && !TextUtils.isEmpty(mbean.getBody().getUrl())) {
            if (imgLayoutParams == null)
                imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int) (3 * maxLength / 4));// 高宽比3/4
            picUrl = CommunicationUtils.getInstance().getImgThumbUrl(mbean.getBody().getUrl());
        } else if (imgLayoutParams == null) {
            imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int) (3 * maxLength / 4));// 高宽比3/4
        }

        // The same params object goes to all three views, so the picture, shadow and failure
        // overlay always share one size.
        mPicImg.setLayoutParams(imgLayoutParams);
        mSendShadowImg.setLayoutParams(imgLayoutParams);
        mPicFail.setLayoutParams(imgLayoutParams);

        // displayImage is called even when picUrl is null. The listener hides the failure overlay
        // on start or completion, shows it on failure, and leaves it unchanged on cancel.
        ToonImageLoader.getInstance().displayImage(picUrl, mPicImg, PIC_OPTIONS, new ToonImageLoaderListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                mPicFail.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                mPicFail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mPicFail.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // nothing
            }

        });
    }

}
