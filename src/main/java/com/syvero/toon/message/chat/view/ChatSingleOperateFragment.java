/*
 * Reads the user's feed id and the friend's id when the content view is built and shows the
 * friend's title and avatar from the feed provider, falling back to the raw id. Two buttons act
 * through the chat provider: one starts group creation from this single chat, and the other clears
 * the chat and finishes with RESULT_FIRST_USER. Activity results reaching this fragment are passed
 * on to OpenCommunictionModel.onChooseMembersResult together with the host activity.
 */
package com.syvero.toon.message.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.feed.IFeedProvider;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.disposal.utils.jump.OpenCommunictionModel;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.provider.IChatProvider;

/**
 * The settings of a single chat, opened with "myFeedId" and "talker" (the friend's card): it
 * shows the friend, makes a group chat of the friend and more friends chosen, and clears the
 * chat's messages, telling the chat screen by Activity.RESULT_FIRST_USER.
 */
public class ChatSingleOperateFragment extends BaseFragment {

    private String mMyFeedId;

    private String mTalker;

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
            mTalker = arguments.getString("talker");
        }
        View view = View.inflate(getActivity(), R.layout.fragment_chat_single_operate, null);
        IFeedProvider feedProvider = PublicProviderUtils.getProvider(IFeedProvider.class);
        // The friend's card may be unknown locally; then the name row shows the id and the avatar
        // gets no image id.
        TNPFeed feed = feedProvider == null ? null : feedProvider.getFeedById(mTalker);
        ((TextView) view.findViewById(R.id.tv_operate_name)).setText(feed != null ? feed.getTitle() : mTalker);
        AvatarUtils.showAvatar(getActivity(), mTalker, null, feed == null ? null : feed.getAvatarId(),
                (ImageView) view.findViewById(R.id.iv_operate_avatar));
        view.findViewById(R.id.btn_operate_create_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
                if (chatProvider != null) {
                    // Nothing happens on this button when the chat provider is missing.
                    chatProvider.openSingleToCreateChatGroup(getActivity(), mMyFeedId, mTalker);
                }
            }
        });
        view.findViewById(R.id.btn_operate_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
                if (chatProvider != null) {
                    // Clears by the friend's id with the user's feed id and the code 52, passed
                    // unchanged to the chat provider.
                    chatProvider.clearChatMessages(mTalker, mMyFeedId, 52);
                }
                // RESULT_FIRST_USER is set even when no provider cleared anything.
                getActivity().setResult(Activity.RESULT_FIRST_USER);
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new OpenCommunictionModel is created for each result and receives every request code;
        // the fragment filters nothing.
        new OpenCommunictionModel().onChooseMembersResult(getActivity(), requestCode, resultCode, data);
    }
}
