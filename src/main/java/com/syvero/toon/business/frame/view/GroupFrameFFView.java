/*
 * Builds and drives a group card screen. initView inflates the layout and wires the touch and
 * scroll listeners. The setters then fill the avatar, the cover image, the master row, the event
 * list, the plugin grid and the member grid from data the caller passes in. The cover is sized to
 * the screen width at an 11:16 ratio: dragging down at the top of the scroll view stretches it,
 * and releasing animates it back. The scroll offset and the large avatar's position in the window
 * decide whether the title bar is transparent with white icons, or opaque with themed icons and a
 * small avatar. initView must run first, because the setters and handlers use the views and
 * display metrics it assigns.
 */
package com.syvero.toon.business.frame.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.frame.adapter.FrameAppPluginAdapter;
import com.syvero.toon.business.frame.adapter.GroupMemberAdapter;
import com.syvero.toon.business.frame.adapter.OpenEventAdapter;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.business.frame.contract.ScrollViewFlingContract;
import com.syvero.toon.business.frame.utils.PluginClickListener;
import com.syvero.toon.business.frame.utils.ViewUtils;
import com.syvero.toon.common.dao.entity.BubbleDetail;
import com.syvero.toon.common.dto.plugin.TNPAvailableActivitiesOfGroupResult;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.group.TNPGroupOutputForm;
import com.syvero.toon.common.ui.view.NoScrollListView;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.GetPhotoWay;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the back area and its own touch listener for the root view
 * and the scroll view. One instance therefore holds the stretch state and the title-bar state for
 * one screen.
 */
public class GroupFrameFFView implements View.OnClickListener, View.OnTouchListener {

    private Context mContext;
    /**
     * toonShapeView is the large avatar in the body. sivHeadSmallAvatar is the small avatar in the
     * title bar, which is shown only while the bar is opaque.
     */
    private ShapeImageView toonShapeView, sivHeadSmallAvatar;
    private LinearLayout layoutEventList, llEventLeft;
    private LinearLayout layoutMemberList;
    private RelativeLayout layoutGroupPluginAndApp;
    private ImageView ivTurnRight, ivAuthStatus;
    private TextView tvTitle, tvSubTitle, tvLevel, tvGroupEventNum;
    private RippleView rlJoinChat;
    /**
     * Kept from setFeedData. The avatar click listener reads mTnpFeed when the click happens, not
     * when the listener is set.
     */
    private TNPFeed mTnpFeed;
    private TNPGroupOutputForm mTnpGroupOutputForm;
    private OpenEventAdapter eventAdapter;
    private GroupMemberAdapter groupMemberAdapter;
    private FrameAppPluginAdapter frameAppPluginAdapter;
    private NoScrollListView eventList;
    private GridView gvPlugin, gvGroupMember;

    /**
     * vHead is the title bar background and starts at alpha 0. v_link is shown only when the bar
     * turns opaque.
     */
    private View v_link, view, vHead;
    private ImageView ivBack, ivMore;
    private View vBack, vEdit;
    private RelativeLayout rlMasterShow, layoutGroupMembers;
    private ShapeImageView groupMasterToonShapeView;
    private TextView tvMasterName, tvMasterGroupNum;

    private CustomScrollView svRoot;
    /**
     * Looked up with the same id as toonShapeView, so both fields point at the large avatar.
     */
    private ShapeImageView sivCardImage;

    private ImageView ivBackground;
    /**
     * Touch y from which the stretch distance is measured during a drag.
     */
    private float mFirstPosition;
    /**
     * True once a move at scroll top has set mFirstPosition for the current gesture.
     */
    private boolean mAnchored = false;
    /**
     * True after the cover has been stretched in the current gesture. While it is set, the anchor
     * stays frozen until ACTION_UP.
     */
    private boolean mScaling = false;

    /**
     * Filled by getScreenInit. Until initView runs it is null, and replyImage and onTouch depend
     * on it.
     */
    private DisplayMetrics metric;
    public GroupFrameFFView(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The generic background is shown while loading, on failure and for an empty URI. RGB_565
     * drops the alpha channel and stores 2 bytes per pixel.
     */
    private ToonDisplayImageConfig mCardOptions = new ToonDisplayImageConfig.Builder()
            .showImageForEmptyUri(R.drawable.bg_basic_info_default_background)
            .showImageOnFail(R.drawable.bg_basic_info_default_background)
            .showImageOnLoading(R.drawable.bg_basic_info_default_background)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Returns the inflated root, which the caller must attach. It finds the views, sets the
     * starting transparent-bar look, sizes the cover and registers the listeners.
     */
    public View initView() {
        view = View.inflate(mContext, R.layout.fragment_group_frame_ff, null);
        svRoot = (CustomScrollView) view.findViewById(R.id.sv_root);
        toonShapeView = (ShapeImageView) view.findViewById(R.id.siv_head);
        toonShapeView.changeShapeType(5);
        sivHeadSmallAvatar = (ShapeImageView) view.findViewById(R.id.siv_head_small);
        // Hidden at start because the title bar begins transparent over the cover.
        sivHeadSmallAvatar.setVisibility(View.GONE);
        ivAuthStatus = (ImageView) view.findViewById(R.id.company_auth_status_iv);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvSubTitle = (TextView) view.findViewById(R.id.tv_subtitle);
        ivTurnRight = (ImageView) view.findViewById(R.id.iv_arrow);
        ivTurnRight.setVisibility(View.VISIBLE);
        tvLevel = (TextView) view.findViewById(R.id.tv_level);
        tvLevel.setTextColor(mContext.getResources().getColor(R.color.color_skin));
        tvLevel.setBackgroundResource(R.drawable.shape_contact_bg_blue);
        rlJoinChat = (RippleView) view.findViewById(R.id.rl_fragment_group_frame_ff_join_group_chat);

        layoutEventList = (LinearLayout) view.findViewById(R.id.fragment_group_frame_ff_event_layout);
        llEventLeft = (LinearLayout) view.findViewById(R.id.ll_open_event_left);
        TextView tvEventTitle = view.findViewById(R.id.tv_open_event_title);
        tvEventTitle.setText(R.string.frame_card_event);
        tvGroupEventNum = view.findViewById(R.id.tv_open_event_list_num);
        eventList = view.findViewById(R.id.lvs_open_event_list);
        layoutMemberList = (LinearLayout) view.findViewById(R.id.fragment_group_frame_ff_group_member_list_layout);
        layoutGroupMembers = view.findViewById(R.id.rl_fragment_group_frame_group_member_list);
        layoutGroupPluginAndApp = (RelativeLayout) view.findViewById(R.id.rl_register_plugins);
        gvPlugin = (GridView) view.findViewById(R.id.gv_plugins_and_apps);
        rlMasterShow = (RelativeLayout) view.findViewById(R.id.rl_fragment_group_frame_group_member_list_master);
        groupMasterToonShapeView = (ShapeImageView) view.findViewById(R.id.tsv_fragment_group_frame_group_member_list_master);
        groupMasterToonShapeView.changeShapeType(5);
        tvMasterName = (TextView) view.findViewById(R.id.tv_fragment_group_frame_group_member_list_master_name);
        tvMasterGroupNum = (TextView) view.findViewById(R.id.tv_fragment_group_frame_group_member_list_member_num);
        gvGroupMember = (GridView) view.findViewById(R.id.gv_fragment_group_frame_group_member_list_member);

        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        // Casts mContext to Activity, so this view only works when it is built with an Activity
        // context.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
        vBack = view.findViewById(R.id.v_back);
        vEdit = view.findViewById(R.id.v_more);
        vHead = view.findViewById(R.id.rl_head);
        v_link = view.findViewById(R.id.v_link);
        v_link.setVisibility(View.GONE);
        TextView tvEdit = view.findViewById(R.id.tv_edit);
        tvEdit.setVisibility(View.GONE);
        vHead.setBackgroundColor(ThemeUtil.getTitleBgColor());
        // The bar gets its theme colour but stays fully transparent until scrolling or setAnimData
        // raises its alpha.
        vHead.setAlpha(0);

        sivHeadSmallAvatar = view.findViewById(R.id.siv_head_small);

        ivMore = (ImageView) view.findViewById(R.id.iv_more);
        ivMore.setVisibility(View.VISIBLE);

        // On API 19 and above, the header widgets are pushed down by the status-bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            invalidateHeadLayout();
        }

        sivCardImage = (ShapeImageView) view.findViewById(R.id.siv_head);
        ivBackground = (ImageView) view.findViewById(R.id.iv_background);

        // The white back icon matches the transparent bar over the cover image.
        ivBack.setImageDrawable(mContext.getResources().getDrawable(R.drawable.common_back_white));
        getScreenInit();

        // Both the root and the scroll view feed onTouch. Because onTouch returns false, the
        // scroll view still handles the same events.
        view.setOnTouchListener(this);
        vBack.setOnClickListener(this);
        vEdit.setOnClickListener(this);
        svRoot.setOnTouchListener(this);

        // Forwards only the new vertical offset to onScrollChange.
        svRoot.setScrollViewListener(new ScrollViewFlingContract() {
            @Override
            public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
                onScrollChange(y);
            }
        });
        return view;
    }

    /**
     * Adds the status-bar height to each header widget's top margin. For example, a 72 px status
     * bar with dp2px(15) = 45 px gives the back icon a top margin of 117 px.
     */
    private void invalidateHeadLayout() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        params.setMargins(ScreenUtil.dp2px(10), statusBarHeight + ScreenUtil.dp2px(15), 0, 0);
        ivBack.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) vBack.getLayoutParams();
        params.setMargins(ScreenUtil.dp2px(5), statusBarHeight + ScreenUtil.dp2px(10), 0, 0);
        vBack.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) vEdit.getLayoutParams();
        params.setMargins(0, statusBarHeight + ScreenUtil.dp2px(10), ScreenUtil.dp2px(5), 0);
        vEdit.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) vHead.getLayoutParams();
        // A new params object is built from the old height plus the status bar. Replacing the
        // object keeps only MATCH_PARENT width and the enlarged height.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight + params.height);
        vHead.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) sivHeadSmallAvatar.getLayoutParams();
        params.setMargins(0, statusBarHeight + ScreenUtil.dp2px(10), 0, 0);
        sivHeadSmallAvatar.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) ivMore.getLayoutParams();
        params.setMargins(0, statusBarHeight + ScreenUtil.dp2px(17), ScreenUtil.dp2px(8), 0);
        ivMore.setLayoutParams(params);
    }

    /**
     * Reads the real display size from the Activity window and gives the cover its base size.
     */
    private void getScreenInit() {
        metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);

        ViewGroup.LayoutParams lp = ivBackground.getLayoutParams();
        lp.width = metric.widthPixels;
        // Integer division: a 1080 px wide screen gives a height of 11880 / 16 = 742 px, with the
        // fraction dropped.
        lp.height = metric.widthPixels * 11 / 16;
        ivBackground.setLayoutParams(lp);
        lp = sivCardImage.getLayoutParams();
    }

    private void showAuthStatus(boolean bool) {
        ivAuthStatus.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores both data objects, then renders them. The listener passed in is bound to the right
     * arrow.
     */
    public void setFeedData(String familyType, TNPFeed tnpFeed, TNPGroupOutputForm tnpGroupOutputForm, View.OnClickListener onClickListener) {
        this.mTnpFeed = tnpFeed;
        this.mTnpGroupOutputForm = tnpGroupOutputForm;
        showTnpFeed(familyType, onClickListener);
    }

    public TNPFeed getTnpFeed() {
        return mTnpFeed;
    }

    private void showTnpFeed(String familyType, View.OnClickListener onClickListener) {
        String imgUrl;
        // A null avatar id becomes an empty URL, so the avatar loader gets a string either way.
        if (mTnpFeed.getAvatarId() != null) {
            imgUrl = mTnpFeed.getAvatarId();
        } else {
            imgUrl = "";
        }

        // Both avatars load the same URL; the large one passes an extra size suffix string.
        AvatarUtils.showAvatar(mContext, "5", imgUrl, toonShapeView, null, "_600_600_90_0");
        AvatarUtils.showAvatar(mContext, "5", imgUrl, sivHeadSmallAvatar);

        //设置背景
        //显示封面大图
        if (mTnpGroupOutputForm != null
                && !TextUtils.isEmpty(mTnpGroupOutputForm.getGroupBlackImg())) {
            ToonImageLoader.getInstance().displayImage(mTnpGroupOutputForm.getGroupBlackImg(),
                    ivBackground,
                    mCardOptions);
        } else {
            // A null familyType is treated as "5", which hits the default. "14", "13" and "12"
            // each have their own default drawable, and any other code uses the generic
            // background.
            String groupType = familyType == null ? "5" : familyType;
            switch (groupType) {
                case "14":
                    ivBackground.setImageResource(R.drawable.bg_fimily_group_default);
                    break;
                case "13":
                    ivBackground.setImageResource(R.drawable.bg_gateway_group_default);
                    break;
                case "12":
                    ivBackground.setImageResource(R.drawable.bg_nearby_group_default);
                    break;
                default:
                    ivBackground.setImageResource(R.drawable.bg_basic_info_default_background);
                    break;
            }
        }

        // Opens the full-size avatar using whatever mTnpFeed holds at click time.
        toonShapeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GetPhotoWay.getInstance().openBigIcon((Activity) mContext, mTnpFeed.getAvatarId());
            }
        });

        ivTurnRight.setOnClickListener(onClickListener);

        // An empty title or subtitle leaves the view's previous text in place.
        if (!TextUtils.isEmpty(mTnpFeed.getTitle())) {
            tvTitle.setText(mTnpFeed.getTitle());
        }

        if (!TextUtils.isEmpty(mTnpFeed.getSubtitle())) {
            tvSubTitle.setText(mTnpFeed.getSubtitle());
        }
        // The level text is set and then hidden at once, so the level badge never shows here.
        ViewUtils.showSocialLevel(tvLevel, "群组Lv" + mTnpFeed.getSocialLevel());
        tvLevel.setVisibility(View.GONE);
    }

    public void showMemberNum(String length) {
        tvMasterGroupNum.setText(length);
    }

    /**
     * Loads the master's feed asynchronously and fills the master row when it arrives. If no feed
     * provider is registered, nothing changes and the row keeps its current visibility.
     */
    public void showMasterShapeView(String masterFeedId, final String visitFeedId) {
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        if (feedProvider == null) return;
        feedProvider.obtainFeed(masterFeedId, new ModelListener<TNPFeed>() {
            @Override
            public void onSuccess(TNPFeed tnpFeed) {
                // A successful call with a null feed hides the row, the same as a failure.
                if (tnpFeed != null) {
                    rlMasterShow.setVisibility(View.VISIBLE);
                    AvatarUtils.showAvatar(mContext,
                            tnpFeed.getFeedId(),
                            FeedUtils.getCardType(tnpFeed.getFeedId()),
                            tnpFeed.getAvatarId(),
                            groupMasterToonShapeView);
                    tvMasterName.setText(tnpFeed.getTitle());
                    // The master's feed id is captured so the click opens the master's frame as
                    // seen by visitFeedId.
                    final String beVisitFeedId = tnpFeed.getFeedId();
                    rlMasterShow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IFrameProvider frameProvider = PublicProviderUtils.getProvider(IFrameProvider.class);
                                if(frameProvider != null){
                                    frameProvider.openFrame((Activity)mContext,visitFeedId, beVisitFeedId, "");
                                }
                            }
                        });

                } else {
                    rlMasterShow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int i, String s) {
                // Failure hides the row and shows a toast from the application context, so it does
                // not depend on the Activity still being alive.
                rlMasterShow.setVisibility(View.GONE);
                ToastUtil.showTextViewPrompt(AppContextUtils.getAppContext(), "基本信息获取失败！");
            }
        });
    }

    /**
     * A null or empty list hides the section. Otherwise the count is shown (a 3-item list displays
     * "3"). The adapter and both listeners are bound on the first non-empty call; later calls only
     * swap the data, so listeners passed later are ignored.
     */
    public void showOpenEventData(List<TNPAvailableActivitiesOfGroupResult> tnpGetAvailableActivitiesOfGroupResultList
            , AdapterView.OnItemClickListener onItemClickListener
            , View.OnClickListener onClickListener
    ) {
        if (tnpGetAvailableActivitiesOfGroupResultList != null
                && tnpGetAvailableActivitiesOfGroupResultList.size() > 0) {
            layoutEventList.setVisibility(View.VISIBLE);
            tvGroupEventNum.setText(tnpGetAvailableActivitiesOfGroupResultList.size() + "");

            if (eventAdapter == null) {
                eventAdapter = new OpenEventAdapter(mContext, tnpGetAvailableActivitiesOfGroupResultList);
                eventList.setAdapter(eventAdapter);
                eventList.setOnItemClickListener(onItemClickListener);
                llEventLeft.setOnClickListener(onClickListener);
            } else {
                eventAdapter.setData(tnpGetAvailableActivitiesOfGroupResultList);
            }
        } else {
            layoutEventList.setVisibility(View.GONE);
        }

    }

    public void setJoinGroupChat(RippleView.OnRippleCompleteListener onClickListener) {
        rlJoinChat.setOnRippleCompleteListener(onClickListener);
    }

    /**
     * Calls PRegisterPlugins.size() directly, so the list must not be null. A fresh adapter is
     * built on every call. When the listener is a PluginClickListener, it also receives the list
     * so clicks can be mapped to items.
     */
    public void setPluginData(List<?> PRegisterPlugins, HashMap<Long, BubbleDetail> bubbleList, AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener != null
                && onItemClickListener instanceof PluginClickListener) {
            ((PluginClickListener) onItemClickListener).setPluginData(PRegisterPlugins);
        }
        if (PRegisterPlugins.size() > 0) {
            layoutGroupPluginAndApp.setVisibility(View.VISIBLE);
            frameAppPluginAdapter = new FrameAppPluginAdapter(mContext, PRegisterPlugins, bubbleList, 2);
            gvPlugin.setAdapter(frameAppPluginAdapter);
            gvPlugin.setOnItemClickListener(onItemClickListener);
        } else {
            layoutGroupPluginAndApp.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same pattern as the event list: hidden when the list is null or empty, adapter
     * and listener bound once, later calls only refresh the data.
     */
    public void setGroupMember(List<TNPFeed> tnpGroupMembers, AdapterView.OnItemClickListener onItemClickListener) {
        if (tnpGroupMembers == null || tnpGroupMembers.isEmpty()) {
            layoutMemberList.setVisibility(View.GONE);
        } else {
            layoutMemberList.setVisibility(View.VISIBLE);
            if (groupMemberAdapter == null) {
                groupMemberAdapter = new GroupMemberAdapter(mContext, tnpGroupMembers);
                gvGroupMember.setAdapter(groupMemberAdapter);
                gvGroupMember.setOnItemClickListener(onItemClickListener);
            } else {
                groupMemberAdapter.refreshData(tnpGroupMembers);
            }
        }
    }

    /**
     * Makes the whole members header clickable with the caller's listener.
     */
    public void openGroupMember(View.OnClickListener onClickListener) {
        if (layoutGroupMembers != null) {
            layoutGroupMembers.setOnClickListener(onClickListener);
        }
    }

    public void clear() {
    }

    /**
     * Animates the cover from its current size back to the base size over 200 ms. Each frame sets
     * size = start - (start - base) * value. For example, with a start width of 1140, a base of
     * 1080 and a value of 0.5, the width is 1110.
     */
    public void replyImage() {
        final ViewGroup.LayoutParams lp = ivBackground.getLayoutParams();
        final float w = ivBackground.getLayoutParams().width;
        final float h = ivBackground.getLayoutParams().height;
        final float newW = metric.widthPixels;
        // Computed in integer arithmetic before widening, so it matches getScreenInit's 742 for a
        // 1080 px width.
        final float newH = metric.widthPixels * 11 / 16;

        ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value runs from 0 to 1, so the first frame keeps the stretched size
                // and the last frame lands on the base size.
                float cVal = (Float) animation.getAnimatedValue();
                lp.width = (int) (w - (w - newW) * cVal);
                lp.height = (int) (h - (h - newH) * cVal);
                ivBackground.setLayoutParams(lp);
            }
        });
        anim.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final ViewGroup.LayoutParams lp = ivBackground.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Until a stretch starts, each move at the top restores the large-cover state, and
                // the first such move anchors at the current y. The anchor stays fixed until ACTION_UP.
                if (!mScaling && svRoot.getScrollY() == 0) {
                    sivHeadSmallAvatar.setVisibility(View.GONE);
                    sivCardImage.setVisibility(View.VISIBLE);
                    ivMore.setImageResource(R.drawable.icon_dot_more_white_vertical);
                    ivBack.setImageDrawable(mContext.getResources().getDrawable(R.drawable.common_back_white));
                    if (!mAnchored) {
                        mFirstPosition = event.getY();
                        mAnchored = true;
                    }
                } else if (!mScaling) {
                    // Away from the top, the anchor follows each move so the distance stays 0. A
                    // drag that starts mid-scroll therefore never stretches the cover.
                    mAnchored = false;
                    mFirstPosition = event.getY();
                }
                System.out.println("mFirstPosition ==" + mFirstPosition);
                // A 0.6 damping factor: a 100 px downward drag gives a distance of 60.
                int distance = (int) ((event.getY() - mFirstPosition) * 0.6);
                int[] location = new int[2];
                // Made visible before branching. The stretch branch hides it again, so it only
                // stays visible when the bar is fading.
                sivHeadSmallAvatar.setVisibility(View.VISIBLE);
                // The large avatar's y position in the window drives the bar fade in setAnimData.
                toonShapeView.getLocationInWindow(location);
                float y = location[1];
                // A zero or upward distance means no stretch, so only the title-bar fade is
                // updated.
                if (distance <= 0) {
                    System.out.println("distance 小于==" + distance);
                    setAnimData(y);
                } else {
                    System.out.println("distance 大于==" + distance);
                    sivHeadSmallAvatar.setVisibility(View.GONE);
                    sivCardImage.setVisibility(View.VISIBLE);
                    ivMore.setImageResource(R.drawable.icon_dot_more_white_vertical);
                    ivBack.setImageDrawable(mContext.getResources().getDrawable(R.drawable.common_back_white));
                    // Once stretching starts, the anchor is frozen and the bar is forced
                    // transparent until release.
                    mScaling = true;
                    vHead.setAlpha(0);
                    v_link.setVisibility(View.GONE);
                    // For a distance of 60 on a 1080 px screen: width 1140, height 1140 * 11 / 16
                    // = 783.
                    lp.width = metric.widthPixels + distance;
                    lp.height = (metric.widthPixels + distance) * 11 / 16;
                    System.out.println("lp.width" + lp.width);
                    System.out.println("lp.height" + lp.height);
                    ivBackground.setLayoutParams(lp);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release clears both flags, so the next gesture re-anchors, and it animates the
                // cover back to base size.
                mScaling = false;
                mAnchored = false;
                replyImage();
                break;
        }
        // Never consumes the event, so the scroll view still scrolls and flings normally.
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setAnimData(float y) {
        // Once the avatar has moved up to within 79 px of the window top, the bar is fully opaque
        // with themed icons and the divider.
        if (y <= 79) {
            sivHeadSmallAvatar.setVisibility(View.VISIBLE);
            sivHeadSmallAvatar.setAlpha(1);
            ivMore.setImageDrawable(ThemeUtil.getDrawableWithColor("contact_right_icon", "title_bar_right_icon_color"));
            ivBack.setImageDrawable(ThemeUtil.getTitleBarBackIcon());
            vHead.setAlpha(1);
            v_link.setVisibility(View.VISIBLE);
        } else if (80 <= y && y <= 200) {
            // The fade is linear across the 120 px band. At y = 140, alpha = 1 - 60 / 120 = 0.5
            // for both the bar and the small avatar.
            float alpha = 1 - (y - 80) / 120;
            vHead.setAlpha(alpha);
            sivHeadSmallAvatar.setAlpha(alpha);
        } else if (200 < y) {
            // Below 200 px the bar and small avatar are transparent again, with white icons.
            vHead.setAlpha(0);
            sivHeadSmallAvatar.setAlpha(0);
            ivMore.setImageResource(R.drawable.icon_dot_more_white_vertical);
            ivBack.setImageDrawable(mContext.getResources().getDrawable(R.drawable.common_back_white));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
                ((Activity) mContext).finish();
                break;
        }
    }

    /**
     * Replaces this class as vEdit's listener.
     */
    public void onRightIconClick(View.OnClickListener onClickListener) {
        vEdit.setOnClickListener(onClickListener);
    }

    /**
     * True while the bar is in its transparent state after an offset below 290. It gives the bar
     * two thresholds so it does not flicker.
     */
    private boolean isFling = false;
    public void onScrollChange(int y) {
        // Crossing below 290 switches the bar to transparent once. Further offsets under 290 do
        // nothing until the bar has turned opaque again.
        if (y < 290 && !isFling) {
            isFling = true;
            vHead.setAlpha(0);
            if (sivHeadSmallAvatar != null) {
                sivHeadSmallAvatar.setAlpha(0);
            }
            ivMore.setImageResource(R.drawable.icon_dot_more_white_vertical);
            ivBack.setImageDrawable(mContext.getResources().getDrawable(R.drawable.common_back_white));
        }
        // Crossing above 560 while transparent switches to the opaque look once. Offsets between
        // 290 and 560 leave the bar as it was, so scrolling from 300 to 500 changes nothing.
        if (y > 560 && isFling) {
            isFling = false;
            if (sivHeadSmallAvatar != null) {
                sivHeadSmallAvatar.setVisibility(View.VISIBLE);
                sivHeadSmallAvatar.setAlpha(1);
            }
            ivMore.setImageDrawable(ThemeUtil.getDrawableWithColor("contact_right_icon", "title_bar_right_icon_color"));
            ivBack.setImageDrawable(ThemeUtil.getTitleBarBackIcon());
            vHead.setAlpha(1);
            v_link.setVisibility(View.VISIBLE);
        }
    }

}
