package com.syvero.toon.business.frame.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.company.provider.IComProvider;
import com.syvero.toon.business.frame.adapter.FrameAppPluginAdapter;
import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.business.frame.utils.JYPluginClickListener;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.card.TNPGetListCardResult;
import com.syvero.toon.common.toontnp.company.OrgCardEntity;
import com.syvero.toon.common.toontnp.company.StaffCardEntity;
import com.syvero.toon.common.toontnp.company.TNPFeedIdStrInputForm;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.plugin.TNPGetListRegisterAppOutput;
import com.syvero.toon.common.toontnp.plugin.TNPGetListToonAppInput;
import com.syvero.toon.common.toontnp.plugin.TNPToonAppListOutput;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.NoScrollGridView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.ConvertImageUrlUtil;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * The frame of a personal, company or staff card, as seen by one of the user's cards (extra
 * visitFeedId, may be none): the card's cover, avatar, name and intro, the details of a personal
 * card (intro, school, occupation, where it lives) and the card's apps, its recommended apps
 * first; a tap on an app opens it. The back button carries the label the caller gave (backTitle).
 */
public class CardFrameActivity extends BaseTitleActivity {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private final ToonDisplayImageConfig mBackgroundOptions = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.bg_basic_info_default_background)
            .showImageForEmptyUri(R.drawable.bg_basic_info_default_background)
            .showImageOnFail(R.drawable.bg_basic_info_default_background)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    private String mVisitFeedId;
    private String mFeedId;
    private String mBackTitle;
    private ImageView mBackground;
    private ImageView mAvatar;
    private TextView mTitle;
    private TextView mSubtitle;
    private LinearLayout mInfo;
    private View mAppsLayout;
    private NoScrollGridView mApps;

    @Override
    public void initDataFromFront() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mVisitFeedId = extras.getString(FrameConfig.VISIT_FEED_ID);
            mFeedId = extras.getString(FrameConfig.BE_VISIT_FEED_ID);
            mBackTitle = extras.getString(FrameConfig.BACK_TITLE);
        }
        if ("-1".equals(mVisitFeedId)) {
            mVisitFeedId = null;
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(this, headerLayout)
                .setBackButton(mBackTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();
    }

    @Override
    public View onCreateContentView() {
        View content = View.inflate(this, R.layout.activity_card_frame, null);
        mBackground = (ImageView) content.findViewById(R.id.iv_card_frame_background);
        mAvatar = (ImageView) content.findViewById(R.id.siv_card_frame_avatar);
        mTitle = (TextView) content.findViewById(R.id.tv_card_frame_title);
        mSubtitle = (TextView) content.findViewById(R.id.tv_card_frame_subtitle);
        mInfo = (LinearLayout) content.findViewById(R.id.ll_card_frame_info);
        mAppsLayout = content.findViewById(R.id.ll_card_frame_apps);
        mApps = (NoScrollGridView) content.findViewById(R.id.gv_card_frame_apps);
        return content;
    }

    @Override
    public void initDataForActivity() {
        loadFeed();
        String cardType = FeedUtils.getCardType(mFeedId);
        if (FeedUtils.TYPE_ORG.equals(cardType) || FeedUtils.TYPE_STAFF.equals(cardType)) {
            loadCompanyBackground(cardType);
        } else {
            loadCard();
        }
        loadApps();
    }

    private void loadFeed() {
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        subscribe(feedProvider.obtainFeed(mFeedId), new Shown<TNPFeed>() {
            @Override
            void show(TNPFeed feed) {
                getHeader().setTitle(feed.getTitle());
                mTitle.setText(feed.getTitle());
                mSubtitle.setText(feed.getSubtitle());
                AvatarUtils.showAvatar(CardFrameActivity.this, feed.getFeedId(), null, feed.getAvatarId(), mAvatar);
            }
        });
    }

    private void loadCard() {
        ICardProvider cardProvider = PublicProviderUtils.getProvider(ICardProvider.class);
        subscribe(cardProvider.getListCard(mFeedId), new Shown<List<TNPGetListCardResult>>() {
            @Override
            void show(List<TNPGetListCardResult> cards) {
                if (cards.isEmpty()) {
                    return;
                }
                TNPGetListCardResult card = cards.get(0);
                showBackground(card.getBackgroundId());
                addInfo(R.string.frame_card_summary, card.getSummary());
                addInfo(R.string.frame_card_school, card.getSchool());
                addInfo(R.string.frame_card_occupation, card.getOccupation());
                addInfo(R.string.frame_card_live_place, card.getLivePlace());
            }
        });
    }

    private void loadCompanyBackground(String cardType) {
        IComProvider comProvider = PublicProviderUtils.getProvider(IComProvider.class);
        TNPFeedIdStrInputForm input = new TNPFeedIdStrInputForm();
        input.setFeedIdStr(mFeedId);
        if (FeedUtils.TYPE_ORG.equals(cardType)) {
            subscribe(comProvider.getListOrgCard(input), new Shown<OrgCardEntity>() {
                @Override
                void show(OrgCardEntity card) {
                    showBackground(card.getBackgroundId());
                }
            });
        } else {
            subscribe(comProvider.getListStaffCard(input), new Shown<StaffCardEntity>() {
                @Override
                void show(StaffCardEntity card) {
                    showBackground(card.getBackgroundId());
                }
            });
        }
    }

    /**
     * The card's recommended apps, then its registered apps.
     */
    private void loadApps() {
        IAppProvider appProvider = PublicProviderUtils.getProvider(IAppProvider.class);
        TNPGetListToonAppInput input = new TNPGetListToonAppInput();
        input.setFeedId(mFeedId);
        Observable<List<Object>> apps = Observable.zip(appProvider.getListToonApp(this, input),
                appProvider.getRegisteredAppList(mFeedId, null, 0, null),
                new Func2<TNPToonAppListOutput, List<TNPGetListRegisterAppOutput>, List<Object>>() {
                    @Override
                    public List<Object> call(TNPToonAppListOutput toonApps, List<TNPGetListRegisterAppOutput> registered) {
                        List<Object> all = new ArrayList<>();
                        if (toonApps.getList() != null) {
                            all.addAll(toonApps.getList());
                        }
                        all.addAll(registered);
                        return all;
                    }
                });
        subscribe(apps, new Shown<List<Object>>() {
            @Override
            void show(List<Object> all) {
                mAppsLayout.setVisibility(all.isEmpty() ? View.GONE : View.VISIBLE);
                mApps.setAdapter(new FrameAppPluginAdapter(CardFrameActivity.this, all, null, 3));
                mApps.setOnItemClickListener(new JYPluginClickListener(CardFrameActivity.this, all, "1", "3",
                        mVisitFeedId, mFeedId, null));
            }
        });
    }

    private void showBackground(String backgroundId) {
        ToonImageLoader.getInstance().displayImage(ConvertImageUrlUtil.convertUrlByExpress(backgroundId, "_700_700_90_0"),
                mBackground, mBackgroundOptions);
    }

    private void addInfo(int label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        View row = View.inflate(this, R.layout.item_card_frame_info, null);
        ((TextView) row.findViewById(R.id.tv_card_frame_info_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_card_frame_info_value)).setText(value);
        mInfo.addView(row);
        mInfo.setVisibility(View.VISIBLE);
    }

    private <T> void subscribe(Observable<T> data, final Shown<T> shown) {
        Subscription subscription = data
                .filter(new Func1<T, Boolean>() {
                    @Override
                    public Boolean call(T t) {
                        return t != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showTextViewPrompt(getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(T t) {
                        shown.show(t);
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Shows one answer on the screen.
     */
    private abstract static class Shown<T> {
        abstract void show(T data);
    }

    @Override
    protected void onDestroy() {
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
