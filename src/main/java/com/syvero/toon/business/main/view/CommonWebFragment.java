/*
 * Hosts a hybrid web page inside a fragment: onCreateContentView reads an optional title and URL
 * from the arguments, builds a navigation bar view that owns the web view, wires share, title,
 * download and navigation listeners, then loads the page. The header back arrow starts hidden and
 * is shown or hidden as navigation leaves or returns to the starting URL. Both the arrow and the
 * back key step back through web history before falling back to the base fragment. onShow resets
 * the web view's cache settings each time the fragment is shown, and getUrlParams adds user and
 * feed ids only when the default page is loaded.
 */
package com.syvero.toon.business.main.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.myfocusandshare.provider.MyFocusAndShareProvider;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.configs.CommonFilePathConfig;
import com.syvero.toon.common.jump.RouterCachePool;
import com.syvero.toon.common.jump.UriParams;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.core.utils.NetWorkUtils;
import com.syvero.toon.hybrid.mwap.TNBAppSharedPref;
import com.syvero.toon.hybrid.mwap.utils.TNBLogUtil;
import com.syvero.toon.hybrid.mwap.view.TNBNavigationBarViewNew;
import com.syvero.toon.hybrid.mwap.view.TNBWebView;
import com.syvero.toon.hybrid.mwap.view.listener.TNBOnTitleChangeListener;
import com.syvero.toon.message.chat.view.ChattingShareChooseActivity;
import com.syvero.toon.third.share.bean.TNBShareContent;
import com.syvero.toon.user.skin.util.SubNativeUtil;

import java.util.List;

public class CommonWebFragment extends BaseFragment {
	public static final String LOAD_URL = "load_url";
	public TNBWebView tnbWebView;
	private boolean isHideClose = false;
	private boolean isHideShare = false;
	/**
	 * Default page, replaced only by a non-empty load_url argument; loadData compares against this
	 * exact text to decide whether query parameters are appended.
	 */
	private String loadUrl = "http://edu.portal.example/index.html";

	@Override
	protected Header onCreateHeader(RelativeLayout container) {
		Header.Builder builder = new Header.Builder(getActivity(), container);
		builder.setTitle(R.string.common_title); //设置标题栏文字
		// Steps back one page in the web history and hides the arrow once no earlier page remains,
		// so it shows only while there is somewhere to go back to.
		builder.setBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (tnbWebView != null && tnbWebView.canGoBack()) {
					tnbWebView.goBack();
					if (!tnbWebView.canGoBack()) {
						mHeader.getBackButton().setVisibility(View.GONE);
					}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		return builder.build();
	}

	@Override
	public boolean onBackPress() {
		// Consumes the back key while the web view has history, returning true so the host does
		// not close; otherwise defers to the base class.
		if (tnbWebView != null && tnbWebView.canGoBack()) {
			tnbWebView.goBack();
			if (!tnbWebView.canGoBack()) {
				mHeader.getBackButton().setVisibility(View.GONE);
			}
			return true;
		}
		return super.onBackPress();
	}

	public String mTitle;

	@Override
	protected View onCreateContentView() {
		if (getArguments() != null) {
			// The title is applied only when it is non-empty and the header already exists;
			// otherwise mTitle stays null.
			if(!TextUtils.isEmpty(getArguments().getString("title")) && mHeader!=null){
				mTitle = getArguments().getString("title");
				mHeader.setTitle(mTitle);
			}
			if (!TextUtils.isEmpty(getArguments().getString(LOAD_URL))) {
				loadUrl = getArguments().getString(LOAD_URL);
			}
		}

		RelativeLayout relativeLayout = (RelativeLayout) View.inflate(getContext(), R.layout.view_common_web_fragment, null);

		// On KitKat and later the top spacer view is made visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mViewTop.setVisibility(View.VISIBLE);
		}

		//加载自定义头部
		final TNBNavigationBarViewNew tnbNavigationBarView = new TNBNavigationBarViewNew(getActivity());
		tnbNavigationBarView.setTitleVisibility(false);//设置头部标题不可见

		//初始化后默认左上角无箭头
		mHeader.getBackButton().setVisibility(View.GONE);

		//初始化WebView
		tnbWebView = tnbNavigationBarView.getTnbWebView();

		//分享
		tnbNavigationBarView.setOnShareToonClickListener(new TNBNavigationBarViewNew.OnShareToonClickListener() {
			@Override
			public void onShareToonClick(View v, Object content) {
				// The content is cast without a type check, so it must be a TNBShareContent or
				// null; null content opens nothing.
				TNBShareContent tnbShareContent = (TNBShareContent) content;
				//分享到朋友
				if (tnbShareContent != null) {
					Intent intent = new Intent(AppContextUtils.getCurrentActivity(), ChattingShareChooseActivity.class);
					intent.putExtra("share_object", tnbShareContent);
					startActivity(intent);
				}
			}
		});

		//分享到圈子
		tnbNavigationBarView.setOnShareToonCircleClickListener(new TNBNavigationBarViewNew.OnShareToonCircleClickListener() {

			@Override
			public void onShareToonCircleClick(View v, Object content) {
				openShareActivity(content);
			}
		});

		if (isHideClose) {
			tnbNavigationBarView.hideClosed();
		}
		if (isHideShare) {
			tnbNavigationBarView.hideShare();
		}
		// Non-empty page titles go to the navigation bar; empty ones leave the previous title in
		// place.
		tnbWebView.setTitleChangeListener(new TNBOnTitleChangeListener() {
			@Override
			public void onTitleChange(String title) {
				if (!TextUtils.isEmpty(title)) {
					tnbNavigationBarView.setTitleContent(title);
				}
			}
		});

		// Downloads are handed to whichever app handles a VIEW intent for the URL; a parse or
		// start failure is logged and the download is dropped.
		tnbWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					TNBLogUtil.error(e);
				}
			}
		});

		loadData();

		tnbWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isRedirect = true;
				//当要打开的链接不以传进来的链接开头且不是toon协议时，显示左上角箭头，否则不显示
				if (TextUtils.isEmpty(url) || TextUtils.isEmpty(loadUrl) || url.startsWith(loadUrl) || url.startsWith("toon://")) {
					if(mHeader.getBackButton() != null) {
						mHeader.getBackButton().setVisibility(View.GONE);
					}
				}else {
					if(mHeader.getBackButton() != null) {
						mHeader.getBackButton().setVisibility(View.VISIBLE);
					}
				}
					//每次页面跳转时把url存到sharepreference上
					TNBAppSharedPref.getInstance(getContext()).setData("cookie_url", url);
					if(!TextUtils.isEmpty(url)) {
						//打开灰度native新页面
						if (url.startsWith("toon://")) {
							new SubNativeUtil().toToonProtocol(getActivity(), url);
							try {
								UriParams uriParams = new UriParams(Uri.parse(url));
								Object flagId = uriParams.getObject("flagId");
								String stringFlag = String.valueOf(flagId);
								RouterCachePool.putFlagId(stringFlag);
							}catch (Exception e){
								TNBLogUtil.error(e);
							}
						} else if (url.startsWith("http:") || url.startsWith("https:")) {
							// Returning false lets the web view load http and https pages itself.
							return false;
						} else {
							// Any other scheme, such as tel: or mailto:, goes to an external app
							// through a VIEW intent and hides the arrow; a missing handler is
							// logged.
							try {
								if(mHeader.getBackButton() != null) {
									mHeader.getBackButton().setVisibility(View.GONE);
								}
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								startActivity(intent);
							}catch (Exception e){
								TNBLogUtil.error(e);
							}
						}
					}else {
						//URL为空时走默认处理
						return super.shouldOverrideUrlLoading(view, url);
					}

				// Reached for toon and other non-web schemes, so the web view does not load them
				// itself.
				return isRedirect;
			}
		});
		LinearLayout linearLayout = (LinearLayout) relativeLayout.findViewById(R.id.ll_view_common_web_fragment_web);
		linearLayout.addView(tnbNavigationBarView);

		return relativeLayout;
	}

	public void loadData() {
		// Only the default page gets the user and feed query, for example the default URL plus
		// ?userid=42&feedid=-1 when no card feeds exist.
		if (TextUtils.equals(loadUrl, "http://edu.portal.example/index.html")) {
			tnbWebView.loadUrl(loadUrl + getUrlParams());
		} else {
			tnbWebView.loadUrl(loadUrl);
		}
	}

	@Override
	protected void onShow() {
		super.onShow();
		String CACHE_PATH = CommonFilePathConfig.DIR_APP_CACHE;
		WebSettings webSettings = tnbWebView.getSettings();
		// With a network, pages are always fetched fresh; offline, cached copies are used when
		// present.
		webSettings.setCacheMode(NetWorkUtils.isNetworkAvailable(getContext()) ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(CACHE_PATH);
		webSettings.setAppCachePath(CACHE_PATH);
		webSettings.setAppCacheEnabled(true);
	}

	/**
	 * 分享到Toon触发的事件
	 *
	 * @param content
	 */
	public void openShareActivity(Object content) {
		// Null content is ignored; otherwise the circle URL, image, title and feed id are passed
		// to the share-to-circle screen.
		if (content != null) {
			TNBShareContent contentTmp = (TNBShareContent) content;
			MyFocusAndShareProvider myFocusAndShareProvider = new MyFocusAndShareProvider();
			myFocusAndShareProvider.openShareToCircleActivity(getActivity(), contentTmp.getShareToonCircleUrl(),
					contentTmp.getShareToonCircleImageUrl(), contentTmp.getShareToonCircleTitle(),
					contentTmp.getmMyFeedId());
		}
	}

	protected String getUrlParams() {
		StringBuilder strBuilder = new StringBuilder();
		// Takes the first feed id of type "1", falls back to type "0", and keeps -1 when both
		// lists are null or empty; values are concatenated into the query without encoding.
		List<String> cardIds = FeedCardProvider.getInstance().getMyCardFeedIdsByType("1");
		String feedId = "-1";
		if (cardIds == null || cardIds.isEmpty()) {
			cardIds = FeedCardProvider.getInstance().getMyCardFeedIdsByType("0");
		}
		if (cardIds != null && !cardIds.isEmpty()) {
			feedId = cardIds.get(0);
		}
		strBuilder.append("?userid=" + SharedPreferencesUtil.getInstance().getUserId() + "&feedid=" + feedId);
		return strBuilder.toString();
	}
}
