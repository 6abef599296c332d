/*
 * Notice search screen that sends the trimmed input text to a presenter on every edit and shows
 * the matches in a list. onCreate reads the user's feed id from the intent, creates the presenter,
 * subscribes to RxBus intents and only then inflates the layout and wires the listeners. The
 * presenter drives the screen back through updateUI, showEmptyView, hideInputKeyboard and the open
 * methods, which forward to chat or notification providers only when their ids are non-empty. A
 * quit-group intent received over RxBus is passed to the presenter, and onDestroy tears down the
 * presenter and the subscription and nulls the views.
 */
package com.syvero.toon.message.notification.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseActivity;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.disposal.ui.ClearEditText;
import com.syvero.toon.core.utils.log.ToonLog;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.notification.adapter.NoticeCommonSearchAdapter;
import com.syvero.toon.message.notification.bean.NoticeCommonSearchBean;
import com.syvero.toon.message.notification.contract.NoticeCommonSearchContract;
import com.syvero.toon.message.notification.presenter.NoticeCommonSearchPresenter;
import com.syvero.toon.message.notification.provider.INotificationProvider;
import com.syvero.toon.user.skin.util.ToonResourcesManager;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NoticeCommonSearchActivity extends BaseActivity implements NoticeCommonSearchContract.View {

    private static final String TAG = NoticeCommonSearchActivity.class.getSimpleName();

    private RecyclerView mRvList;
    private View mEmptyView;

    private ClearEditText mEtInput;
    private NoticeCommonSearchAdapter mAdapter;
    private NoticeCommonSearchContract.Presenter mPresenter;

    private InputMethodManager mInputMethodManager;
    /**
     * Held so onDestroy can end the RxBus subscription opened in initRxBus.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null when the intent lacks the extra, and the null is still passed to
        // setCurFeedId.
        String myFeedId = null;
        if (getIntent() != null) {
            myFeedId = getIntent().getStringExtra(CommonConfig.MY_FEED_ID);
        }

        mPresenter = new NoticeCommonSearchPresenter(this);
        mPresenter.setCurFeedId(myFeedId);

        // Subscribed after the presenter exists, since the handler drops events while mPresenter
        // is null.
        initRxBus();

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        setContentView(getContainerView());
        initListener();
    }

    private View getContainerView() {
        View contentView = View.inflate(this, R.layout.activity_notice_common_search, null);

        contentView.findViewById(R.id.tv_notice_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEtInput = (ClearEditText) contentView.findViewById(R.id.et_notice_search_input);
        mRvList = (RecyclerView) contentView.findViewById(R.id.lv_notice_search_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NoticeCommonSearchAdapter(this);
        mRvList.setAdapter(mAdapter);

        mEmptyView = contentView.findViewById(R.id.notice_search_empty);
        // The empty-state text is resolved from this code through ToonResourcesManager rather than
        // a string resource id.
        fillEmptyView("communication_321_001", mEmptyView);
        return contentView;
    }

    /**
     * 填充搜索结果为空时的提示视图
     */
    private void fillEmptyView(String code, View view) {
        // A null view is skipped; the image and text children are assumed to exist once the view
        // is present.
        if (view != null) {
            ((ImageView) view.findViewById(R.id.iv_base_empty_bg)).setImageResource(R.drawable.icon_empty_search);
            TextView textView = (TextView) view.findViewById(R.id.tv_base_empty_bg);
            textView.setText(ToonResourcesManager.getInstance(this).getString(code));
        }
    }

    private void initListener() {
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard, because searching already happens on
                // each text change; returning false leaves the rest of the editor handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideInputKeyboard();
                }
                return false;
            }
        });

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the input hides the list and shows the empty view instead of querying.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    showEmptyView(false, true);
                    return;
                }
                if (mPresenter != null) {
                    // Input of only spaces passes the empty check and reaches start as an empty
                    // string after trim.
                    mPresenter.start(s.toString().trim());
                }
            }
        });

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPresenter != null) {
                    // The adapter position is forwarded unchanged; the presenter maps it to its
                    // own result list.
                    mPresenter.gotoNextPage(position);
                }
            }
        });

        mRvList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change, including the return to idle, hides the keyboard.
                hideInputKeyboard();
            }
        });
    }

    @Override
    public void updateUI(List<NoticeCommonSearchBean> dataList) {
        // mRvList is null once onDestroy has run, so late results are dropped.
        if (mRvList == null || dataList == null) {
            return;
        }
        // Any non-null list, even an empty one, shows the list and hides the empty view.
        showEmptyView(true, false);
        mAdapter.replaceList(dataList);
    }

    @Override
    public void setPresenter(NoticeCommonSearchContract.Presenter presenter) {
        // A null presenter is ignored, keeping the one created in onCreate.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        showInputKeyboard();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
        // Views and the input manager are nulled so callbacks arriving after destruction hit the
        // null checks in updateUI and the keyboard timer.
        mRvList = null;
        mAdapter = null;
        mEmptyView = null;
        mEtInput = null;
        mInputMethodManager = null;
        super.onDestroy();
    }

    private void showInputKeyboard() {
        // Shows the keyboard 500 ms later on the Timer's background thread; cancel inside run ends
        // the timer after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // Null after onDestroy, so a timer firing late does nothing.
                if (mInputMethodManager != null) {
                    mInputMethodManager.showSoftInput(mEtInput, 0);
                }
            }
        }, 500);
    }

    @Override
    public void hideInputKeyboard() {
        if (mInputMethodManager != null) {
            // Uses the input field's window token, so the field must still exist when this is
            // called.
            mInputMethodManager.hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
        }
    }

    @Override
    public void showEmptyView(boolean isListVisible, boolean isVisible) {
        if (isListVisible) {
            mRvList.setVisibility(View.VISIBLE);
        } else {
            mRvList.setVisibility(View.GONE);
        }

        if (isVisible) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void openChatSingleDetail(IChatProvider chatProvider, String myCardUserFeedId, String targetCardUserFeedId) {
        // Both feed ids must be non-empty; note the provider takes the target id before the user's
        // own.
        if (chatProvider != null && !TextUtils.isEmpty(myCardUserFeedId)
                && !TextUtils.isEmpty(targetCardUserFeedId)) {
            chatProvider.openChatSingle(this, targetCardUserFeedId, myCardUserFeedId);
        }
    }

    @Override
    public void openChatGroupDetail(IChatProvider chatProvider, String myFeedId) {
        if (chatProvider != null && !TextUtils.isEmpty(myFeedId)) {
            // The second argument is passed as null; only the user's feed id is checked.
            chatProvider.openChatGroup(this, null, myFeedId);
        }
    }

    @Override
    public void openCatalogShellDetail(INotificationProvider notificationProvider, String sessionId, String catalogId, String appId) {
        // Only the session id is required; catalogId and appId may be empty and are passed through
        // as given.
        if (notificationProvider != null && !TextUtils.isEmpty(sessionId)) {
            notificationProvider.openCatalogShellBySessionId(NoticeCommonSearchActivity.this, sessionId, catalogId, appId);
        }
    }

    @Override
    public void openGroupDynamicsDetail(IChatProvider chatProvider, String myFeedId, String conversationId) {
        // Both ids must be non-empty; the conversation id comes before the user's feed id in the
        // provider call.
        if (chatProvider != null && !TextUtils.isEmpty(myFeedId)
                && !TextUtils.isEmpty(conversationId)) {
            chatProvider.openGroupDynamics(this, conversationId, myFeedId);
        }
    }



    /**
     * Listens for every Intent posted on RxBus and handles them on the main thread; only ones
     * flagged as a quit from a group chat reach the presenter.
     */
    private void initRxBus() {
        mSubscription = RxBus.getInstance()
                .toObservable(Intent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        if (intent == null || mPresenter ==null) return;
                        /**
                         * 退群后通过Rxbus传回的数据
                         */
                        boolean isQuitChatGroup = intent.getBooleanExtra("isFinishChat", false);
                        if(isQuitChatGroup) {
                            String chatId = intent.getStringExtra("quitGroupChatId");
                            // The chat id may be null if the extra is missing; the presenter
                            // receives it as is.
                            mPresenter.handleQuitChatGroup(chatId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends the RxJava subscription, so later quit-group events are no
                        // longer received after this is logged.
                        ToonLog.log_e(TAG, Arrays.toString(throwable.getStackTrace()));
                    }
                });
    }

}
