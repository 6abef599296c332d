/*
 * Reads the group id and the joining card from the arguments when the content view is built and
 * shows the group id at once. If the provider returns the group's info, the id is replaced by the
 * group's name. The button runs join(). On success it stores the card as a member of the group,
 * reloads the name, opens the group chat and finishes the host activity with RESULT_OK; on failure
 * it shows a toast.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatMember;
import com.syvero.toon.common.toontnp.chat.TNPGroupChatInput;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The page to join a group chat the user is not in yet (from a QR code or a link), opened with
 * the group chat's id ("group_id"), the user's card that joins (INVITE_SOURCE_FEED_ID) and how
 * (JOIN_CHAT_GROUP_TYPE, 1 by itself): it shows the group chat's name and joins it on the button,
 * then opens the group chat.
 */
public class ChatGroupJoinByQrCodeFragment extends BaseFragment {

    /**
     * Public so openers can put the joining card's feed id under the same key that
     * onCreateContentView reads.
     */
    public static final String INVITE_SOURCE_FEED_ID = "invite_source_feed_id";

    public static final String JOIN_CHAT_GROUP_TYPE = "join_chat_group_type";

    /**
     * Group chat id from "group_id"; loading and joining both do nothing while it is empty.
     */
    private String mGroupId;

    private String mMyFeedId;

    /**
     * Kept so the asynchronous info callback can set the name after the view is built.
     */
    private TextView mNameView;

    @Override
    protected Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(getActivity(), headerLayout);
        builder.setTitle(R.string.chat_join_group_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return builder.build();
    }

    @Override
    protected View onCreateContentView() {
        // Arguments are read here, not in the header, so mGroupId and mMyFeedId exist only once
        // the content view has been built.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mGroupId = arguments.getString("group_id");
            mMyFeedId = arguments.getString(INVITE_SOURCE_FEED_ID);
        }
        View view = View.inflate(getActivity(), R.layout.fragment_chat_join_group, null);
        mNameView = (TextView) view.findViewById(R.id.tv_join_group_name);
        // Placeholder until loadGroupChat returns the name; it stays the id if that request fails.
        mNameView.setText(mGroupId);
        view.findViewById(R.id.btn_join_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join();
            }
        });
        loadGroupChat();
        return view;
    }

    /**
     * Fetches the group's info by id and writes its name into mNameView; failures are ignored, so
     * the id stays shown. Runs once when the view is built and again after a successful join.
     */
    private void loadGroupChat() {
        IGroupMemberProvider groupProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
        if (groupProvider == null || TextUtils.isEmpty(mGroupId)) {
            return;
        }
        TNPGroupChatInput input = new TNPGroupChatInput();
        input.setGroupChatId(mGroupId);
        groupProvider.obtainGroupChatInfoById(input, new ModelListener<TNPFeedGroupChat>() {
            @Override
            public void onSuccess(TNPFeedGroupChat data) {
                if (data != null && mNameView != null) {
                    mNameView.setText(data.getGroupName());
                }
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }

    private void join() {
        final IGroupMemberProvider groupProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
        // Needs a provider, a group id and a feed id; otherwise it returns without a dialog or a
        // message.
        if (groupProvider == null || TextUtils.isEmpty(mGroupId) || TextUtils.isEmpty(mMyFeedId)) {
            return;
        }
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        // The card is looked up locally for its title and avatar. If it is unknown, the join
        // request carries a null title and the stored member has no nickname or head image.
        final TNPFeed myFeed = feedProvider == null ? null : feedProvider.getFeedById(mMyFeedId);
        showLoadingDialog(true);
        // The provider's implementation takes the group chat first, then the card and its title.
        groupProvider.joinChatGroup(mGroupId, mMyFeedId, myFeed == null ? null : myFeed.getTitle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<MetaBean, Object>>() {
                    @Override
                    public void call(Pair<MetaBean, Object> result) {
                        dismissLoadingDialog();
                        TNPFeedGroupChatMember me = new TNPFeedGroupChatMember();
                        me.setFeedId(mMyFeedId);
                        if (myFeed != null) {
                            me.setNickname(myFeed.getTitle());
                            me.setHeadImage(myFeed.getAvatarId());
                        }
                        // Stores the joined card as a member of the group through the provider.
                        groupProvider.addGroupChatMember(me, mGroupId);
                        loadGroupChat();
                        Activity activity = getActivity();
                        IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
                        // Without an attached activity or a chat provider, the page stays open
                        // after a successful join, with the dialog already dismissed.
                        if (activity != null && chatProvider != null) {
                            chatProvider.openChatGroup(activity, mMyFeedId, mGroupId);
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        // Guards getString against a detached fragment.
                        if (getActivity() != null) {
                            ToastUtil.showTextViewPrompt(getString(R.string.chat_join_group_fail));
                        }
                    }
                });
    }
}
