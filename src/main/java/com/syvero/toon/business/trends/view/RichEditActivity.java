/*
 * Runs the screen for composing and publishing a post built from text, image and map-location
 * items held in a RichEditRecyclerAdapter. The screen opens as a transparent overlay whose publish
 * buttons slide up. Choosing one asks the presenter to launch a text input, photo or map screen,
 * and onActivityResult adds what comes back, hides the overlay and reveals the list, tool bar and
 * header. Tapping an item reopens the matching editor for focusPosition, and a long press floats
 * an item that the moveUp, moveDown, moveDelete and moveFinish callbacks then act on. The header's
 * publish button is enabled as content is added and disabled when the list empties; the list and
 * the visibility flags are carried across the saved instance state.
 */
package com.syvero.toon.business.trends.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.syvero.toon.R;
import com.syvero.toon.business.myfocusandshare.utils.OnClickListenerThrottle;
import com.syvero.toon.business.trends.adapter.RichEditRecyclerAdapter;
import com.syvero.toon.business.trends.bean.ContentBean;
import com.syvero.toon.business.trends.contract.RichEditContract;
import com.syvero.toon.business.trends.mutual.RichEditFunction;
import com.syvero.toon.business.trends.presenter.RichEditPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.models.bean.ImageUrlBean;
import com.syvero.toon.common.disposal.models.bean.ImageUrlListBean;
import com.syvero.toon.common.disposal.models.bean.PluginMapLocationBean;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态
 */
public class RichEditActivity extends BaseTitleActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        RichEditRecyclerAdapter.ILocationChangedListener, RichEditContract.View,
        RichEditRecyclerAdapter.IRequestContentRect {

    public static final String TAG = "RichEditActivity";
    /**
     * Request codes handed to the presenter's launch methods and matched in onActivityResult;
     * image results are matched there under the literal codes 1 and 2 instead.
     */
    public static final int REQUEST_ITEM_TEXT = 100;
    public static final int REQUEST_LOCATION = 101;
    public static final int REQUEST_ADD_TEXT = 102;
    public static final int REQUEST_ITEM_LOCATION = 103;

    /**
     * Index of the item last tapped or long-pressed. The move callbacks and the REQUEST_ITEM_TEXT
     * and REQUEST_ITEM_LOCATION results all act on this index, so it must still point at the same
     * item when a result comes back.
     */
    private int focusPosition;

    /**
     * Assigned in onCreateContentView and replaceable through setPresenter; every click and result
     * path dereferences it, so nothing may reach those paths before the content view is built.
     */
    private RichEditContract.Presenter presenter;

    private View btn_text;
    private View btn_image;
    private View btn_video;
    private View btn_voice;
    private View btn_map;

    private PublishFirstTipView tipView;

    private View v_rich_parent;
    private View v_splid;
    private View v_line_bottom;
    private View view;

    private MaxHeightRecyclerView recyclerView;
    private RichEditRecyclerAdapter recyclerAdapter;

    private View bottomTool;

    /**
     * Overlay holding the slide-up publish buttons; its visibility is what isAnimaViewVisible
     * reads to tell the overlay stage from the editing stage.
     */
    private View v_pop_container;
    //圆圈背景
    private View fr_publich_bg;
    //发布文字
    private View v_publish_text;
    //发布图片
    private View v_publish_image;
    //发布地图
    private View v_publish_location;
    //关闭
    private View v_publish_close;

    /**
     * One fifth of the screen width in pixels, e.g. 216 on a 1080-pixel-wide screen.
     */
    private int btn_width;
    private int btn_anim_width;

    //最大图片数
    private static final int PICTURE_NUM_LIMIT = 20;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(R.string.rich_edit_title);
        // Cancel goes through cancel(), which asks for confirmation only when there is content to
        // lose.
        builder.setLeftButton(R.string.cancel, new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                cancel();
            }
        });
        // Publish drops the image memory cache first, then hands the whole item list to
        // presenter.stepExec.
        builder.setRightButton(R.string.rich_edit_publite, new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                //清除内存中所有图片
                ImageLoader.getInstance().clearMemoryCache();
                presenter.stepExec(recyclerAdapter.getData());
            }
        });
        mHeader = builder.build();
        // The button starts disabled because the list starts empty; the result handlers and
        // moveDelete switch it as items are added or removed. This call needs mHeader to have been
        // assigned on the line above.
        setPublishEnable(false);
        return mHeader;
    }

    private void cancel() {
        // With at least one item, finishing waits for the right-hand confirm button of the dialog;
        // with a null or empty list the activity finishes at once.
        if (null != recyclerAdapter.getData() && 0 < recyclerAdapter.getData().size()) {
            DialogUtils.getInstance().showDialogPromptByTwoBtnHaveCallBack(RichEditActivity.this,
                    "提示",
                    getResources().getString(R.string.trends_exit_prompt),
                    "取消",
                    "确定",
                    new DialogViewListener() {
                        @Override
                        public void btnRightConfirm() {
                            RichEditActivity.this.finish();
                        }

                        @Override
                        public void btnLeftCancel() {
                        }
                    });
        } else {
            RichEditActivity.this.finish();
        }
    }

    /**
     * 设置透明主题
     */
    @Override
    protected void setTheme() {
        // The translucent theme lets whatever lies beneath show through while the container
        // backgrounds are transparent during the overlay stage.
        setTheme(R.style.ThranslucentActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化数据参数
        presenter.initData(getIntent());
    }

    @Override
    public View onCreateContentView() {

        view = View.inflate(this, R.layout.activity_rich_edit,
                null);
        btn_text = view.findViewById(R.id.btn_text);
        btn_image = view.findViewById(R.id.btn_image);
        btn_video = view.findViewById(R.id.btn_video);
        btn_voice = view.findViewById(R.id.btn_voice);
        btn_map = view.findViewById(R.id.btn_map);
        btn_text.setOnClickListener(this);
        btn_image.setOnClickListener(this);
        btn_video.setOnClickListener(this);
        btn_voice.setOnClickListener(this);
        btn_map.setOnClickListener(this);
        v_rich_parent = view.findViewById(R.id.rich_parent);
        v_splid = view.findViewById(R.id.v_splid);
        bottomTool = view.findViewById(R.id.ll_tool_bar);
        v_line_bottom = view.findViewById(R.id.v_line_bottom);
        recyclerView = (MaxHeightRecyclerView) view.findViewById(R.id.lsv_content);
        //设置最后一个Item离屏幕低部的距离
        recyclerView.setBottomSpaceHeight(ScreenUtil.dp2px(56));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerAdapter = new RichEditRecyclerAdapter(this);
        recyclerAdapter.setLocationChangedListener(this);
        recyclerAdapter.setOnItemClickListener(this);
        recyclerAdapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(recyclerAdapter);
        // The presenter takes this activity as its view, and the adapter gets the same presenter
        // so both talk to one instance.
        presenter = new RichEditPresenter(this);
        recyclerAdapter.setPresenter(presenter);
        btn_width = ScreenUtil.widthPixels / 5;
        initPopView(view);
        // The screen starts in the overlay stage: showReal(false) hides the list, tool bar and
        // divider, and showAnimaView(true) shows the publish buttons; both calls leave the
        // container transparent.
        showReal(false);
        showAnimaView(true);
        return view;

    }

    private void initPopView(View view) {
        v_pop_container = view.findViewById(R.id.ll_pop_container);
        fr_publich_bg = view.findViewById(R.id.fr_publich_bg);
        v_publish_text = view.findViewById(R.id.btn_publish_text);
        v_publish_image = view.findViewById(R.id.btn_publish_image);
        v_publish_location = view.findViewById(R.id.btn_publish_location);
        v_publish_close = view.findViewById(R.id.img_publish_close);
        v_publish_text.setOnClickListener(this);
        v_publish_image.setOnClickListener(this);
        v_publish_location.setOnClickListener(this);
        v_publish_close.setOnClickListener(this);

        //等待布局完成后，再做平移动画
        v_pop_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getY holds the laid-out position only after layout. All three buttons take the
                // text button's Y: e.g. at 800px with 300dp equal to 900px, each rises from 1700
                // to 800 with an overshoot while fading in.
                performAnima(v_publish_text.getY() + ScreenUtil.dp2px(300), v_publish_text.getY(), 1, true)
                        .addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                v_pop_container.invalidate();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                // Removing the listener after its first run keeps later layout passes from
                // replaying the entry animation.
                v_pop_container.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });
    }

    /**
     * Builds and starts one combined animation for the three publish buttons and returns it, so
     * callers can attach an end listener. Each button moves on "y" from fromY to toY while its
     * alpha goes to the given value, 1 to show or 0 to hide. The circle background and close
     * button fade only when alpha is 0, and the overshoot is added only when isInterpolator is
     * true.
     */
    private AnimatorSet performAnima(float fromY, float toY, int alpha, boolean isInterpolator) {

        ObjectAnimator text = ObjectAnimator.ofFloat(v_publish_text, "y", fromY, toY);
        ObjectAnimator text_alpha = ObjectAnimator.ofFloat(v_publish_text, "alpha", alpha);
        AnimatorSet text_set = new AnimatorSet();

        if (isInterpolator) {
            text.setInterpolator(new OvershootInterpolator());
        }
        text_set.playTogether(text, text_alpha);


        ObjectAnimator image = ObjectAnimator.ofFloat(v_publish_image, "y", fromY, toY);
        ObjectAnimator image_alpha = ObjectAnimator.ofFloat(v_publish_image, "alpha", alpha);
        AnimatorSet image_set = new AnimatorSet();

        if (isInterpolator) {
            image.setInterpolator(new OvershootInterpolator());
        }
        image_set.playTogether(image, image_alpha);


        ObjectAnimator location = ObjectAnimator.ofFloat(v_publish_location, "y", fromY, toY);
        ObjectAnimator location_alpha = ObjectAnimator.ofFloat(v_publish_location,
                "alpha", alpha);
        AnimatorSet location_set = new AnimatorSet();

        if (isInterpolator) {
            location.setInterpolator(new OvershootInterpolator());
        }


        ObjectAnimator bg = ObjectAnimator.ofFloat(fr_publich_bg, "alpha", alpha);
        ObjectAnimator close = ObjectAnimator.ofFloat(v_publish_close, "alpha", alpha);


        location_set.playTogether(location, location_alpha);


        // Delays count from the start of the outer set, so the text, image and location buttons
        // start at 0, 50 and 100 ms, giving a staggered wave.
        image_set.setStartDelay(50);
        location_set.setStartDelay(100);


        AnimatorSet animator = new AnimatorSet();
        if (alpha == 0) {
            animator.playTogether(text_set, image_set, location_set, bg, close);
        } else {
            animator.playTogether(text_set, image_set, location_set);
        }
        // The set is returned already running, and callers add their end listener to it while it
        // plays.
        animator.start();
        return animator;
    }

    /**
     * 设置整个页面全透明，后台透出
     */
    private void setParentContainerTransparent(boolean isTransparent) {
        // True clears the container and parent backgrounds and hides the header, divider and
        // bottom line, so only the overlay shows over the screen beneath; false restores the c5
        // and c20 backgrounds and shows them again. It reads mHeader, so the header must already
        // be built.
        if (isTransparent) {
            findViewById(R.id.main_layout_container).setBackgroundResource(R.color.transparent);
            findViewById(R.id.main_layout_divider).setVisibility(View.GONE);
            v_rich_parent.setBackgroundResource(R.color.transparent);
            mHeader.getView().setVisibility(View.GONE);
            v_line_bottom.setVisibility(View.GONE);
        } else {
            findViewById(R.id.main_layout_container).setBackgroundResource(R.color.c5);
            findViewById(R.id.main_layout_divider).setVisibility(View.VISIBLE);
            v_rich_parent.setBackgroundResource(R.color.c20);
            mHeader.getView().setVisibility(View.VISIBLE);
            v_line_bottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 布局完成后，锁定内容区域的宽度和高度
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                recyclerAdapter.setContentRegionWidth(container.getWidth() - recyclerView.getPaddingLeft() - recyclerView
                        .getPaddingRight());
                recyclerAdapter.setContentRegionHeight(container.getHeight() - mHeader.getView().getHeight() - ScreenUtil
                        .dp2px(56));
                container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * 初始化Bottom List 功能 Bar根据传入的参数显示或隐藏
     */
    private void initFunction() {
        Intent intent = getIntent();
        boolean add_text = intent.getBooleanExtra(RichEditFunction.TEXT.name(), true);
        boolean add_image = intent.getBooleanExtra(RichEditFunction.IMAGE.name(), true);
        boolean add_video = intent.getBooleanExtra(RichEditFunction.VIDEO.name(), false);
        boolean add_voice = intent.getBooleanExtra(RichEditFunction.VOICE.name(), true);
        boolean add_map = intent.getBooleanExtra(RichEditFunction.MAP.name(), true);

        ((ViewGroup) btn_text.getParent()).getLayoutParams().width = btn_width;
        ((ViewGroup) btn_image.getParent()).getLayoutParams().width = btn_width;
        ((ViewGroup) btn_map.getParent()).getLayoutParams().width = btn_width;
        ((ViewGroup) btn_video.getParent()).getLayoutParams().width = btn_width;
        ((ViewGroup) btn_voice.getParent()).getLayoutParams().width = btn_width;

        ((ViewGroup) btn_text.getParent()).setVisibility(add_text ? View.VISIBLE : View.GONE);
        ((ViewGroup) btn_image.getParent()).setVisibility(add_image ? View.VISIBLE : View.GONE);
        ((ViewGroup) btn_video.getParent()).setVisibility(add_video ? View.VISIBLE : View.GONE);
        ((ViewGroup) btn_voice.getParent()).setVisibility(add_voice ? View.VISIBLE : View.GONE);
        ((ViewGroup) btn_map.getParent()).setVisibility(add_map ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Overlay buttons and tool bar buttons share handlers, so both stages open the same
        // editors.
        switch (v.getId()) {
            case R.id.btn_publish_text:
            case R.id.btn_text:
                // Starts with empty text; a non-empty result under REQUEST_ADD_TEXT appends a new
                // text item.
                presenter.openInputTextActivity("", REQUEST_ADD_TEXT);
                break;
            case R.id.btn_publish_image:
            case R.id.btn_image:
                //判断图片数量是否已经超过图片限制。超过则提示错误信息
                int pic_num;
                // With 15 pictures already in the list the picker opens allowing 5 more; at 20 or
                // above only the limit prompt is shown.
                if (20 <= (pic_num = getPictureNum())) {
                    //如果已经超过20张
                    ToastUtil.showTextViewPrompt(String.format(getResources().getString(R.string.trends_edit_picture_num_limit), PICTURE_NUM_LIMIT));
                    break;
                }
                // 打开图片选择
                presenter.openPhotoSelect(PICTURE_NUM_LIMIT - pic_num);
                break;
            case R.id.btn_publish_location:
            case R.id.btn_map:
                // The result under REQUEST_LOCATION appends a new map item.
                presenter.openMapLocation(REQUEST_LOCATION, 4);
                break;
            case R.id.img_publish_close:
                // Runs the entry animation in reverse: down 300dp, fading to 0 together with the
                // background and close button, without overshoot. The activity then finishes with
                // no transition animation, so the overlay does not slide out a second time.
                performAnima(v_publish_text.getY(), v_publish_text.getY() + ScreenUtil.dp2px(300), 0, false)
                        .addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                RichEditActivity.this.finish();
                                RichEditActivity.this.overridePendingTransition(0, 0);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                break;
            case R.id.btn_voice:
                // The voice result reaches only presenter.onActivityResult, since no case below
                // matches it.
                presenter.openVoiceActivity();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void followScroll() {
        // Passes the item count as the target, so the list scrolls to its end after an append.
        followScroll(recyclerAdapter.getItemCount());
    }

    private void followScroll(int position) {
        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, position);
    }

    /**
     * 显示实际的内容
     *
     * @param show
     */
    private void showReal(boolean show) {
        // Toggles the editing-stage views and sets the container transparency to the opposite of
        // show.
        recyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        bottomTool.setVisibility(show ? View.VISIBLE : View.GONE);
        v_splid.setVisibility(show ? View.VISIBLE : View.GONE);
        setParentContainerTransparent(!show);
    }

    /**
     * 显示动画View
     *
     * @param show
     */
    private void showAnimaView(boolean show) {
        // Whichever of showReal and showAnimaView runs last decides the transparency. The result
        // handlers call showAnimaView(false) and then showReal(true), so the container ends up
        // opaque.
        v_pop_container.setVisibility(show ? View.VISIBLE : View.GONE);
        setParentContainerTransparent(show);
    }

    private boolean isAnimaViewVisible() {
        return v_pop_container.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //清除内存中所有图片
        ImageLoader.getInstance().clearMemoryCache();

        switch (requestCode) {
            case 1: {
                // Needs both RESULT_OK and data; each path in the "PHOTOS" list is appended as an
                // image item, and an empty or missing list still switches the screen to the
                // editing stage.
                if (null != data && Activity.RESULT_OK == resultCode) {
                    setPublishEnable(true);
                    showAnimaView(false);
                    showReal(true);
                    ArrayList<String> list = data.getStringArrayListExtra("PHOTOS");
                    if (null != list && 0 < list.size()) {
                        for (String url : list) {
                            recyclerAdapter.addImage(url);
                        }
                    }
                    followScroll();
                }
                break;
            }
            // 照片选择管理器返回数据
            case 2: {
                // Checks only that data is present, not the result code; a missing
                // imageUrlListBean still switches to the editing stage with nothing added.
                if (null != data) {
                    setPublishEnable(true);
                    showAnimaView(false);
                    showReal(true);
                    ImageUrlListBean imageUrlListBean = (ImageUrlListBean) data.getSerializableExtra("imageUrlListBean");
                    if (null != imageUrlListBean){
                        for (ImageUrlBean imageurlbean : imageUrlListBean.getImageUrlBeans()){
                            recyclerAdapter.addImage(imageurlbean.getLocationUrl());
                        }
                    }
                    followScroll();
                }
                break;
            }
            case REQUEST_ADD_TEXT:
                if (null != data) {
                    String content = data.getStringExtra("param_text");
                    // An empty or missing text is ignored, so the screen stays in its current
                    // stage.
                    if (!TextUtils.isEmpty(content)) {
                        setPublishEnable(true);
                        showAnimaView(false);
                        showReal(true);
                        recyclerAdapter.addText(content);
                        followScroll();
                    }
                }
                break;
            case REQUEST_ITEM_TEXT:
                if (data != null) {
                    String content = data.getStringExtra("param_text");
                    // Replaces the text of the item at focusPosition, even with an empty string.
                    // The publish state is then recomputed from the list size whether or not data
                    // came back.
                    ContentBean bean = recyclerAdapter.getItem(focusPosition);
                    bean.setText(content);
                    recyclerAdapter.notifyItemChanged(focusPosition);
                }
                //在编辑和保存后判断是否需要显示disable的发布按钮,当删除内容的时候需要disable，有内容需要enable
                if (null == recyclerAdapter.getData() || 0 >= recyclerAdapter.getData().size()) {
                    setPublishEnable(false);
                } else {
                    setPublishEnable(true);
                }
                break;
            case REQUEST_LOCATION:
                // Runs only when the result code equals 1500 and data is present; any other result
                // leaves the list untouched.
                if (resultCode == 1500 && data != null) {
                    setPublishEnable(true);
                    showAnimaView(false);
                    showReal(true);
                    PluginMapLocationBean bean = (PluginMapLocationBean) data.getSerializableExtra("mapLocationBean");
                    recyclerAdapter.addMap(bean);
                    followScroll();
                }
                break;
            case REQUEST_ITEM_LOCATION:
                if (resultCode == 1500 && data != null) {
                    setPublishEnable(true);
                    showAnimaView(false);
                    showReal(true);
                    PluginMapLocationBean bean = (PluginMapLocationBean) data.getSerializableExtra("mapLocationBean");
                    // Updates the map item at focusPosition in place, so no scroll follows.
                    recyclerAdapter.updateMap(bean, focusPosition);
                }
                break;
            default:
                break;
        }
        // The presenter sees every result after the local handling, including codes the switch
        // ignored.
        presenter.onActivityResult(requestCode, resultCode, data);
        //不在动画页时判断是否是第一次发布，如果是则提示
        if (!isAnimaViewVisible()) {
            showFirstStartTip();
        }
    }


    /**
     * 显示第一次进入的提示
     */
    private void showFirstStartTip() {
        // The visited flag is written as soon as the tip is shown, so it appears only while that
        // stored flag is unset. The tip dismisses itself after 5000 ms.
        if (!SharedPreferencesUtil.getInstance().isTrendPublishVisited()) {
            tipView = new PublishFirstTipView(this);
            tipView.showAtLocation(v_rich_parent, Gravity.LEFT | Gravity.TOP, ScreenUtil.dp2px(63), ScreenUtil.dp2px(94));
            SharedPreferencesUtil.getInstance().putTrendPublishVisit();
            //5秒后显示消失
            v_rich_parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipView.dismiss();
                }
            }, 5000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The item type picks the editor: 0 reopens text input with the current text under
        // REQUEST_ITEM_TEXT, 1 opens the preview over the whole list at this index, and 2 reopens
        // the map picker under REQUEST_ITEM_LOCATION. Any other type does nothing.
        focusPosition = position;
        ContentBean bean = recyclerAdapter.getItem(focusPosition);
        switch (bean.getType()) {
            case 0:
                presenter.openInputTextActivity(bean.getText(), REQUEST_ITEM_TEXT);
                break;
            case 1:
                presenter.openPhotoPreViewActivity(recyclerAdapter.getData(), focusPosition);
                break;
            case 2:
                presenter.openMapLocation(REQUEST_ITEM_LOCATION, 4);
                break;
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //设置长按的Item为FloatView状态
        focusPosition = position;
        recyclerAdapter.setFloatViewPosition(position);
        recyclerAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public Rect getContentRect() {
        // The content view's bounds with the bottom tool bar's height taken off the bottom edge,
        // so the region ends above the tool bar.
        Rect rect = new Rect();
        rect.left = mContentView.getLeft();
        rect.right = mContentView.getRight();
        rect.top = mContentView.getTop();
        rect.bottom = mContentView.getBottom() - bottomTool.getHeight();
        return rect;
    }

    @Override
    public void moveUp() {
        // Arguments are evaluated left to right, so the item moves from the old index to the new
        // one and focusPosition follows it. For example, at 3 the item moves to 2 and
        // focusPosition becomes 2; at 0 the top prompt is shown instead.
        if (focusPosition > 0 && focusPosition <= recyclerAdapter.getItemCount()) {
            moveItem(focusPosition, --focusPosition);
        } else {
            ToastUtil.showTextViewPrompt(getResources().getString(R.string.trends_edit_move_top_prompt));
        }
    }

    @Override
    public void moveDown() {
        // Allowed only while focusPosition is below itemCount - 2. With 6 items, positions 0 to 3
        // can move down, and from 3 the item goes to 4 and focusPosition becomes 4.
        if (focusPosition < recyclerAdapter.getItemCount() - 2) {
            moveItem(focusPosition, ++focusPosition);
        } else {
            ToastUtil.showTextViewPrompt(getResources().getString(R.string.trends_edit_move_bottom_prompt));
        }
    }

    @Override
    public void moveDelete() {
        // The float marker is cleared before the delete, and afterwards publishing is enabled only
        // if items remain.
        recyclerAdapter.setFloatViewPosition(-1);
        recyclerAdapter.delete(focusPosition);
        recyclerAdapter.notifyDataSetChanged();
        recyclerAdapter.getData();
        if (null != recyclerAdapter.getData() && 0 < recyclerAdapter.getData().size()) {
            setPublishEnable(true);
        } else {
            setPublishEnable(false);
        }
    }

    @Override
    public void moveFinish() {
        // Leaves the item where it is and only clears the float marker.
        recyclerAdapter.setFloatViewPosition(-1);
        recyclerAdapter.notifyDataSetChanged();
    }

    private void moveItem(int from, int to) {
        // The item is taken out and reinserted at the new index, and the float marker moves with
        // it so the floated item stays the one on screen.
        ContentBean bean = recyclerAdapter.getItem(from);
        recyclerAdapter.remove(from);
        recyclerAdapter.insert(bean, to);
        recyclerAdapter.setFloatViewPosition(to);
        recyclerAdapter.notifyDataSetChanged();
        followScroll(to);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Object cache = savedInstanceState.get("list");
        if (cache != null) {
            final ArrayList<ContentBean> src = (ArrayList<ContentBean>) cache;
            showAnimaView(savedInstanceState.getBoolean("anima_top_visiable"));
            showReal(savedInstanceState.getBoolean("real_top_visiable"));
            setPublishEnable(savedInstanceState.getBoolean("btn_publish_enable"));
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerAdapter.setData(src);
                    mContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a parcelable list, which restore casts back to ArrayList<ContentBean>; the two
        // stage flags and the publish button state are saved alongside it.
        outState.putParcelableArrayList("list", recyclerAdapter.getData());
        outState.putBoolean("anima_top_visiable", isAnimaViewVisible());
        outState.putBoolean("real_top_visiable", recyclerView.getVisibility() == View.VISIBLE);
        outState.putBoolean("btn_publish_enable", mHeader.getRightButton().isEnabled());
    }

    @Override
    public void setPresenter(RichEditContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPublishEnable(boolean enable) {
        mHeader.setRightBtnEnable(enable);
    }

    @Override
    public int getPictureNum() {
        // Counts items of type 1, the same type onItemClick treats as images. It returns 0 when
        // the adapter or its data is null or empty.
        int pic_num = 0;
        //获取需要上传的数据
        if ((null != recyclerAdapter) && (null != recyclerAdapter.getData()) && (0 < recyclerAdapter.getData().size())) {
            List<ContentBean> list = recyclerAdapter.getData();
            int listsize = list.size();
            for (int i = 0; i < listsize; i++) {
                if (list.get(i).getType().intValue() == 1) {
                    //判断是图片
                    pic_num++;
                }
            }
        }
        return pic_num;
    }

    /**
     * 权限
     *
     * @param group
     */
    @Override
    public void setPermisson(String group, int authentication) {
        // Forwards the group and authentication values to the adapter, which holds the text that
        // is displayed.
        recyclerAdapter.setPermissonText(group, authentication);
    }

    @Override
    public void setLocation(String location) {
        recyclerAdapter.setLocationText(location);
    }

    @Override
    public void setReceiptVisible(boolean visible) {
        recyclerAdapter.setReceiptVisible(visible);
    }

    @Override
    public void setAuthorithVisible(boolean visible) {
        recyclerAdapter.setAuthorithVisible(visible);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isAnimaViewVisible()) {
                v_publish_close.performClick();
            } else {
                cancel();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // The tip is dismissed before the activity goes away, since it was shown over
        // v_rich_parent. The presenter is released after super.onDestroy.
        if (null != tipView && tipView.isShowing()) {
            tipView.dismiss();
        }
        super.onDestroy();
        presenter.onDestroyPresenter();
    }
}
