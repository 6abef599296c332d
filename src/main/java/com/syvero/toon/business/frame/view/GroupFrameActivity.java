/*
 * Builds a group's frame from three requests that start together and fill GroupFrameFFView as each
 * answer arrives: the group's feed and record, its member list, and its registered apps. The
 * member results also decide which of the user's cards counts as the visitor. That card, kept in
 * mVisitFeedId, is then used for member frames, the member list and joining. Joining sends one
 * request and then reloads the members. Every subscription goes into mSubscriptions, which
 * onDestroy ends, and every failure shows a prompt through showError.
 */
package com.syvero.toon.business.frame.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.BasicProvider;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.business.basicmodule.group.contract.IGroupProvider;
import com.syvero.toon.business.basicmodule.group.mutual.OpenGroupAssist;
import com.syvero.toon.business.basicmodule.group.presenter.FeedGroupProvider;
import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.business.frame.contract.IFrameProvider;
import com.syvero.toon.business.frame.utils.JYPluginClickListener;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.TNPGroupService;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.toontnp.group.TNPGetGroupInput;
import com.syvero.toon.common.toontnp.group.TNPGetListGroupInputForm;
import com.syvero.toon.common.toontnp.group.TNPGroupMember;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberInput;
import com.syvero.toon.common.toontnp.group.TNPGroupMemberListOutput;
import com.syvero.toon.common.toontnp.group.TNPGroupOutput;
import com.syvero.toon.common.toontnp.group.TNPGroupOutputForm;
import com.syvero.toon.common.toontnp.plugin.TNPGetListRegisterAppOutput;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.ui.view.RippleView;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * A group's frame, as seen by one of the user's cards (extra visitFeedId, may be none): its cover,
 * avatar, name and intro (GroupFrameFFView), its members with the leader first, its apps and a
 * button to join it. The arrow opens the group's information, the member row its member list, a
 * member that member's frame; a member's card also reaches the group's settings.
 */
public class GroupFrameActivity extends BaseTitleActivity {

    /** the join method of a group whose leader approves each request (ChooseJoinModeActivity) */
    private static final int ENROLL_APPROVE = 2;

    /** the permission type of the group's leader */

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Created in onCreateContentView. setViewListener and every loader write to it, so they depend
     * on that call having run first.
     */
    private GroupFrameFFView mFrameView;
    /**
     * The card the user looks with, or null for none. showMembers and a successful join can fill
     * it later, and the click handlers read it at the moment of the tap.
     */
    private String mVisitFeedId;
    private String mGroupFeedId;
    /**
     * The group's name from loadGroup, null until that answer arrives. It labels the member list
     * and the way back from a member's frame.
     */
    private String mGroupTitle;
    /**
     * The join method from the group record, or 0 when no record came back. Only ENROLL_APPROVE
     * changes the join prompt.
     */
    private int mEnrollType;

    @Override
    public void initDataFromFront() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mVisitFeedId = extras.getString(FrameConfig.VISIT_FEED_ID);
            mGroupFeedId = extras.getString(FrameConfig.BE_VISIT_FEED_ID);
        }
        // Only "-1" becomes null here; any other value, including an empty one, is kept as the
        // visiting card.
        if ("-1".equals(mVisitFeedId)) {
            mVisitFeedId = null;
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        // No Header is built for this page.
        return null;
    }

    @Override
    public View onCreateContentView() {
        mFrameView = new GroupFrameFFView(this);
        return mFrameView.initView();
    }

    @Override
    public void setViewListener() {
        // A completed ripple on the join button starts joinGroup.
        mFrameView.setJoinGroupChat(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                joinGroup();
            }
        });
        mFrameView.openGroupMember(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member list opens with the visiting card and title as they stand at tap
                // time, so before loadGroup answers, the title is null.
                new OpenGroupAssist().openGroupMembersActivity(GroupFrameActivity.this, mVisitFeedId, mGroupFeedId,
                        0, 2, mGroupTitle, "frame", false);
            }
        });
    }

    @Override
    public void initDataForActivity() {
        // The three requests are independent, and their answers can come in any order.
        loadGroup();
        loadMembers();
        loadApps();
    }

    private void loadGroup() {
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        IGroupProvider groupProvider = PublicProviderUtils.getProvider(IGroupProvider.class);
        TNPGetGroupInput group = new TNPGetGroupInput();
        group.setFeedId(mGroupFeedId);
        TNPGetListGroupInputForm input = new TNPGetListGroupInputForm();
        input.setFeedList(Collections.singletonList(group));
        // zip emits once both the feed and the group list have answered. An error from either goes
        // to onError, and nothing is drawn.
        Subscription subscription = Observable.zip(feedProvider.obtainFeed(mGroupFeedId),
                groupProvider.getListGroup(input),
                new Func2<TNPFeed, TNPGroupOutput, Object[]>() {
                    @Override
                    public Object[] call(TNPFeed feed, TNPGroupOutput output) {
                        // The request names one group, so only the first form is used. A null or
                        // empty list leaves form null, and the view then gets a null group type.
                        TNPGroupOutputForm form = output.getList() == null || output.getList().isEmpty()
                                ? null : output.getList().get(0);
                        return new Object[]{feed, form};
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object[]>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(Object[] group) {
                        TNPFeed feed = (TNPFeed) group[0];
                        TNPGroupOutputForm form = (TNPGroupOutputForm) group[1];
                        mGroupTitle = feed.getTitle();
                        // With no form the enroll type falls back to 0, which is not
                        // ENROLL_APPROVE, so a later join reports the group as joined.
                        mEnrollType = form == null ? 0 : form.getEnrollType();
                        mFrameView.setFeedData(form == null ? null : form.getGroupType(), feed, form,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The arrow opens the group's information with the
                                        // visiting card that is current at tap time.
                                        new OpenGroupAssist().openGroupInfo(GroupFrameActivity.this, mVisitFeedId,
                                                mGroupFeedId, 0);
                                    }
                                });
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void loadMembers() {
        TNPGroupMemberInput input = new TNPGroupMemberInput();
        input.setFeedId(mGroupFeedId);
        Subscription subscription = TNPGroupService.getGroupMembers(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPGroupMemberListOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(TNPGroupMemberListOutput output) {
                        // A null member list is drawn as an empty one.
                        showMembers(output.getList() == null ? new ArrayList<TNPGroupMember>() : output.getList());
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void showMembers(List<TNPGroupMember> members) {
        List<String> feedIds = new ArrayList<>();
        String myMemberCard = null;
        // One pass collects every member card in order, marks each member that has the leader
        // permission, and finds the first member card that is one of the user's own.
        for (TNPGroupMember member : members) {
            feedIds.add(member.getCardFeedId());
            if (FeedGroupProvider.PERMISSION_LEADER.equals(member.getPermissionType())) {
                mFrameView.showMasterShapeView(member.getCardFeedId(), mVisitFeedId);
            }
            // With two of the user's cards in the group, for example A and then B, only A is
            // picked, because the check stops once myMemberCard is set.
            if (myMemberCard == null && BasicProvider.getInstance().isMyCard(member.getCardFeedId())) {
                myMemberCard = member.getCardFeedId();
            }
        }
        mFrameView.showMemberNum(getString(R.string.frame_group_member_count, members.size()));
        if (myMemberCard != null) {
            // A visiting card given by the caller is kept. Only when there is none does the user's
            // member card take its place, and later member taps and joins then use it.
            if (mVisitFeedId == null) {
                mVisitFeedId = myMemberCard;
            }
            // The settings entry opens with the member card itself, not with mVisitFeedId, so it
            // always acts as a member of the group.
            final String settingCard = myMemberCard;
            mFrameView.onRightIconClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new OpenGroupAssist().openGroupSetting(GroupFrameActivity.this, settingCard, mGroupFeedId, 0, 0);
                }
            });
        }
        // With no members the view gets an empty list and no click listener, and no feed request
        // is sent.
        if (feedIds.isEmpty()) {
            mFrameView.setGroupMember(new ArrayList<TNPFeed>(), null);
            return;
        }
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        Subscription subscription = feedProvider.obtainFeedList(feedIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPFeed>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(final List<TNPFeed> feeds) {
                        mFrameView.setGroupMember(feeds, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The tapped feed is read from the adapter, so the index matches
                                // the feeds the grid shows rather than the member order.
                                TNPFeed member = (TNPFeed) parent.getItemAtPosition(position);
                                IFrameProvider frameProvider = PublicProviderUtils.getProvider(IFrameProvider.class);
                                // The member's frame opens through the frame provider, which picks
                                // the group or card screen, with the group's name as its back
                                // label.
                                frameProvider.openFrame(GroupFrameActivity.this, mVisitFeedId, member.getFeedId(),
                                        mGroupTitle);
                            }
                        });
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void loadApps() {
        IAppProvider appProvider = PublicProviderUtils.getProvider(IAppProvider.class);
        // Asks for the apps registered to the group card.
        Subscription subscription = appProvider.getRegisteredAppList(mGroupFeedId, null, IAppProvider.GROUPCARD, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPGetListRegisterAppOutput>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(List<TNPGetListRegisterAppOutput> apps) {
                        // The click listener gets the visiting card that is current when the app
                        // list arrives; a card that showMembers picks afterwards does not reach
                        // it.
                        mFrameView.setPluginData(apps, null, new JYPluginClickListener(GroupFrameActivity.this, apps,
                                "2", "2", mVisitFeedId, mGroupFeedId, null));
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Joins the group with the card that looks, or else the user's first card.
     */
    private void joinGroup() {
        // Starts from the visiting card. When it is null, the first of the user's cards is taken.
        String cardFeedId = mVisitFeedId;
        String cardName = null;
        List<TNPFeed> myCards = BasicProvider.getInstance().getAllMyCards(true);
        for (TNPFeed card : myCards) {
            // For example, with cards A and B and no visiting card the loop takes A, and with
            // visiting card B it takes B. With a visiting card that is not among them, nothing
            // matches.
            if (cardFeedId == null || TextUtils.equals(cardFeedId, card.getFeedId())) {
                cardFeedId = card.getFeedId();
                cardName = card.getTitle();
                break;
            }
        }
        // No match, no cards, or a matched card with a null title leaves cardName null, and the
        // join stops with a prompt.
        if (cardName == null) {
            ToastUtil.showTextViewPrompt(getString(R.string.frame_group_no_card));
            return;
        }
        final String joinedCard = cardFeedId;
        TNPGroupMemberInput input = new TNPGroupMemberInput();
        input.setFeedId(mGroupFeedId);
        input.setCardFeedId(cardFeedId);
        input.setCardName(cardName);
        Subscription subscription = TNPGroupService.joinGroup(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // After a successful request the joined card becomes the visitor, the
                        // prompt follows the join method, and the members are loaded again.
                        mVisitFeedId = joinedCard;
                        ToastUtil.showTextViewPrompt(getString(mEnrollType == ENROLL_APPROVE
                                ? R.string.frame_group_applied : R.string.frame_group_joined));
                        loadMembers();
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void showError(Throwable e) {
        // An RxError carrying a message shows that message. Any other error, or an RxError without
        // a message, shows the generic network prompt.
        if (e instanceof RxError && ((RxError) e).errorMessage != null) {
            ToastUtil.showTextViewPrompt(((RxError) e).errorMessage);
        } else {
            ToastUtil.showTextViewPrompt(getString(R.string.net_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Ends every request still running, so no callback reaches the view after the page is
        // gone. A subscription added after this is ended at once by the closed
        // CompositeSubscription.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
