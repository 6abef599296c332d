/*
 * Reads a create or a join request from the fragment arguments, fills one shared layout from
 * whichever is present, and on the button runs create() or join() through the group member
 * provider. The arguments are read only in onCreateHeader, so the content view and the click
 * handler depend on that step having run first. Both flows show a loading dialog. On success they
 * end in done(), which opens the group chat and finishes the host activity with RESULT_OK carrying
 * the group id; on failure they show a toast.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.toontnp.chat.TNPCreateGroupChatInput;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatMember;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.bean.ChatCreateGroupBean;
import com.syvero.toon.message.chat.bean.ChatCreateGroupMemberBean;
import com.syvero.toon.message.chat.bean.ChatJoinGroupBean;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The page that creates a group chat ("toon_create_chat_group", a ChatCreateGroupBean) or joins
 * one ("toon_join_chat_group", a ChatJoinGroupBean), titled "toon_title": it shows the group chat
 * and its members or the card that joins, and does it on the button. The group chat made or
 * joined opens, and the opener gets RESULT_OK with its id ("groupChatId").
 */
public class ChatActivityJoinGroupChatFragment extends BaseFragment {

    /**
     * Set when the arguments carry a create request; every branch in this class checks it before
     * mJoinBean, so it wins when both are present.
     */
    private ChatCreateGroupBean mCreateBean;

    /**
     * Join request from the arguments; used only when mCreateBean is null.
     */
    private ChatJoinGroupBean mJoinBean;

    /**
     * Optional header title; when empty the header falls back to the create or join title string.
     */
    private String mTitle;

    @Override
    protected Header onCreateHeader(RelativeLayout headerLayout) {
        // Without arguments all three fields stay null: the layout shows no texts and the button
        // does nothing.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCreateBean = (ChatCreateGroupBean) arguments.getSerializable("toon_create_chat_group");
            mJoinBean = (ChatJoinGroupBean) arguments.getSerializable("toon_join_chat_group");
            mTitle = arguments.getString("toon_title");
        }
        Header.Builder builder = new Header.Builder(getActivity(), headerLayout);
        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        } else {
            // With no title and no create bean the join title is used, even when mJoinBean is also
            // null.
            builder.setTitle(mCreateBean != null ? R.string.chat_create_group_title : R.string.chat_join_group_title);
        }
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
        View view = View.inflate(getActivity(), R.layout.fragment_chat_create_group, null);
        TextView name = (TextView) view.findViewById(R.id.tv_create_group_name);
        TextView members = (TextView) view.findViewById(R.id.tv_create_group_members);
        Button action = (Button) view.findViewById(R.id.btn_create_group);
        if (mCreateBean != null) {
            name.setText(mCreateBean.getGroupName());
            // Joins member names with the ideographic comma and falls back to the feed id for a
            // member with no name; e.g. members named A and B plus an unnamed one with feed id f3
            // give "A、B、f3".
            StringBuilder names = new StringBuilder();
            if (mCreateBean.getMembers() != null) {
                for (ChatCreateGroupMemberBean member : mCreateBean.getMembers()) {
                    names.append(names.length() > 0 ? "、" : "").append(member.getName() != null ? member.getName() : member.getFeedId());
                }
            }
            members.setText(names);
            action.setText(R.string.chat_create_group_button);
        } else if (mJoinBean != null) {
            // For a join, the name row shows the group id and the members row shows the name
            // stored in the join bean.
            name.setText(mJoinBean.getGroupId());
            members.setText(mJoinBean.getName());
            action.setText(R.string.chat_join_group_button);
        }
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The beans are checked again at click time, in the same order as in the view
                // setup, so the button runs the action whose text it shows.
                if (mCreateBean != null) {
                    create();
                } else if (mJoinBean != null) {
                    join();
                }
            }
        });
        return view;
    }

    /**
     * Builds the member list with the creator first and asks the provider to create the group
     * chat, sending everyone but the creator as members. On success it stores all members, creator
     * included, under the new group id and then calls done(). Returns with no dialog or message
     * when the group member provider is missing.
     */
    private void create() {
        final IGroupMemberProvider groupProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
        if (groupProvider == null) {
            return;
        }
        final String creatorFeedId = mCreateBean.getCreateFeedId();
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        // The creator's card may be unknown locally; then its nickname, head image and the
        // request's title stay null.
        TNPFeed creator = feedProvider == null ? null : feedProvider.getFeedById(creatorFeedId);
        final List<TNPFeedGroupChatMember> members = new ArrayList<>();
        TNPFeedGroupChatMember me = new TNPFeedGroupChatMember();
        me.setFeedId(creatorFeedId);
        if (creator != null) {
            me.setNickname(creator.getTitle());
            me.setHeadImage(creator.getAvatarId());
        }
        // The creator must stay at index 0, because the request below drops index 0 with subList.
        members.add(me);
        if (mCreateBean.getMembers() != null) {
            for (ChatCreateGroupMemberBean bean : mCreateBean.getMembers()) {
                TNPFeedGroupChatMember member = new TNPFeedGroupChatMember();
                member.setFeedId(bean.getFeedId());
                member.setNickname(bean.getName());
                member.setHeadImage(bean.getHeadImage());
                members.add(member);
            }
        }
        TNPCreateGroupChatInput input = new TNPCreateGroupChatInput();
        input.setFeedId(creatorFeedId);
        input.setTitle(creator == null ? null : creator.getTitle());
        input.setGroupChatName(mCreateBean.getGroupName());
        // subList is a view backed by members; e.g. the creator plus two chosen members give a
        // list of size 3 and a sublist holding the 2 chosen, and with none chosen the sublist is
        // empty.
        input.setMembers(members.subList(1, members.size()));
        // The dialog is dismissed in both callbacks.
        showLoadingDialog(true);
        groupProvider.createChatGroup(input, new ModelListener<TNPFeedGroupChat>() {
            @Override
            public void onSuccess(TNPFeedGroupChat data) {
                dismissLoadingDialog();
                // The locally stored member list includes the creator, whom the request left out.
                groupProvider.addGroupChatMembers(members, data.getGroupId());
                done(creatorFeedId, data.getGroupId());
            }

            @Override
            public void onFail(int code, String message) {
                dismissLoadingDialog();
                // The fragment may have detached while the request ran, and getString needs an
                // attached fragment.
                if (getActivity() != null) {
                    ToastUtil.showTextViewPrompt(getString(R.string.chat_create_group_fail));
                }
            }
        });
    }

    /**
     * Joins the group chat named in mJoinBean with the bean's card and name and receives the
     * result on the main thread. Success passes the bean's feed id and group id to done(); failure
     * shows a toast. Returns with no dialog when the provider is missing.
     */
    private void join() {
        final IGroupMemberProvider groupProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
        if (groupProvider == null) {
            return;
        }
        showLoadingDialog(true);
        // The provider's implementation takes the group chat first, then the card and its title.
        groupProvider.joinChatGroup(mJoinBean.getGroupId(), mJoinBean.getFeedId(), mJoinBean.getName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<MetaBean, Object>>() {
                    @Override
                    public void call(Pair<MetaBean, Object> result) {
                        dismissLoadingDialog();
                        // Unlike create(), nothing is stored locally here before leaving.
                        done(mJoinBean.getFeedId(), mJoinBean.getGroupId());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (getActivity() != null) {
                            ToastUtil.showTextViewPrompt(getString(R.string.chat_join_group_fail));
                        }
                    }
                });
    }

    /**
     * Opens the group chat and hands its id back to the opener.
     */
    private void done(String myFeedId, String groupChatId) {
        // A callback can arrive after the fragment detached; then nothing opens and no result is
        // set.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
        if (chatProvider != null) {
            // A missing chat provider only skips opening the chat; the result is still set and the
            // page still closes.
            chatProvider.openChatGroup(activity, myFeedId, groupChatId);
        }
        // setResult comes before finish so the opener receives the id.
        Intent result = new Intent();
        result.putExtra("groupChatId", groupChatId);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
