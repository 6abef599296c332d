/*
 * Lists the group chats returned by ChatTotalGroupModel. The list is filled when the activity's
 * data step runs and again after the provider's group-chat request succeeds, the second time on
 * the UI thread and only while the activity is not finishing. mGroups backs the adapter and is
 * refilled by showGroups(), which also toggles the empty view. A tap opens the tapped group under
 * the card stored on it. The header's right button starts group creation, and activity results are
 * handed to OpenCommunictionModel.
 */
package com.syvero.toon.message.chat.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.utils.jump.OpenCommunictionModel;
import com.syvero.toon.common.disposal.utils.jump.TNAAOpenActivity;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChatList;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonCallback;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.message.chat.model.ChatTotalGroupModel;
import com.syvero.toon.message.chat.provider.IChatProvider;
import com.syvero.toon.message.chat.provider.IGroupMemberProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * All the group chats of the user's cards, as kept locally and synced with the server when the
 * page opens; a tap opens the group chat, and the header's button makes a new one of friends
 * chosen.
 */
public class ChatTotalGroupActivity extends BaseTitleActivity {

    /**
     * Adapter data; refilled in place by showGroups() and never reassigned.
     */
    private final List<TNPFeedGroupChat> mGroups = new ArrayList<>();

    private BaseAdapter mAdapter;

    /**
     * Visible only while mGroups is empty.
     */
    private View mEmptyView;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.chat_total_group_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.chat_create_group_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this page's title and the literal "-1" unchanged.
                TNAAOpenActivity.getInstance().enterCreateNewGroupChat(ChatTotalGroupActivity.this,
                        getString(R.string.chat_total_group_title), "-1");
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_chat_total_group, null);
        ListView list = (ListView) view.findViewById(R.id.lv_chat_total_group);
        mEmptyView = view.findViewById(R.id.tv_chat_total_group_empty);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mGroups.size();
            }

            @Override
            public Object getItem(int position) {
                return mGroups.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(ChatTotalGroupActivity.this, R.layout.item_chat_group, null);
                }
                TNPFeedGroupChat group = mGroups.get(position);
                ((TextView) convertView.findViewById(R.id.tv_chat_group_name)).setText(group.getGroupName());
                // The group's head image supplies the avatar.
                AvatarUtils.showAvatar(ChatTotalGroupActivity.this, "1", group.getGroupHeadImage(),
                        (ImageView) convertView.findViewById(R.id.iv_chat_group_avatar));
                return convertView;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes mGroups directly, which holds because the adapter reads the
                // same list.
                TNPFeedGroupChat group = mGroups.get(position);
                IChatProvider chatProvider = PublicProviderUtils.getProvider(IChatProvider.class);
                if (chatProvider != null) {
                    // Each group opens under the user's card stored on it, so groups of different
                    // cards open with their own card.
                    chatProvider.openChatGroup(ChatTotalGroupActivity.this, group.getMyFeedId(), group.getGroupId());
                }
            }
        });
        return view;
    }

    @Override
    public void initDataForActivity() {
        // Stored groups are shown before the request so the list is not blank meanwhile;
        // showGroups needs mAdapter and mEmptyView, so the content view must already exist.
        showGroups();
        IGroupMemberProvider groupProvider = PublicProviderUtils.getProvider(IGroupMemberProvider.class);
        if (groupProvider != null) {
            // The result is redrawn through runOnUiThread and reloaded through ChatTotalGroupModel
            // rather than from the returned data.
            groupProvider.obtainFeedGroupChatsByUserId(new ToonCallback<TNPFeedGroupChatList>() {
                @Override
                public void onSuccess(MetaBean meta, TNPFeedGroupChatList data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the redraw once the activity is finishing.
                            if (!isFinishing()) {
                                showGroups();
                            }
                        }
                    });
                }

                @Override
                public void onFail(int code) {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to a new OpenCommunictionModel, whatever its request code.
        new OpenCommunictionModel().onChooseMembersResult(this, requestCode, resultCode, data);
    }

    /**
     * Refills mGroups from ChatTotalGroupModel with a null feed id, notifies the adapter, and
     * shows the empty view only for an empty list.
     */
    private void showGroups() {
        mGroups.clear();
        mGroups.addAll(new ChatTotalGroupModel().getChatGroupByFeedId(null));
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mGroups.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
