/*
 * Shows an incoming picture message in a chat row. showChatMessageView calls fillView, which
 * registers the long click on the picture area and then calls showPic. showPic sizes both picture
 * views from the message's stored dimensions and picks a source: the first local file that exists,
 * else a remote thumbnail link. loaderImg displays the chosen source and toggles the failure
 * overlay as loading proceeds. Links that SysCloudManager recognises are resolved through
 * getSysUrl, whose callback can load the picture again later.
 */
package com.syvero.toon.message.chat.itemholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.common.dao.entity.MessageImgInfo;
import com.syvero.toon.common.tooncloud.SysCloudManager;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoaderListener;
import com.syvero.toon.message.chat.bean.ChatMessageBean;
import com.syvero.toon.message.chat.customviews.ChatPicImageView;
import com.syvero.toon.message.chat.interfaces.ChatActionListener;
import com.syvero.toon.message.chat.utils.CommunicationUtils;

import java.io.File;

/**
 * [对方图片消息]
 */
public class MessagePicLeftHolder extends ChatMessageBaseHolder {

    /**
     * Failure overlay over the picture. It always gets the same layout params as mPicImg, so it
     * covers the picture exactly. loaderImg shows it when loading fails and hides it when loading
     * starts or completes.
     */
    private ChatPicImageView mPicFail;
    private RelativeLayout mPicLayout;
    private ChatPicImageView mPicImg;

    public MessagePicLeftHolder(Activity context, int listType, ChatActionListener mChatActionListener) {
        super(context, listType, mChatActionListener);
    }

    @Override
    protected View setItemView(Context context) {
        // Both picture views are given the LEFT position once, when the row view is built, before
        // any message is bound.
        View view = View.inflate(context, R.layout.item_chat_pic_left, null);
        mPicLayout = view.findViewById(R.id.layout_pic_left);
        mPicImg = view.findViewById(R.id.img_pic_left);
        mPicImg.setPosition(ChatPicImageView.Position.LEFT);
        mPicFail = view.findViewById(R.id.img_fail_left);
        mPicFail.setPosition(ChatPicImageView.Position.LEFT);
        return view;
    }

    @Override
    protected int setItemType() {
        return 1;
    }

    @Override
    protected void showChatMessageView(ChatMessageBean bean) {
        // The bean argument is not read. fillView works on the inherited mChatMessageBean, so that
        // field must already hold the message being shown.
        fillView();
    }

    @Override
    protected void setItemViewListener() {
        // The listener reads mChatMessageBean at tap time, not at registration. A tap therefore
        // always reports the message bound when the tap happens.
        mPicLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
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
        // With no image info and no body, the method returns before any size or visibility change,
        // so the views keep whatever they showed before.
        if (mbean == null || (mbean.getImage() == null && mbean.getBody() == null)) {
            return;
        }
        String imgWidth = null;
        String imgHeight = null;

        mPicLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams imgLayoutParams = null;

        // Dimensions from the image info win, but only when both width and height are non-null.
        // Otherwise the body's string dimensions are used, and these may be empty.
        if (mbean.getImage() != null && mbean.getImage().getImageWidth() != null && mbean.getImage().getImageHeigh() != null) {
            imgWidth = mbean.getImage().getImageWidth() + "";
            imgHeight = mbean.getImage().getImageHeigh() + "";
        } else if (mbean.getBody() != null) {
            imgWidth = mbean.getBody().getImageWidth();
            imgHeight = mbean.getBody().getImageHeight();
        }

        // Example: on a 1080 px wide screen, maxLength is 378 and minLength is about 132.3. The
        // longer side of the picture is capped at maxLength, and the shorter side is never drawn
        // below minLength.
        double maxLength = ScreenUtil.widthPixels * 0.35;
        double minLength = ScreenUtil.widthPixels * 0.35 * 0.35;
        if (!TextUtils.isEmpty(imgWidth) && !TextUtils.isEmpty(imgHeight)) {
            // limitDiff is always 1 / 0.35, about 2.857, whatever the screen width. Aspect ratios
            // at or above it are clamped to the minLength side.
            double limitDiff = maxLength / minLength;
            double w = 0, h = 0;
            // If either string does not parse, w and h stay 0. That case falls into the w == h
            // branch and gives a maxLength square.
            try {
                w = Double.valueOf(imgWidth);
                h = Double.valueOf(imgHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (w > h) { // 宽图
                // Example with maxLength 378: an 800×400 picture has diff 2, which is below 2.857,
                // so it gets 378×189. A 1000×100 picture has diff 10, so it is clamped to 378×132.
                double diff = w / h;
                if (diff < limitDiff) {
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int)(maxLength / diff));
                } else {
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int) minLength);
                }
            } else if (w == h) {
                imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength, (int) maxLength);
            } else { // 长图
                // Tall pictures mirror the wide case. A 400×800 picture gets 189×378, and a
                // 100×1000 picture gets 132×378.
                double diff = h / w;
                if (diff < limitDiff) {
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) (maxLength / diff), (int) maxLength);
                } else {
                    imgLayoutParams = new RelativeLayout.LayoutParams((int) minLength, (int) maxLength);
                }
            }
        } else {
            // Without usable dimensions, a 4:3 landscape box is used. On a 378 px maxLength this
            // is 378×283.
            imgLayoutParams = new RelativeLayout.LayoutParams((int) maxLength,
                    (int) (3 * maxLength / 4));
        }

        mPicImg.setLayoutParams(imgLayoutParams);
        mPicFail.setLayoutParams(imgLayoutParams);

        MessageImgInfo imgInfo = mbean.getImage();
        if (imgInfo != null || mbean.getBody() != null) {
            String picUrl;
            if (imgInfo != null && !TextUtils.isEmpty(imgInfo.getThumbImagePath()) && new File(imgInfo.getThumbImagePath()).exists()) {
                picUrl = "file://" + imgInfo.getThumbImagePath();
            } else if (imgInfo != null && !TextUtils.isEmpty(imgInfo.getBigImagePath()) && new File(imgInfo.getBigImagePath()).exists()) {
                picUrl = "file://" + imgInfo.getBigImagePath();
            } else if (imgInfo != null && !TextUtils.isEmpty(imgInfo.getImagePath()) && new File(imgInfo.getImagePath()).exists()) {
                picUrl = "file://" + imgInfo.getImagePath();
            } else {//云盘链接做处理
                // Only a null thumbnail URL falls back to the body URL. An empty thumbnail string
                // is kept as it is. The body URL is turned into a thumbnail URL through
                // getImgThumbUrl.
                String imgUrl = imgInfo != null ? imgInfo.getThumbImageUrl() : null;
                if (null == imgUrl && null != mbean.getBody()) {
                    imgUrl = mbean.getBody().getUrl();
                    if (null != imgUrl) {
                        imgUrl = CommunicationUtils.getInstance().getImgThumbUrl(imgUrl);
                    }
                }
                // Cloud links go through getSysUrl. While the holder still shows this message, its
                // callback loads the same link on success or shows the failure overlay on failure.
                if (SysCloudManager.isSyswinUrl(imgUrl)) {
                    // These copies are final so the anonymous callback can capture them. boundBean
                    // is the message this call was made for.
                    final String mImgUrl = imgUrl;
                    final ChatMessageBean boundBean = mbean;
                    // The value returned by getSysUrl is loaded at once below if it is non-null.
                    // The callback's success path loads mImgUrl again.
                    picUrl = SysCloudManager.getInstance().getSysUrl(mImgUrl, new SysCloudManager.RequestTokenCallBack() {
                        @Override
                        public void success() {
                            if (mChatMessageBean == boundBean) {
                                loaderImg(mImgUrl);
                            }
                        }

                        @Override
                        public void fail() {
                            if (mChatMessageBean == boundBean) {
                                mPicFail.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    picUrl = imgUrl;
                }
            }

            // With no resolvable source, nothing is loaded and mPicImg keeps whatever it showed
            // before.
            if (picUrl != null) {
                loaderImg(picUrl);
            }
        }
    }

    private void loaderImg(String picUrl) {
        // Every load goes through PIC_OPTIONS into mPicImg. A cancelled load leaves the failure
        // overlay as it was.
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
