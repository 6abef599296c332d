/*
 * Shows the trends home feed: a pull-to-refresh list, a top bar with the current card avatar, a
 * create button, a search entry, and an activity/group strip that slides away while scrolling. The
 * content view builds a TrendsHomePagePresenter, which does the data work and calls back through
 * contract methods such as updateList, showRedPoint and setHeadInfo, while click, refresh and
 * scroll events are forwarded to it. An accelerometer listener is registered when the fragment is
 * shown or unhidden and removed on pause or hide; a strong shake flips a shared thumbnail mode.
 * Like and comment changes need two calls in order: initLikeCommentViewList captures visible rows,
 * then updateLikeComment patches them in place.
 */
package com.syvero.toon.business.trends.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.main.view.MainFunctionActivity;
import com.syvero.toon.business.myfocusandshare.utils.DateUtil;
import com.syvero.toon.business.myfocusandshare.utils.OnClickListenerThrottle;
import com.syvero.toon.business.trends.adapter.TrendsHomePageAdapter;
import com.syvero.toon.business.trends.bean.ToonTrends;
import com.syvero.toon.business.trends.bean.TrendsHomePageListItem;
import com.syvero.toon.business.trends.config.AppConfig;
import com.syvero.toon.business.trends.config.TrendsConfig;
import com.syvero.toon.business.trends.contract.TrendsHomePageContract;
import com.syvero.toon.business.trends.presenter.TrendsHomePagePresenter;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.BottomPopMenu;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshRecyclerView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.hybrid.mwap.utils.TNBLogUtil;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.message.notification.fragment.JYBusinessNoticeMainFragment;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;

import java.util.ArrayList;
import java.util.List;

public class TrendsMainFragment extends BaseFragment implements TrendsHomePageContract.View {

	private ShapeImageView   mCardView;
	private ImageView       mCreateView;
	protected RelativeLayout  mTopView;

	private RelativeLayout mActivityView;
	private RelativeLayout mGroupView;
	private TextView mActivitySubtitle;
	private LinearLayout mActivityGroupParent;
	private LinearLayout mSearchParent;

	private ImageView       mRedPoint;
	private PullToRefreshRecyclerView mPtrfListView;
	private LinearLayout mEmptyView;

	private View mView;

	protected TrendsHomePageContract.Presenter mPresenter;

	private RecyclerView mRecyclerView;
	private TrendsHomePageAdapter mAdapter;

	private BottomPopMenu selectPicPopupWindow;

	private boolean mIsViewDestroy = false;

	private JYBusinessNoticeMainFragment.ChangeFeedCallBack mChangeFeedListener;

	//局部刷新所用到的参数
	private List<Integer> mPartPositionList = new ArrayList<>();
	/**
	 * Parallel to mPartPositionList: index i here is the row view found for the adapter position
	 * at index i there; both are refilled together by initLikeCommentViewList.
	 */
	private List<View> mPartViewList = new ArrayList<>();
	/**
	 * Adapter item count snapshotted by initLikeCommentViewList; updateLikeComment uses count - 1
	 * as the last position it may notify.
	 */
	private int count;

	/**
	 * Avatar id last passed to setHeadInfo, used to skip reloading an unchanged avatar.
	 */
	private String mPreIcon;

	/**
	 * Time in ms of the last accepted shake; starting at 0 means the first strong shake always
	 * passes the 3000 ms gap check.
	 */
	private long mShakeMillion = 0;

	private SensorManager mSensorManager;
	private SensorEventListener mSensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			int sensorType = event.sensor.getType();
			float[] values = event.values;
			if (sensorType == Sensor.TYPE_ACCELEROMETER) {
				// Accelerometer values are in m/s² and include gravity (about 9.8), so a reading
				// above 17 on any single axis needs a sharp jolt, not just tilting the phone.
				if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math.abs(values[2]) > 17)) {
					// 摇动手机切换缩略图模式，3秒内只切换一次
					long mimilis = System.currentTimeMillis();
					TNBLogUtil.info("mimilis=" + (mimilis - mShakeMillion));
					// Only accepted shakes move mShakeMillion, so the window runs from the last
					// toggle: accepted at 10000, a shake at 12500 (gap 2500) is ignored, one at
					// 13001 (gap 3001) toggles again.
					if (mimilis - mShakeMillion > 3000) {
						mShakeMillion = mimilis;
						// TrendsConfig.THUMBNAIL_TYPE is static and shared; 0 becomes 1 and any
						// other value becomes 0.
						if (TrendsConfig.THUMBNAIL_TYPE == 0) {
							TrendsConfig.THUMBNAIL_TYPE = 1;
						} else {
							TrendsConfig.THUMBNAIL_TYPE = 0;
						}
						if (mAdapter != null) {
							// A full rebind, since every visible row may render differently in the
							// other thumbnail mode.
							mAdapter.notifyDataSetChanged();
						}
					}
				}

			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int i) {

		}
	};


	@Override
	public void onPause() {
		// Stops sensor events while paused; onShow and onHiddenChanged(false) register the
		// listener again through initSensor.
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(mSensorListener);
		}
		super.onPause();
	}

	private boolean mIsFirst = true;
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (mPresenter != null) {
				// Posted on the card view's queue so the presenter refreshes the message count 200
				// ms after the fragment becomes visible.
				mCardView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPresenter.updateMessageCount();
					}
				},200);
			}
			// Re-registers the accelerometer and reapplies the theme colours each time the
			// fragment is unhidden.
			initSensor();
		} else if (mSensorManager != null) {
			mSensorManager.unregisterListener(mSensorListener);
		}
	}

	private void initSensor() {
		// getActivity() must be non-null here, so this only works while the fragment is attached.
		mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(mSensorListener,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		// changeSkin reads mTopView and mCreateView, which initFragment sets, so initSensor must
		// not run before onCreateContentView.
		changeSkin();
	}

	@Override
	public void onTabClick() {
		super.onTabClick();
		if (mPresenter != null) {
			mCardView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPresenter.updateMessageCount();
				}
			},200);
		}
	}

	@Override
	public void onTabClickAgain() {
		super.onTabClickAgain();
		if (mRecyclerView != null) {
			// After a 10 ms delay, a second tap on the tab smooth-scrolls the list back to the
			// first item.
			mRecyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mRecyclerView.smoothScrollToPosition(0);
				}
			}, 10);
		}
	}

	@Override
	protected Header onCreateHeader(RelativeLayout contentLayout) {
		Header.Builder mBuilder = new Header.Builder(getActivity(), contentLayout);
		mBuilder.setTitle(R.string.main_app_contacts);
		Header mHeader = mBuilder.build();
		// The built header is hidden; the visible top bar comes from the inflated trends_home_page
		// layout instead.
		mHeader.hideHeader();
		return mHeader;
	}

	@Override
	public void setHeadInfo(TNPFeed feed) {
		// The listener is told of the change with 1 and the feed even when the feed is null; only
		// the avatar logic below needs a non-null feed.
		if (null != mChangeFeedListener) {
			mChangeFeedListener.changeFeed(1, feed);
		}
		if (feed != null) {
			String url = feed.getAvatarId();
			// The condition reduces to "url is empty or differs from mPreIcon": with mPreIcon "a",
			// url "a" skips the load, url "b" loads, and an empty url loads every time.
			if (TextUtils.isEmpty(url) || !TextUtils.isEmpty(url) && !url.equals(mPreIcon)) {
				AvatarUtils.showAvatar(getActivity(), FeedUtils.getCardType(feed.getFeedId()), url, mCardView);
			}
			mPreIcon = url;
		}
	}

	private String getString(String title) {
		if (title.length() > 4) {
			String temp = "";
			for (int i = 4; i < title.length(); i++) {
				String tempStr = title.substring(0, i);
				if (tempStr.length() > 8 || tempStr.getBytes().length > 12) {
					break;
				}
				temp = tempStr + "...";
			}
			title = temp;
		}
		return title;
	}

	@Override
	public Activity getCurrentActivity() {
		return getActivity();
	}

	@Override
	protected View onCreateContentView() {
		mIsViewDestroy = false;
		// mViewTop is inherited from BaseFragment; it is shown on API 19 and up here and hidden
		// again by hideTopView.
		if (Build.VERSION.SDK_INT >= 19) {
			mViewTop.setVisibility(View.VISIBLE);
		}
		// Inflated without a parent; the returned view is placed by BaseFragment.
		mView = LayoutInflater.from(getActivity()).inflate(R.layout.trends_home_page, null);
		initFragment();
		return mView;
	}

	@Override
	public void onDestroyView() {
		mIsViewDestroy = true;
		super.onDestroyView();
	}

	@Override
	public void onShow() {
		super.onShow();
		initSensor();
		// An operation log and a "HomeDynamic" analytics event are sent every time the fragment is
		// shown.
		TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "DT0001", null, null, "4");
		SensorsDataUtils.track("HomeDynamic");
		if (mPresenter != null) {
			//处理card变化
			mPresenter.initCardSelector();
			//后台初始化之后显示数据
			if (mPresenter.isHasData()) {
				mPresenter.initDataList();
			}
			//判断红点
			mPresenter.refreshRedState(((MainFunctionActivity) getCurrentActivity()));
		}
	}

	private void changeSkin() {
		mTopView.setBackgroundColor(ThemeUtil.getTitleBgColor());
		mCreateView.setImageDrawable(
				ThemeUtil.getDrawableWithColor("icon_trends_home_create","title_bar_right_icon_color"));
	}

	private void initFragment() {
		mSearchParent = (LinearLayout) mView.findViewById(R.id.trends_home_page_search_parent);
		mTopView = (RelativeLayout) mView.findViewById(R.id.trends_home_page_top);
		mCreateView = (ImageView) mView.findViewById(R.id.trends_home_page_create);
		mCardView = (ShapeImageView) mView.findViewById(R.id.trends_home_page_card);
		mRedPoint = (ImageView) mView.findViewById(R.id.trends_home_page_notice_state);
		mPtrfListView = (PullToRefreshRecyclerView) mView.findViewById(R.id.trends_home_page_list);
		mEmptyView = (LinearLayout) mView.findViewById(R.id.trends_home_page_empty_view);
		mActivityGroupParent = (LinearLayout) mView.findViewById(R.id.trends_home_page_ac_group_parent);
		mActivityView = (RelativeLayout) mView.findViewById(R.id.trends_home_page_activity_rel);
		mGroupView = (RelativeLayout) mView.findViewById(R.id.trends_home_page_troup_rel);
		mActivitySubtitle = (TextView) mView.findViewById(R.id.trends_home_page_activity_subtitle);

		// AppConfig.APP_NUMBER picks the subtitle text: 1 gets one text, every other value the
		// other.
		if(AppConfig.APP_NUMBER == 1){
			mActivitySubtitle.setText("工作+生活");
		}else{
			mActivitySubtitle.setText("一起吃喝玩乐");
		}

		// The activity/group strip is removed from layout only when APP_NUMBER is 2.
		if(AppConfig.APP_NUMBER == 2){
			mActivityGroupParent.setVisibility(View.GONE);
		}else{
			mActivityGroupParent.setVisibility(View.VISIBLE);
		}


		// A new presenter is built each time the content view is created, replacing any set
		// through setPresenter; setListener and setListView below need it, since setListView hands
		// mPresenter.getListener() to the adapter.
		mPresenter = new TrendsHomePagePresenter(this);
		setListener();
		setListView();


		// mIsFirst is a fragment field, so it survives view recreation and the card/RxBus set-up
		// runs once per fragment instance; onShow repeats only the card selector and data list
		// steps.
		if (mIsFirst) {
			mIsFirst = false;
			//先初始化topView，从后台获取card
			mPresenter.initRxbusAndCard();
			//处理card变化
			mPresenter.initCardSelector();
			//后台初始化之后显示数据
			if (mPresenter.isHasData()) {
				mPresenter.initDataList();
			}
		}
	}

	@Override
	public void setFeedId(String feedId) {
		// Needs mAdapter, which setListView creates, so this is only valid after the content view
		// exists.
		mAdapter.setVisitFeedId(feedId);
	}

	@Override
	public void showRedPoint() {
		if (null != mChangeFeedListener) {
			mChangeFeedListener.showCardUnRead(1, true);
		}
		mRedPoint.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideRedPoint() {
		if (null != mChangeFeedListener) {
			mChangeFeedListener.showCardUnRead(1, false);
		}
		mRedPoint.setVisibility(View.INVISIBLE);
	}

	private void setListView() {
		// Starts with only pull-up loading; pull-down refresh stays off until
		// setRefreshEnable(true).
		mPtrfListView.setPullLoadEnabled(true);
		mPtrfListView.setPullRefreshEnabled(false);
		mPtrfListView.setScrollLoadEnabled(false);

		mRecyclerView = (RecyclerView) mPtrfListView.getRefreshableView();
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setVerticalScrollBarEnabled(true);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(manager);

		mAdapter = new TrendsHomePageAdapter(getActivity(), mPresenter.getListener());
		mRecyclerView.setAdapter(mAdapter);

		mPtrfListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				mPresenter.pullDownList();
				// The refresh indicator is closed after 1 s whatever the presenter does;
				// complete() from updateList may also close it sooner.
				mPtrfListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mPtrfListView != null) {
							mPtrfListView.onPullDownRefreshComplete();
						}
					}
				}, 1000);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				mPresenter.getPullUpList();
				mPtrfListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mPtrfListView != null) {
							mPtrfListView.onPullUpRefreshComplete();
						}
					}
				}, 1000);
			}
		});

		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
					int firstItemPosition = linearManager.findFirstVisibleItemPosition();
					// Whenever the first visible row is position 0 or 1, every scroll callback
					// asks the presenter to update the message count.
					if (firstItemPosition <= 1) {
						if (mPresenter != null) {
							mPresenter.updateMessageCount();
						}
					}
				}
				// Scrolls of 8 px or less in either direction are ignored; a slide starts only
				// when neither hide() nor show() is already running, so dy = 12 starts hiding,
				// while dy = -5 does nothing.
				if (dy > 8) {
					if (!isHide && !isShow) {
						hide();
					}
				} else if (dy < -8) {
					if (!isHide && !isShow) {
						show();
					}
				}
			}
		});
	}


	/**
	 * Current top padding of the activity/group strip, kept between -mActivityGroupHeight (fully
	 * hidden) and 0 (fully shown).
	 */
	private int height = 0;
	private boolean isHide = false;
	private boolean isShow = false;
	/**
	 * Set in setListener to 56 dp converted to pixels; hide() stops at minus this value.
	 */
	private int mActivityGroupHeight = 0;

	/**
	 * Slides the header group up by making its top padding more negative, 10 px every 10 ms, until
	 * it reaches -mActivityGroupHeight. With 56 dp at density 3 (168 px), that is 17 steps; the
	 * padding reaches -170 and is clamped to -168 on the next tick. isHide stays true until the
	 * clamp, or until show() runs, which stops the slide.
	 */
	private void hide() {
		isHide = true;
		final int left = mActivityGroupParent.getPaddingLeft();
		final int bottom = mActivityGroupParent.getPaddingBottom();
		final int right = mActivityGroupParent.getPaddingRight();
		mActivityGroupParent.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A running show() wins: the pending hide step stops and clears isHide.
				if (isShow) {
					isHide = false;
					return;
				}
				if (height <= -mActivityGroupHeight) {
					mActivityGroupParent.setPadding(left, -mActivityGroupHeight, right, bottom);
					height = -mActivityGroupHeight;
					isHide = false;
				} else {
					mActivityGroupParent.setPadding(left, height - 10, right, bottom);
					height = height - 10;
					hide();
				}
			}
		}, 10);
	}


	@Override
	public void showActivityGroup() {
		// Guards against calls before initFragment has found the strip.
		if (mActivityGroupParent != null) {
			show();
		}
	}

	/**
	 * Mirror of hide(): raises the top padding 10 px every 10 ms until height reaches 0. From -168
	 * it passes -8, steps to +2, and the next tick pins it to 0 and clears isShow; while isShow is
	 * true, onScrolled starts no new slide and any pending hide step stops.
	 */
	private void show() {
		isShow = true;
		final int left = mActivityGroupParent.getPaddingLeft();
		final int bottom = mActivityGroupParent.getPaddingBottom();
		final int right = mActivityGroupParent.getPaddingRight();
		mActivityGroupParent.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (height >= 0) {
					mActivityGroupParent.setPadding(left, 0, right, bottom);
					height = 0;
					isShow = false;
				} else {
					mActivityGroupParent.setPadding(left, height + 10, right, bottom);
					height = height + 10;
					show();
				}
			}
		}, 10);

	}

	@Override
	public void setRefreshEnable(final boolean enable) {
		mPtrfListView.setPullRefreshEnabled(enable);
		// Returning true consumes every touch, so while refresh is disabled the list cannot be
		// dragged; when enabled it returns false and touches reach the list normally.
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return !enable;
			}
		});
	}

	private void setListener() {
		mCreateView.setOnClickListener(new OnClickListenerThrottle() {
			@Override
			public void onClickBack(View view) {
				mPresenter.clickToEditor();
			}
		});
		mCardView.setOnClickListener(new OnClickListenerThrottle() {
			@Override
			public void onClickBack(View view) {
				mPresenter.clickToChangeCard(mTopView);
			}
		});
		mActivityView.setOnClickListener(new OnClickListenerThrottle() {
			@Override
			public void onClickBack(View v) {
				mPresenter.clickToActivity();	
			}
		});
		mGroupView.setOnClickListener(new OnClickListenerThrottle() {
			@Override
			public void onClickBack(View v) {
				mPresenter.clickToGroup();	
			}
		});
		mSearchParent.setOnClickListener(new OnClickListenerThrottle() {
			@Override
			public void onClickBack(View view) {
				mPresenter.toSearchActivity();
			}
		});

		// Set here so the strip height is known before the first scroll can call hide().
		mActivityGroupHeight = ScreenUtil.dp2px(56f);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mPresenter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setPresenter(TrendsHomePageContract.Presenter presenter) {
		this.mPresenter = presenter;
	}

	@Override
	public void showLoadDialog() {
		showLoadingDialog(true);
	}

	@Override
	public void dismissLoadDialog() {
		dismissLoadingDialog();
	}

	@Override
	public void updateList(List<TrendsHomePageListItem> result, boolean isPullDown) {
		// The adapter gets the new items first; on a pull-down the list then scrolls to the top
		// after 30 ms, but only if it has items, with any exception logged.
		mAdapter.update(result);
		if (isPullDown) {
			mRecyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if (mRecyclerView != null) {
							LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
							if (manager != null && manager.getItemCount() > 0) {
								mRecyclerView.smoothScrollToPosition(0);
							}
						}

					} catch (Exception e) {
						TNBLogUtil.error(e);
					}
				}
			}, 30);

		}
		complete(isPullDown);
	}

	@Override
	public void updateReplyStatus(List<TrendsHomePageListItem> result, int selectPosition) {

		// Swaps in the new item list but rebinds only the row at selectPosition.
		mAdapter.updateLikeCommentList(result);
		mAdapter.notifyItemChanged(selectPosition);
	}

	@Override
	public void updateLikeComment(List<TrendsHomePageListItem> result) {
		// Depends on initLikeCommentViewList having run first: positions index into result and
		// views are the rows captured then, updated directly without an adapter rebind.
		for (int i = 0; i < mPartPositionList.size(); i++) {
			View view = mPartViewList.get(i);
			TrendsHomePageListItem item = result.get(mPartPositionList.get(i));
			ImageView mPraiseIcon = (ImageView) view.findViewById(R.id.trends_footer_praise_img);
			TextView mPraiseNum = (TextView) view.findViewById(R.id.trends_footer_praise_num);
			TextView mCommentNum = (TextView) view.findViewById(R.id.trends_footer_comment_num);

			ToonTrends trends = item.getTrends();
			if (trends.getLikeStatus() == 0) {
				if (mPraiseIcon != null) {
					mPraiseIcon.setBackgroundResource(R.drawable.icon_trends_praise_undone);
				}
			} else {
				if (mPraiseIcon != null) {
					mPraiseIcon.setBackgroundResource(R.drawable.icon_circle_zan_done);
				}
			}
			if (mPraiseNum != null) {
				mPraiseNum.setText(DateUtil.getLikeNum(trends.getLikeCount()));
			}
			if (mCommentNum != null) {
				mCommentNum.setText(DateUtil.getCommentNum(trends.getCommentCount()));
			}
			LinearLayout mPraiseLayout = (LinearLayout) view.findViewById(R.id.trends_footer_praise);
			// The praise area is made clickable again after its counts are refreshed.
			mPraiseLayout.setClickable(true);
		}
		// The adapter's data is replaced after the direct view edits so later binds show the same
		// like and comment values.
		mAdapter.updateLikeCommentList(result);
		// Needs at least one captured position; with none, there is nothing more to rebind.
		if (mPartPositionList.isEmpty()) {
			return;
		}
		// Captured positions were added in ascending order, so the first and last entries are the
		// lowest and highest.
		int first = mPartPositionList.get(0);
		int last = mPartPositionList.get(mPartPositionList.size() - 1);
		// Also rebinds up to three neighbouring rows on each side, only those of view type 1, 3 or
		// 4 and within 0..count-1. With first 5, last 7 and count 9, it checks 4, 3, 2 above and
		// only 8 below, since 9 and 10 lie past count - 1.
		for (int i = 1; i <= 3; i++) {
			if (first - i >= 0) {
				switch (mAdapter.getItemViewType(first - i)) {
					case 1:
					case 3:
					case 4:
						mAdapter.notifyItemChanged(first - i);
						break;
					default:
						break;
				}
			}
			if (last + i <= count - 1) {
				switch (mAdapter.getItemViewType(last + i)) {
					case 1:
					case 3:
					case 4:
						mAdapter.notifyItemChanged(last + i);
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	public void initLikeCommentViewList() {
		LinearLayoutManager linearManager = null;
		RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			linearManager = (LinearLayoutManager) layoutManager;
		}
		if (linearManager != null) {
			// Snapshot used later by updateLikeComment as its upper bound.
			count = linearManager.getItemCount();
			TNBLogUtil.info("count=" + count);
			int lastItemPosition = linearManager.findLastVisibleItemPosition();
			int firstItemPosition = linearManager.findFirstVisibleItemPosition();
			TNBLogUtil.info("原:" + firstItemPosition + "   " + lastItemPosition);

			// Both lists are cleared together so their indexes stay paired.
			mPartPositionList.clear();
			mPartViewList.clear();
			// Only rows of view type 1, 3 or 4 are captured; other visible rows are skipped.
			for (int i = firstItemPosition; i <= lastItemPosition; i++) {
				switch (mAdapter.getItemViewType(i)) {
					case 1:
					case 3:
					case 4:
						try {
							// Keeps positions within the current item count; a row off screen
							// gives a null view, which is still added so the two lists keep the
							// same length.
							if (i < linearManager.getItemCount()) {
								mPartPositionList.add(i);
								View view = linearManager.findViewByPosition(i);
								TNBLogUtil.info("view==null?" + (view == null));
								mPartViewList.add(view);
							}
						} catch (Exception e) {
							TNBLogUtil.error(e);
						}
						break;
					default:
						break;
				}
			}

		}
	}

	@Override
	public View getListView() {
		return mRecyclerView;
	}

	@Override
	public void updateShowStatus(int status) {
		if (mAdapter != null) {
			mAdapter.updateShowCountStatus(status);
		}
	}

	@Override
	public void complete(boolean isPullDown) {
		// Closes whichever indicator matches the load direction; this is also called at the end of
		// updateList(result, isPullDown).
		if (isPullDown) {
			mPtrfListView.onPullDownRefreshComplete();
		} else {
			mPtrfListView.onPullUpRefreshComplete();
		}
	}

	@Override
	public void updateList(List<TrendsHomePageListItem> result) {
		mAdapter.update(result);
	}

	@Override
	public void updateMessage(List<TrendsHomePageListItem> result, int selectPosition) {
		mAdapter.updateLikeCommentList(result);
		mAdapter.notifyItemChanged(selectPosition);
	}

	@Override
	public void notifyPositionMoved(List<TrendsHomePageListItem> result, int selectPosition) {
		mAdapter.updateLikeCommentList(result);
		// Removes the row at selectPosition and rebinds everything after it: with 10 items left
		// and selectPosition 3, positions 3 through 9 (7 items) are notified.
		mAdapter.notifyItemRemoved(selectPosition);
		mAdapter.notifyItemRangeChanged(selectPosition, result.size() - selectPosition);
	}

	@Override
	public void showEmtpyView() {
		mPtrfListView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideEmptyView() {
		mPtrfListView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
	}

	@Override
	public void showHideRecommendView() {
		// The popup is built once, on first use, and reused afterwards; its single entry at
		// position 0 asks the presenter to hide the recommendation.
		if (selectPicPopupWindow == null) {
			List<String> items = new ArrayList<>();
			items.add("不感兴趣并隐藏");
			selectPicPopupWindow = new BottomPopMenu(getContext(), items, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The trace engine's enter and exit calls wrap the whole click handling so the
					// event is measured from start to end.
					NBSEventTraceEngine.onItemClickEnter(v, position, this);
					selectPicPopupWindow.dismiss();
					switch (position) {
						case 0:
							mPresenter.hideRecommend();
							break;
					}
					NBSEventTraceEngine.onItemClickExit();
				}
			}, false);
		}
		selectPicPopupWindow.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The presenter is torn down and dropped here, so the presenter-backed public methods
		// below check for null before use.
		if (mPresenter != null) {
			mPresenter.onDestroyPresenter();
			mPresenter = null;
		}
		mView = null;
		mCreateView = null;
		mCardView = null;
		mPtrfListView = null;
		mAdapter = null;
	}

	/**
	 * Hides both the inherited mViewTop strip on API 19 and up and the fragment's own top bar.
	 */
	public void hideTopView() {
		if (Build.VERSION.SDK_INT >= 19) {
			mViewTop.setVisibility(View.GONE);
		}
		if (mTopView != null) {
			mTopView.setVisibility(View.GONE);
		}
	}

	public void setChangeFeedListener(JYBusinessNoticeMainFragment.ChangeFeedCallBack listener) {
		mChangeFeedListener = listener;
	}

	/**
	 * 外界持有show的弹出
	 */
	public void showCardSelectView(View view) {
		if (mPresenter != null) {
			// Opens the card selector anchored to a view supplied by the caller rather than
			// mTopView.
			mPresenter.clickToChangeCard(view);
		}
	}

	/**
	 * 隐藏活动群
	 */
	public void hideActivityGroup() {
		if (mActivityGroupParent != null) {
			// Unlike hide(), this removes the strip from layout at once, with no padding slide.
			mActivityGroupParent.setVisibility(View.GONE);
		}
	}

	/**
	 * 去编辑页面
	 */
	public void toEditor() {
		if (mPresenter != null) {
			// Does the same as tapping the create button, for callers outside this fragment.
			mPresenter.clickToEditor();
		}
	}
}
