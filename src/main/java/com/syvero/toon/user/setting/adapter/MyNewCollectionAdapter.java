/*
 * Feeds a RecyclerView with a user's saved collection entries and picks a row layout for each
 * entry from its object type. Entries of type "1" and "2" share one simple card row filled by
 * setDefaultInfo. Type "3" entries carry a trends item whose own show type (1 to 4) picks one of
 * the trends holders, which then bind themselves. getItemViewType is worked out from mList both
 * when holders are created and again in onBindViewHolder. update swaps in a new list, and delData
 * only announces a removal.
 */
package com.syvero.toon.user.setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.myfocusandshare.utils.DateUtil;
import com.syvero.toon.business.trends.bean.TrendsHomePageListItem;
import com.syvero.toon.business.trends.holder.TrendsHomePageActivityHolder;
import com.syvero.toon.business.trends.holder.TrendsHomePageHolder;
import com.syvero.toon.business.trends.holder.TrendsHomePageShareHolder;
import com.syvero.toon.business.trends.holder.TrendsHomePageSocialHolder;
import com.syvero.toon.business.trends.listener.OnTrendsItemClickListener;
import com.syvero.toon.common.toontnp.user.TNPUserNewCollection;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.user.setting.config.SettingConfigs;

import java.util.ArrayList;
import java.util.List;

public class MyNewCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types for rows this adapter builds itself. They are negative so they never equal the
     * positive trends show types 1 to 4 handled in the same switch. NONE covers a missing or
     * unknown object type.
     */
    private static final int NONE = -99;
    private static final int PERSONAL = -11;
    private static final int GROUP = -22;

    private Context mContext;
    /**
     * Held by reference: update stores the caller's list without copying it, so later edits to
     * that list show up here.
     */
    private List<TNPUserNewCollection> mList;
    /**
     * Handed to trends holders only when they are created, so setVisitFeedId affects only holders
     * made after the call; each bind also sets the entry's own visit feed id.
     */
    private String mVisitFeedId = null;
    private OnTrendsItemClickListener mListener;

    /**
     * One image config reused for every avatar: the same default head drawable shows while
     * loading, for an empty URI and on failure, and results are cached in memory and on disk.
     */
    private ToonDisplayImageConfig optionPerson;

    public MyNewCollectionAdapter(Context context,OnTrendsItemClickListener mListener) {
        this.mContext = context;
        this.mList = new ArrayList<>();
        this.mListener = mListener;

        optionPerson = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public void setVisitFeedId(String mVisitFeedId) {
        this.mVisitFeedId = mVisitFeedId;
    }

    /**
     * A null list becomes an empty one, so getItemCount and mList.get never meet null; the whole
     * list is then redrawn.
     */
    public void update(List<TNPUserNewCollection> list) {
        this.mList = list == null ? new ArrayList<TNPUserNewCollection>() : list;
        notifyDataSetChanged();
    }

    /**
     * Only signals a contiguous removal that starts at the first given position and is as long as
     * the list, e.g. [3, 4, 5] means rows 3 to 5. mList is not touched here, so the shared list
     * must already be shorter. An empty list makes get(0) throw.
     */
    public void delData(List<Integer> mRemovePosition){
        notifyItemRangeRemoved(mRemovePosition.get(0), mRemovePosition.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View inflater;
        // Show types 3 and 4 both use the share layout and holder, and PERSONAL and GROUP both use
        // the personal feed row.
        switch (viewType) {
            case PERSONAL:
                inflater = getHolderView(R.layout.item_personal_feed, parent);
                holder = new CollectionsHolder(inflater);
                break;
            case GROUP:
                inflater = getHolderView(R.layout.item_personal_feed, parent);
                holder = new CollectionsHolder(inflater);
                break;
            case 1:
                inflater = getHolderView(R.layout.trends_showtype_circle, parent);
                holder = new TrendsHomePageSocialHolder(inflater, mContext, mVisitFeedId,mListener);
                break;
            case 2:
                inflater = getHolderView(R.layout.trends_showtype_activity, parent);
                holder = new TrendsHomePageActivityHolder(inflater, mContext, mVisitFeedId,mListener);
                break;
            case 3:
                inflater = getHolderView(R.layout.trends_showtype_share, parent);
                holder = new TrendsHomePageShareHolder(inflater, mContext, mVisitFeedId,mListener);
                break;
            case 4:
                inflater = getHolderView(R.layout.trends_showtype_share, parent);
                holder = new TrendsHomePageShareHolder(inflater, mContext, mVisitFeedId,mListener);
                break;
            // NONE and any unmapped show type get a bare View. onBindViewHolder leaves such rows
            // alone, because NONE breaks out at once and the default branch needs a trends holder.
            default:
                holder = new CollectionsHolder(new View(mContext));
        }
        return holder;
    }

    private View getHolderView(int layoutId, ViewGroup parent) {
        View inflater = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return inflater;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TNPUserNewCollection collectionBean = mList.get(position);
        // The type is recomputed from the entry rather than read from the holder, so the
        // instanceof checks below keep a mismatched holder from being cast.
        int itemType = getItemViewType(position);
        if (null != holder) {
            switch (itemType) {
                case NONE:
                    break;
                case PERSONAL:
                    if (holder instanceof CollectionsHolder) {
                        setDefaultInfo((CollectionsHolder) holder, collectionBean, PERSONAL,position);
                    }
                    break;

                case GROUP:
                    if (holder instanceof CollectionsHolder) {
                        setDefaultInfo((CollectionsHolder) holder, collectionBean, GROUP,position);
                    }
                    break;

                default:

                    // Image count status 0 and source channel 1 are fixed for every collection row
                    // before the trends item is bound.
                    if (holder instanceof TrendsHomePageHolder) {
                        ((TrendsHomePageHolder) holder).setVisitFeedId(collectionBean.getVisitFeedid());
                        ((TrendsHomePageHolder) holder).setImageCountStatus(0);
                        ((TrendsHomePageHolder) holder).setSource_channel(1);
                        TrendsHomePageListItem trendsHomePageListItem = collectionBean.getTrendsHomePageListItem();

                        if (trendsHomePageListItem != null) {
                            ((TrendsHomePageHolder) holder).bindHolder(trendsHomePageListItem,position);
                            //卡片的HeadView里面有我们不准备用的东西隐藏掉，然后添加TextView并赋时间值
                            RelativeLayout headview =  ((TrendsHomePageHolder) holder).getHeadView();
                            if(null != headview)
                            {
                                // The header's dropdown arrow and reply-read marker are hidden for
                                // collection rows; each lookup is null-checked because a header
                                // may lack them.
                                View mView = headview.findViewById(R.id.trends_feed_title_arrow_down);
                                if(null != mView)
                                    mView.setVisibility(View.GONE);

                                TextView tv_time;
                                // The added time TextView is kept as the header's tag, so a
                                // recycled holder reuses it instead of stacking another view on
                                // each bind.
                                if(headview.getTag() == null){
                                    tv_time = GetTimeTx(headview);
                                    headview.setTag(tv_time);
                                }else{
                                    tv_time = (TextView) headview.getTag();
                                }

                                // createTime must parse as a long; a null or non-numeric value
                                // makes parseLong throw and aborts the bind.
                                tv_time.setText(DateUtil.getTime_Circle(Long.valueOf(Long.parseLong(collectionBean.getCreateTime()))));

                                View replyReadView = headview.findViewById(R.id.trends_feed_reply_readed);
                                if(null != replyReadView)
                                    replyReadView.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void setDefaultInfo(CollectionsHolder ch, TNPUserNewCollection collectionBean, int itemType,int position) {

        // The card type comes from the feed id and tag, and together with the avatar id it decides
        // how AvatarUtils loads the avatar.
        final String cardType = FeedUtils.getCardType(collectionBean.getFeedId(), collectionBean.getTag());

        ch.mainView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tab_contacts_layout));
        //标题
        ch.tv_title.setText(collectionBean.getTitle());
        //副标题
        ch.tv_subtitle.setText(collectionBean.getSubtitle());
        //时间
        ch.tv_time.setText(DateUtil.getTime_Circle(Long.valueOf(Long.parseLong(collectionBean.getCreateTime()))));
        //头像改变形状显示
        if (itemType == PERSONAL) {
            ch.iv_shapeImageView.changeShapeType(1);
        }else{
            ch.iv_shapeImageView.changeShapeType(5);
        }
        AvatarUtils.showAvatar(mContext, collectionBean.getFeedId(), cardType, collectionBean.getAvatarId(), ch.iv_shapeImageView, optionPerson);
    }

    /***
     *
     * 在卡片的HeadView里添加显示时间的TextView
     */
    private TextView GetTimeTx(RelativeLayout root)
    {
        // Builds a 12dp text in color c8, pinned to the header's right edge at wrap size, with a
        // 22dp top padding that pushes it down. It is appended as the last child, so it draws
        // above the earlier ones.
        TextView tv_time = new TextView(mContext);
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        tv_time.setTextColor(mContext.getResources().getColor(R.color.c8));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tv_time.setPadding(ScreenUtil.dp2px(5),ScreenUtil.dp2px(22),ScreenUtil.dp2px(15),ScreenUtil.dp2px(5));
        tv_time.setLayoutParams(lp);
        root.addView(tv_time);
        return tv_time;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps object type "1" to PERSONAL, "2" to GROUP and "3" to its trends item's show type.
        // For example, type "3" with trends show type 2 becomes the activity row. Empty, null or
        // other types such as "5" give NONE.
        TNPUserNewCollection collectionBean = mList.get(position);
        if (null != collectionBean) {
            String showType = collectionBean.getObjectType();
            if (!TextUtils.isEmpty(showType)) {
                if (showType.equals(SettingConfigs.TYPE_MY_COLLECTION_CARD)) {
                    return PERSONAL;
                } else if (showType.equals(SettingConfigs.TYPE_MY_COLLECTION_GROUP)) {
                    return GROUP;
                } else if (showType.equals("3")) {
                    TrendsHomePageListItem t= collectionBean.getTrendsHomePageListItem();
                    // A type "3" entry without a trends item falls back to NONE.
                    if(t != null)
                        return t.getTrends().getShowType();
                    else
                        return NONE;
                }
            }
        }
        return NONE;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up its parts from item_personal_feed by id; when built on the bare placeholder View,
     * every field but mainView stays null.
     */
    class CollectionsHolder extends RecyclerView.ViewHolder {
        View mainView;
        TextView tv_title;
        TextView tv_subtitle;
        TextView tv_time;
        ShapeImageView iv_shapeImageView;
        View v_topline;

        public CollectionsHolder(View itemView) {
            super(itemView);
            mainView = itemView;
            tv_title = (TextView) itemView.findViewById(R.id.item_personal_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.item_personal_subtitle);
            iv_shapeImageView = (ShapeImageView) itemView.findViewById(R.id.item_personal_img);
            tv_time = (TextView) itemView.findViewById(R.id.item_personal_time);
            v_topline = itemView.findViewById(R.id.item_personal_topline);
        }
    }


}
