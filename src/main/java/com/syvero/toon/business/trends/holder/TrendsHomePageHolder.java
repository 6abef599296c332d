package com.syvero.toon.business.trends.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.myfocusandshare.utils.DateUtil;
import com.syvero.toon.business.trends.bean.ContentBean;
import com.syvero.toon.business.trends.bean.ToonTrends;
import com.syvero.toon.business.trends.bean.TrendsHomePageListItem;
import com.syvero.toon.business.trends.config.TrendsConfig;
import com.syvero.toon.business.trends.listener.OnTrendsItemClickListener;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a trends list: the head (the poster's avatar and name, when it was posted, the arrow
 * and the read-receipt mark), the body of its show type (drawn by the subclass) and the footer
 * (likes and comments). Taps go to the list's OnTrendsItemClickListener: the head opens the
 * poster's home page, the arrow asks about the row, the like button likes or takes the like back
 * as the card visitFeedId (it stays disabled until the list redraws the counts).
 * <p>
 * The image count status 1 shows how many pictures a post holds over its pictures; the source
 * channel 1 (a collected copy, as the collections list shows it) leaves out the footer.
 */
public abstract class TrendsHomePageHolder extends RecyclerView.ViewHolder {

    /** pictures per row of a post */
    private static final int IMAGE_COLUMNS = 3;
    /** side of a picture at full grid size, and as a small thumbnail, in dp */
    private static final int IMAGE_SIZE_DP = 96;
    private static final int THUMBNAIL_SIZE_DP = 48;

    protected final Context mContext;
    protected final OnTrendsItemClickListener mListener;
    protected String mVisitFeedId;

    private int mImageCountStatus;
    private int mSourceChannel;

    private final RelativeLayout mHeadView;
    private final ShapeImageView mAvatar;
    private final TextView mName;
    private final TextView mTime;
    private final View mArrow;
    private final View mReplyReaded;
    private final View mFooter;
    private final LinearLayout mPraise;
    private final ImageView mPraiseImg;
    private final TextView mPraiseNum;
    private final TextView mCommentNum;

    public TrendsHomePageHolder(View itemView, Context context, String visitFeedId, OnTrendsItemClickListener listener) {
        super(itemView);
        mContext = context;
        mVisitFeedId = visitFeedId;
        mListener = listener;
        mHeadView = (RelativeLayout) itemView.findViewById(R.id.trends_feed_head);
        mAvatar = (ShapeImageView) itemView.findViewById(R.id.trends_feed_avatar);
        mName = (TextView) itemView.findViewById(R.id.trends_feed_name);
        mTime = (TextView) itemView.findViewById(R.id.trends_feed_time);
        mArrow = itemView.findViewById(R.id.trends_feed_title_arrow_down);
        mReplyReaded = itemView.findViewById(R.id.trends_feed_reply_readed);
        mFooter = itemView.findViewById(R.id.trends_footer);
        mPraise = (LinearLayout) itemView.findViewById(R.id.trends_footer_praise);
        mPraiseImg = (ImageView) itemView.findViewById(R.id.trends_footer_praise_img);
        mPraiseNum = (TextView) itemView.findViewById(R.id.trends_footer_praise_num);
        mCommentNum = (TextView) itemView.findViewById(R.id.trends_footer_comment_num);
        mAvatar.changeShapeType(1);
    }

    public void setVisitFeedId(String visitFeedId) {
        mVisitFeedId = visitFeedId;
    }

    public void setImageCountStatus(int status) {
        mImageCountStatus = status;
    }

    public void setSource_channel(int sourceChannel) {
        mSourceChannel = sourceChannel;
    }

    public RelativeLayout getHeadView() {
        return mHeadView;
    }

    public void bindHolder(final TrendsHomePageListItem item, final int position) {
        final ToonTrends trends = item.getTrends();
        TNPFeed feed = item.getFeed();
        final String posterFeedId = trends.getFeedId();
        mName.setText(feed != null ? feed.getTitle() : posterFeedId);
        AvatarUtils.showAvatar(mContext, FeedUtils.getCardType(posterFeedId), feed != null ? feed.getAvatarId() : null, mAvatar);
        mTime.setText(DateUtil.getTime_Circle(trends.getCreateTime()));
        mReplyReaded.setVisibility(trends.getReadReceiptStatus() == 1 ? View.VISIBLE : View.GONE);
        View.OnClickListener toPoster = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeedUtils.TYPE_CARD.equals(FeedUtils.getCardType(posterFeedId))) {
                    mListener.toPersonalFrame(posterFeedId);
                } else {
                    mListener.toFrame(posterFeedId);
                }
            }
        };
        mAvatar.setOnClickListener(toPoster);
        mName.setOnClickListener(toPoster);
        mArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.clickArrow(item, position);
            }
        });

        mFooter.setVisibility(mSourceChannel == 1 ? View.GONE : View.VISIBLE);
        mPraiseImg.setBackgroundResource(trends.getLikeStatus() == 0
                ? R.drawable.icon_trends_praise_undone : R.drawable.icon_circle_zan_done);
        mPraiseNum.setText(DateUtil.getLikeNum(trends.getLikeCount()));
        mCommentNum.setText(DateUtil.getCommentNum(trends.getCommentCount()));
        mPraise.setClickable(true);
        mPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                mListener.doLikeAndCancel(mVisitFeedId, trends.getTrendsId(), trends.getLikeStatus() == 0 ? 1 : 0);
            }
        });

        bindBody(item, position);
    }

    /**
     * Fills the body of the row's show type.
     */
    protected abstract void bindBody(TrendsHomePageListItem item, int position);

    /**
     * @return the text items of the trend, one paragraph each
     */
    protected static String text(ToonTrends trends) {
        StringBuilder text = new StringBuilder();
        if (trends.getDetailContent() != null) {
            for (ContentBean bean : trends.getDetailContent()) {
                if (Integer.valueOf(0).equals(bean.getType()) && !TextUtils.isEmpty(bean.getText())) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(bean.getText());
                }
            }
        }
        return text.toString();
    }

    /**
     * @return the addresses of the trend's place items, then of the place it was posted from
     */
    protected static String places(ToonTrends trends) {
        List<String> places = new ArrayList<>();
        if (trends.getDetailContent() != null) {
            for (ContentBean bean : trends.getDetailContent()) {
                if (Integer.valueOf(2).equals(bean.getType()) && !TextUtils.isEmpty(bean.getText())) {
                    places.add(bean.getText());
                }
            }
        }
        if (trends.getLocation() != null && !TextUtils.isEmpty(trends.getLocation().getAddress())) {
            places.add(trends.getLocation().getAddress());
        }
        return TextUtils.join("\n", places);
    }

    /**
     * @return the public URLs of the trend's pictures, in order
     */
    protected static List<String> images(ToonTrends trends) {
        List<String> images = new ArrayList<>();
        if (trends.getDetailContent() != null) {
            for (ContentBean bean : trends.getDetailContent()) {
                if (Integer.valueOf(1).equals(bean.getType()) && !TextUtils.isEmpty(bean.getImageUrl())) {
                    images.add(bean.getImageUrl());
                }
            }
        }
        return images;
    }

    /**
     * Shows the text in the view, or hides the view when there is none.
     */
    protected static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the grid with the pictures, in rows of three, at the size TrendsConfig.THUMBNAIL_TYPE
     * asks for, and the count label with their number when the image count status asks for it.
     */
    protected void showImages(LinearLayout grid, TextView countLabel, List<String> images) {
        grid.removeAllViews();
        grid.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        int size = ScreenUtil.dp2px(TrendsConfig.THUMBNAIL_TYPE == 1 ? THUMBNAIL_SIZE_DP : IMAGE_SIZE_DP);
        int gap = ScreenUtil.dp2px(4);
        LinearLayout row = null;
        for (int i = 0; i < images.size(); i++) {
            if (i % IMAGE_COLUMNS == 0) {
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, 0, gap, gap);
            row.addView(image, params);
            ImageLoader.getInstance().displayImage(images.get(i), image);
        }
        if (mImageCountStatus == 1 && !images.isEmpty()) {
            countLabel.setText(mContext.getString(R.string.trends_image_count, images.size()));
            countLabel.setVisibility(View.VISIBLE);
        } else {
            countLabel.setVisibility(View.GONE);
        }
    }
}
