/*
 * Shows the details of one red packet: a header with the sender's avatar, name, remark and a
 * summary line, and a list of receivers underneath. The presenter is created in
 * initDataForActivity from the "redPacketId" intent extra. It then feeds the screen through the
 * contract's View methods: updateHead fills the header, updateListView hands receiver rows to the
 * adapter, and setViewStatus switches between the list and the empty layout. Pulling up at the
 * bottom of the list asks the presenter for more receivers using the same id. The presenter is
 * released in onDestroy.
 */
package com.syvero.toon.business.luckymoney.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.FeedProvider;
import com.syvero.toon.business.luckymoney.adapter.LuckyMoneyReceiveAndSendDetailAdapter;
import com.syvero.toon.business.luckymoney.bean.TNPGetListPacketReceiverOutput;
import com.syvero.toon.business.luckymoney.bean.TNPGetRedPacketDetailOutput;
import com.syvero.toon.business.luckymoney.contract.LuckyMoneyReceiveDetailContract;
import com.syvero.toon.business.luckymoney.presenter.LuckyMoneyReceiveAndSendDetailPresenter;
import com.syvero.toon.business.luckymoney.utils.LuckyMoneyUtils;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshBase;
import com.syvero.toon.common.ui.view.pulltorefresh.pullloadingrefresh.PullToRefreshListView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.ScreenUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.taf.beacon.model.DataUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 他人红包回执/自己发出的红包回执
 */

public class LuckyMoneyReceiveAndSendDetailActivity extends BaseTitleActivity
        implements LuckyMoneyReceiveDetailContract.View, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Codes that setViewStatus matches: -1 hides the header and the list and shows the empty
     * layout, and 0 only hides the empty layout.
     */
    public static int STATUS_NOT_NETWORK = -1;
    public static int STATUS_IS_NETWORK = 0;
    private ShapeImageView shapeImageView;
    private TextView luck_title;
    private TextView luckRemark;
    private TextView luckReceiveMoney;
    private TextView getLuckReceiveMoneyContent;
    private TextView luckWallet;
    private TextView luckTotal;
    private View headView;
    RelativeLayout title_Container;
    ImageView iv_back;
    TextView tv_title;
    private View rootView;
    private PullToRefreshListView mReceiveCrowdListView;
    private LuckyMoneyReceiveAndSendDetailAdapter mAdapter;
    private LuckyMoneyReceiveDetailContract.Presenter mPresenter;
    private ToonDisplayImageConfig options;
    private LinearLayout ll_empty, llAmountContent;
    private TextView tv_refund_content;
    private TextView tv_drable;
    LinearLayout ll_head;
    String redPacketId;
    ListView listView;
    /**
     * Kept as a field so that updateHead can set the header title again after the data arrives.
     */
    Header.Builder builder;
    /**
     * Passed to addHeaderView as the "selectable" flag, so while it stays false the header row
     * does not react to taps as a list item.
     */
    Boolean isRecv = false;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        builder = new Header.Builder(LuckyMoneyReceiveAndSendDetailActivity.this, container);
        builder.setTitle(getString(R.string.luck_money_receive_crowd_title));
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        rootView = View.inflate(this, R.layout.activity_luckymoney_receive_crowd, null);
        title_Container = (RelativeLayout) rootView.findViewById(R.id.rl_title_container);
        iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setText("红包");
        // On API 19 and above, the base header is hidden and the status bar becomes translucent.
        // The in-layout title bar is then pushed down by the status-bar height so that it does not
        // sit under the status bar. The cast requires the title container's parent to be a
        // LinearLayout.
        if (Build.VERSION.SDK_INT >= 19) {
            setHeaderVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int heightPadding = ScreenUtil.getStatusBarHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title_Container.getLayoutParams();
            layoutParams.setMargins(0, heightPadding, 0, 0);
            title_Container.setLayoutParams(layoutParams);
        }

        ll_empty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        mReceiveCrowdListView = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_receive_crowd);
        // Pull-down refresh is off and automatic loading on scroll is off, so the only way to load
        // more is the pull-up gesture, which calls onPullUpToRefresh.
        mReceiveCrowdListView.setPullRefreshEnabled(false);
        mReceiveCrowdListView.setPullLoadEnabled(true);
        mReceiveCrowdListView.setScrollLoadEnabled(false);
        mReceiveCrowdListView.setOnRefreshListener(this);
        headView = View.inflate(getContext(), R.layout.view_luckymoney_receive_head, null);
        ll_head = (LinearLayout) headView.findViewById(R.id.ll_head);
        shapeImageView = (ShapeImageView) headView.findViewById(R.id.luck_icon);
        luck_title = (TextView) headView.findViewById(R.id.luck_title);
        tv_drable = (TextView) headView.findViewById(R.id.tv_drable);
        luckRemark = (TextView) headView.findViewById(R.id.luck_remark);
        luckReceiveMoney = (TextView) headView.findViewById(R.id.luck_receive_money);
        getLuckReceiveMoneyContent = (TextView) headView.findViewById(R.id.luck_receive_money_content);
        luckWallet = (TextView) headView.findViewById(R.id.luck_wallet);
        luckTotal = (TextView) headView.findViewById(R.id.luck_total);
        llAmountContent = (LinearLayout) headView.findViewById(R.id.ll_receive_money);
        tv_refund_content = (TextView) headView.findViewById(R.id.luck_money_refund_content);

        // Gives the header list-item layout params: full width, and a height that follows its
        // content.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(lp);
        listView = mReceiveCrowdListView.getRefreshableView();
        listView.setDividerHeight(0);
        mAdapter = new LuckyMoneyReceiveAndSendDetailAdapter(this
                , new ArrayList<>());
        // Adds the header before setAdapter, because older platform versions reject addHeaderView
        // calls made after an adapter is set.
        listView.addHeaderView(headView, null, isRecv);

        listView.setAdapter(mAdapter);
        listView.setDividerHeight(0);

        // Image options that use the default person avatar while an image is loading, when its URI
        // is empty and when loading fails, caching in both memory and disk.
        options = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        return rootView;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();

    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        redPacketId = getIntent().getStringExtra("redPacketId");
        // The presenter receives this view and the packet id. The header and list are filled only
        // through the View callbacks below.
        mPresenter = new LuckyMoneyReceiveAndSendDetailPresenter(this, redPacketId, true);
    }


    @Override
    public void updateHead(TNPGetRedPacketDetailOutput head) {
        if (head != null) {
            // getFromUserId must not be null here, or equals throws before anything else is shown.
            // Both branches set the same title.
            if (!head.getFromUserId().equals(SharedPreferencesUtil.getInstance().getUserId())) {
                builder.setTitle("红包");
                builder.build();
            } else {
                builder.setTitle("红包");
                builder.build();
            }

            String fromFeedId = head.getFromFeedId();
            TNPFeed feed = null;
            // The avatar and title come from a locally known feed when one exists for the sender's
            // feed id. Otherwise the default avatar and the title carried in the packet are used.
            if (fromFeedId != null) {
                feed = FeedProvider.getInstance().getFeedById(fromFeedId);
            }

            if (feed != null) {
                AvatarUtils.showAvatar(this, fromFeedId, null, feed.getAvatarId(), shapeImageView);
                luck_title.setText(feed.getTitle());
            } else {
                shapeImageView.setImageResource(R.drawable.default_head_person132);
                luck_title.setText(head.getFromFeedTitle());
            }
            // Every numeric field arrives as a string. Integer.valueOf throws on null or
            // non-numeric text, which stops the whole header update.
            int recvType = Integer.valueOf(head.getRecvType());
            int packetType = Integer.valueOf(head.getPacketType());
            int status = Integer.valueOf(head.getStatus());
            int receiverCount = Integer.valueOf(head.getReceiverCount());
            int count = Integer.valueOf(head.getCount());
            int remainAmount = Integer.valueOf(head.getRemainAmount());
            int amount = Integer.valueOf(head.getAmount());
            String fromUserId = head.getFromUserId();
            String mUserId = SharedPreferencesUtil.getInstance().getUserId();

            // Separates the sender's own packet from someone else's. The amount block set here is
            // overridden further down by the grab-amount check.
            if (fromUserId.equals(mUserId)) {
                //自己
                llAmountContent.setVisibility(View.GONE);
                tv_refund_content.setVisibility(View.VISIBLE);
            } else {
                //他人
                llAmountContent.setVisibility(View.VISIBLE);
                tv_refund_content.setVisibility(View.VISIBLE);
            }

            // The wallet line shows only when the current user grabbed a non-zero amount. A null
            // grabAmount counts as zero.
            if (head.getGrabAmount() == null ||
                    Integer.valueOf(head.getGrabAmount()) == 0) {
                luckWallet.setVisibility(View.GONE);
            } else {
                luckWallet.setVisibility(View.VISIBLE);
            }


            // The summary text depends on packetType (1 or 2), then recvType, then status (1, 2 or
            // 3). Other combinations leave luckTotal unchanged. For example, with packetType 2,
            // recvType 2, status 1, receiverCount 3, count 5, amount 1000 and remainAmount 400,
            // the text is "已领取3/5个，共" + StringMoney2Integer(600) + "/" + StringMoney2Integer(1000)
            // + "元".
            if (packetType == 1) {
                //1.普通红包
                if (recvType == 1) {
                    //个人
                    if (!head.getFromUserId().equals(SharedPreferencesUtil.getInstance().getUserId())) {
                        //他人
                        luckTotal.setText(receiverCount + "个红包共" + LuckyMoneyUtils.StringMoney2Integer(amount) + "元");
                    } else {
                        //自己
                        if (status == 1) {
                            luckTotal.setText(LuckyMoneyUtils.StringMoney2Integer(amount) + "元等待对方领取");
                        } else if (status == 2) {
                            luckTotal.setText(count + "个红包共" + LuckyMoneyUtils.StringMoney2Integer(amount) + "元");
                        } else if (status == 3) {
                            luckTotal.setText(LuckyMoneyUtils.StringMoney2Integer(remainAmount) + "元，已过期");
                        }
                    }
                }


            } else if (packetType == 2) {
                //拼手气红包
                if (recvType == 1) {
                    if (!head.getFromUserId().equals(SharedPreferencesUtil.getInstance().getUserId())) {
                        //他人
                        luckTotal.setText(receiverCount + "个红包共" + LuckyMoneyUtils.StringMoney2Integer(amount) + "元");
                    } else {
                        //自己
                        if (status == 1) {
                            //领取中
                            luckTotal.setText("已领取" + receiverCount + "/" + count + "个，共" + LuckyMoneyUtils.StringMoney2Integer(amount - remainAmount) + "/" + LuckyMoneyUtils.StringMoney2Integer(amount) + "元");
                        } else if (status == 2) {
                            //已领取
                            luckTotal.setText(count + "个红包共" + LuckyMoneyUtils.StringMoney2Integer(amount) + "元");
                        } else if (status == 3) {
                            luckTotal.setText("已领取" + receiverCount + "/" + count + "个，共" + LuckyMoneyUtils.StringMoney2Integer(amount - remainAmount) + "/" + LuckyMoneyUtils.StringMoney2Integer(amount) + "元");
                        }
                    }
                } else if (recvType == 2) {
                    // For group packets, a type icon is attached to the right of tv_drable.
                    // Explicit bounds are needed because setCompoundDrawables draws with the
                    // bounds as given; here the width is widened by 5 px, with 5 dp of padding
                    // from the text.
                    Drawable drawable = getResources().getDrawable(R.drawable.luckmoney_type);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth() + 5, drawable.getMinimumHeight());
                    tv_drable.setCompoundDrawablePadding(ScreenUtil.dp2px(5));
                    tv_drable.setCompoundDrawables(null, null, drawable, null);
                    //群
                    if (status == 1) {
                        luckTotal.setText("已领取" + receiverCount + "/" + count + "个，共" + LuckyMoneyUtils.StringMoney2Integer(amount - remainAmount) + "/" + LuckyMoneyUtils.StringMoney2Integer(amount) + "元");
                    } else if (status == 2) {
                        //已领取
                        luckTotal.setText(count + "个红包共" + LuckyMoneyUtils.StringMoney2Integer(amount) + "元");
                    } else if (status == 3) {
                        luckTotal.setText("已领取" + receiverCount + "/" + count + "个，共" + LuckyMoneyUtils.StringMoney2Integer(amount - remainAmount) + "/" + LuckyMoneyUtils.StringMoney2Integer(amount) + "元");
                    }

                }
            }

            // Runs after the sender check, so the final visibility of the amount block depends
            // only on whether a non-zero grab amount exists.
            if (head.getGrabAmount() != null &&
                    Integer.valueOf(head.getGrabAmount()) != 0) {
                llAmountContent.setVisibility(View.VISIBLE);
                int grabAmount = Integer.valueOf(head.getGrabAmount());
                luckReceiveMoney.setText(LuckyMoneyUtils.StringMoney2Integer(grabAmount));
            } else {
                llAmountContent.setVisibility(View.GONE);
                luckReceiveMoney.setVisibility(View.GONE);
                getLuckReceiveMoneyContent.setVisibility(View.GONE);
            }

            String endTime = head.getEndTime();
            // Long.valueOf throws if endTime is null or not numeric. That ends the method before
            // the remark is set and before ll_head is made visible.
            String money = DataUtil.getDateFromLong(Long.valueOf(endTime));
            String remark = head.getRemark();
            luckRemark.setText(remark);
            String startTime = head.getStartTime();
            // The header layout becomes visible only at the end of this method, so it appears once
            // its fields are filled.
            ll_head.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void updateListView(List<TNPGetListPacketReceiverOutput> outputs) {
        // A null or empty list leaves the adapter untouched, so earlier rows stay on screen.
        if (outputs != null && outputs.size() > 0) {
            mAdapter.setNotifyData(outputs);
        }
    }

    @Override
    public void setViewStatus(int code) {
        switch (code) {
            case -1:
                headView.setVisibility(View.GONE);
                mReceiveCrowdListView.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
                break;
            case 0:
                ll_empty.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void showToast(String str) {

    }

    @Override
    public void setPresenter(LuckyMoneyReceiveDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources, and drops the reference so that it is not used
        // after the activity is destroyed.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
    /**
     * Formats epoch milliseconds as "MM-dd HH:mm" using the default locale and time zone.
     */
    public String getDateFromLong(long time) {
        String date = null;
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        date = format.format(new Date(time));
        return date;
    }
    @Override
    public void onClick(View v) {
        // Click handling is wrapped in trace enter/exit calls, and the exit call runs after the
        // switch for every view id.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the next page of receivers for the same packet id. The pull-up footer is closed
        // right after that call returns, not when new rows reach updateListView.
        mPresenter.onPullUpToRefresh(redPacketId);
        mReceiveCrowdListView.onPullUpRefreshComplete();
    }



}
