/*
 * Reads the user's feed id and the chat id from the arguments, fills the name row and member list
 * from the provider's stored data, and starts a member request whose completion redraws them.
 * mMembers is the adapter's only data. showGroup() clears and refills it and then notifies the
 * adapter, so the list and the count in the name row come from the same refill. The clear button
 * asks the chat provider to clear the chat and finishes with RESULT_FIRST_USER. The quit button
 * leaves the group through TNPChatService, deletes it through the provider, posts an event on the
 * RxBus and finishes with RESULT_OK.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.base.RxBus;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatMember;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;
import com.syvero.toon.message.chat.utils.TNPChatService;
import com.syvero.toon.message.utils.MsgUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The settings of a group chat, opened with "myFeedId" (the user's card in it) and "talker" (the
 * group chat's id): its name and members (synced with the server), clearing its messages (the
 * chat screen hears Activity.RESULT_FIRST_USER) and quitting it (RESULT_OK; the RxBus hears an
 * Intent with "isFinishChat" and "quitGroupChatId").
 */
public class ChatGroupOperateFragment extends BaseFragment {

    private String mMyFeedId;

    /**
     * Chat id after MsgUtils.rebuildChatId; used for every provider call, the clear and the quit
     * event.
     */
    private String mGroupId;

    /**
     * Final and shared with the adapter; it is refilled in place, so the adapter always reads the
     * same list object.
     */
    private final List<TNPFeedGroupChatMember> mMembers = new ArrayList<>();

    private BaseAdapter mAdapter;

    private TextView mNameView;

    @Override
    protected Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(getActivity(), headerLayout);
        builder.setTitle(R.string.chat_operate_title);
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
        Bundle arguments = getArguments();
        if (arguments != null) {
            mMyFeedId = arguments.getString("myFeedId");
            // The raw "talker" value is not kept, only its form from MsgUtils.rebuildChatId.
            mGroupId = MsgUtils.rebuildChatId(arguments.getString("talker"));
        }
        View view = View.inflate(getActivity(), R.layout.fragment_chat_group_operate, null);
        mNameView = (TextView) view.findViewById(R.id.tv_operate_group_name);
        ListView list = (ListView) view.findViewById(R.id.lv_operate_members);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mMembers.size();
            }

            @Override
            public Object getItem(int position) {
                return mMembers.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Positions serve as item ids.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.item_chat_group_member, null);
                }
                // The name is set for every row, so a reused row shows the current member; a
                // member with no nickname is shown by its feed id.
                TNPFeedGroupChatMember member = mMembers.get(position);
                ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(
                        member.getNickname() != null ? member.getNickname() : member.getFeedId());
                AvatarUtils.showAvatar(getActivity(), member.getFeedId(), null, member.getHeadImage(),
                        (ImageView) convertView.findViewById(R.id.iv_member_avatar));
                return convertView;
            }
        };
        list.setAdapter(mAdapter);
        view.findViewById(R.id.btn_operate_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
                if (chatProvider != null) {
                    // Clears by chat id with a null second argument and the code 53, passed
                    // unchanged to the chat provider.
                    chatProvider.clearChatMessages(mGroupId, null, 53);
                }
                // The result is set and the page closes even when no chat provider was found.
                getActivity().setResult(Activity.RESULT_FIRST_USER);
                getActivity().finish();
            }
        });
        view.findViewById(R.id.btn_operate_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });
        // showGroup shows stored data at once, and syncMembers refreshes it when the provider's
        // member request completes.
        showGroup();
        syncMembers();
        return view;
    }

    /**
     * Reads the group's description and members from the provider and redraws; without a provider
     * nothing changes. The name row formats the group name, or the id when the group is unknown,
     * with the member count, e.g. three stored members give a count of 3.
     */
    private void showGroup() {
        IGroupMemberProvider groupProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
        if (groupProvider == null) {
            return;
        }
        TNPFeedGroupChat groupChat = groupProvider.getGroupChatDesById(mGroupId);
        mMembers.clear();
        List<TNPFeedGroupChatMember> members = groupProvider.getGroupChatMemberList(mGroupId);
        if (members != null) {
            mMembers.addAll(members);
        }
        mNameView.setText(getString(R.string.chat_operate_group_name, groupChat != null ? groupChat.getGroupName() : mGroupId,
                mMembers.size()));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the group's members for this card and, on the main thread, redraws through
     * showGroup() from the provider's stored data rather than from the list received; errors are
     * ignored, so the current view stays.
     */
    private void syncMembers() {
        IGroupMemberProvider groupProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
        if (groupProvider == null) {
            return;
        }
        groupProvider.obtainChatGroupMemberByGroupId(mGroupId, mMyFeedId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TNPFeedGroupChatMember>>() {
                    @Override
                    public void call(List<TNPFeedGroupChatMember> members) {
                        // The request can finish after the page is gone; the redraw is skipped
                        // then.
                        if (getActivity() != null) {
                            showGroup();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Looks up the card's title to send with the quit request. The request runs even when the feed
     * provider or the card is missing, with a null title.
     */
    private void quit() {
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        TNPFeed myFeed = feedProvider == null ? null : feedProvider.getFeedById(mMyFeedId);
        showLoadingDialog(true);
        TNPChatService.quitGroupChat(mGroupId, mMyFeedId, myFeed == null ? null : myFeed.getTitle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<MetaBean, Object>>() {
                    @Override
                    public void call(Pair<MetaBean, Object> result) {
                        dismissLoadingDialog();
                        IGroupMemberProvider groupProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
                        if (groupProvider != null) {
                            // The group is deleted through the provider only after the quit
                            // succeeded.
                            groupProvider.deleteGroupByTalker(mGroupId, null);
                        }
                        // The RxBus event is sent before the detached check, so it goes out even
                        // when no activity is attached.
                        Intent quit = new Intent();
                        quit.putExtra("isFinishChat", true);
                        quit.putExtra("quitGroupChatId", mGroupId);
                        RxBus.getInstance().send(quit);
                        Activity activity = getActivity();
                        if (activity != null) {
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
                            ToastUtil.showTextViewPrompt(getString(R.string.chat_quit_group_fail));
                        }
                    }
                });
    }
}
