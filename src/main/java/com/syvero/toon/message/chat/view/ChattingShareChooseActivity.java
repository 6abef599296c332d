/*
 * Turns a flat list position into either a contact or a group chat, because the list shows
 * mContacts followed by mGroups as one run of rows. initDataFromFront reads the share and creates
 * the presenter, onCreateContentView builds the search box and the adapter, and
 * initDataForActivity asks the presenter to load data. The presenter sends rows back through
 * setContactData and setGroupChatData, which need mAdapter, so they must not run before
 * onCreateContentView has built it. A tap sends the flat position to the presenter, which maps it
 * back with getContactFeed and getFeedGroup.
 */
package com.syvero.toon.message.chat.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.toontnp.chat.TNPFeedGroupChat;
import com.syvero.toon.common.toontnp.feed.ContactFeed;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.message.chat.contract.ChattingShareChooseContract;
import com.syvero.toon.message.chat.presenter.ChattingShareChoosePresenter;
import com.syvero.toon.third.share.bean.TNBShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a link (extra "share_object", a TNBShareContent) to a friend or a group chat: lists the
 * contacts, then the group chats, of the card of the share (all cards when it names none),
 * narrowed as a name is typed; the one tapped gets the link as a message.
 */
public class ChattingShareChooseActivity extends BaseTitleActivity implements ChattingShareChooseContract.View {

    private ChattingShareChooseContract.Presenter mPresenter;

    private TNBShareContent mShareObj;

    private String mMyFeedId;

    private final List<ContactFeed> mContacts = new ArrayList<>();

    private final List<TNPFeedGroupChat> mGroups = new ArrayList<>();

    private BaseAdapter mAdapter;

    @Override
    public void initDataFromFront() {
        mShareObj = (TNBShareContent) getIntent().getSerializableExtra("share_object");
        // "-1" stands in when the intent has no share or the share's card id is null or empty;
        // otherwise the share's own card id is used for both loading and sending.
        mMyFeedId = mShareObj == null || TextUtils.isEmpty(mShareObj.getmMyFeedId()) ? "-1" : mShareObj.getmMyFeedId();
        // Set here, before any view is built, so the search listener and the item listener always
        // have a presenter; setPresenter may swap it later.
        mPresenter = new ChattingShareChoosePresenter(this);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.chat_share_title);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_chatting_share_choose, null);
        EditText search = (EditText) view.findViewById(R.id.et_share_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means text that is only spaces reaches the presenter as "" with the
                // flag false, the same as a cleared box.
                String text = s.toString().trim();
                mPresenter.onTextChanged(!TextUtils.isEmpty(text), text);
            }
        });
        ListView list = (ListView) view.findViewById(R.id.lv_share_choose);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // With 3 contacts and 2 groups the list has 5 rows: positions 0 to 2 are contacts
                // and 3 to 4 are groups.
                return mContacts.size() + mGroups.size();
            }

            @Override
            public Object getItem(int position) {
                // With 3 contacts, position 4 is mGroups.get(4 - 3), the second group.
                return position < mContacts.size() ? mContacts.get(position) : mGroups.get(position - mContacts.size());
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row may last have shown the other kind of item, so both branches
                // below set the name and the avatar every time.
                if (convertView == null) {
                    convertView = View.inflate(ChattingShareChooseActivity.this, R.layout.item_chat_group_member, null);
                }
                TextView name = (TextView) convertView.findViewById(R.id.tv_member_name);
                ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_member_avatar);
                if (position < mContacts.size()) {
                    ContactFeed contact = mContacts.get(position);
                    name.setText(contact.getTitle());
                    AvatarUtils.showAvatar(ChattingShareChooseActivity.this, contact.getFeedId(), null, contact.getAvatarId(), avatar);
                } else {
                    TNPFeedGroupChat group = mGroups.get(position - mContacts.size());
                    name.setText(group.getGroupName());
                    AvatarUtils.showAvatar(ChattingShareChooseActivity.this, "1", group.getGroupHeadImage(), avatar);
                }
                return convertView;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the flat position is passed; the presenter resolves it through
                // getContactFeed or getFeedGroup, which return null for the other kind.
                mPresenter.clickItem(position, mMyFeedId, mShareObj);
            }
        });
        return view;
    }

    @Override
    public void initDataForActivity() {
        mPresenter.initData(mMyFeedId);
    }

    @Override
    protected void onDestroy() {
        // Null only if initDataFromFront never ran; the presenter is released before the base
        // class tears down.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
        super.onDestroy();
    }

    @Override
    public void setContactData(List<ContactFeed> contactFeedList) {
        // Clearing first makes each delivery, such as a filtered result while typing, replace the
        // rows; a null list leaves no contacts.
        mContacts.clear();
        if (contactFeedList != null) {
            mContacts.addAll(contactFeedList);
        }
        // Throws if called before onCreateContentView has created mAdapter.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setGroupChatData(List<TNPFeedGroupChat> tnpFeedList) {
        mGroups.clear();
        if (tnpFeedList != null) {
            mGroups.addAll(tnpFeedList);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public TNPFeedGroupChat getFeedGroup(int position) {
        // With 3 contacts, position 4 gives index 1 (second group) and position 1 gives -2, so
        // null is returned for contact rows and out-of-range positions.
        int index = position - mContacts.size();
        return index >= 0 && index < mGroups.size() ? mGroups.get(index) : null;
    }

    @Override
    public ContactFeed getContactFeed(int position) {
        return position >= 0 && position < mContacts.size() ? mContacts.get(position) : null;
    }

    @Override
    public void setPresenter(ChattingShareChooseContract.Presenter presenter) {
        // A null presenter is ignored, keeping the one made in initDataFromFront.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public android.content.Context getContext() {
        return this;
    }
}
