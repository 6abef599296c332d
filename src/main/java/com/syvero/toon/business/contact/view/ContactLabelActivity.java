/*
 * Lists the friend tags of one of my cards, and when opened for a friend, puts that friend into
 * the tag tapped. initDataFromFront resolves the card, falling back to my first card. loadTags
 * fetches the tags, and showTags turns each into a "name (count)" row while keeping the tags in
 * mTags so a tap position maps back to its tag. The create button asks for a name, creates the tag
 * and reloads. With no card at all, loading shows an empty list and creating does nothing.
 */
package com.syvero.toon.business.contact.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.contact.adapter.ContactSearchAdapter_new;
import com.syvero.toon.business.contact.config.ContactConfig;
import com.syvero.toon.business.contact.contract.IContactNetworkModel;
import com.syvero.toon.business.contact.model.ContactNetworkModel;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.common.MetaBean;
import com.syvero.toon.common.toontnp.common.ToonModelListener;
import com.syvero.toon.common.toontnp.contact.TNPFriendTag;
import com.syvero.toon.common.toontnp.contact.TNPFriendTagInputForm;
import com.syvero.toon.common.toontnp.contact.TNPFriendTagList;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend groups (tags) of one of my cards (extra "feedId"; "-1" takes my first card), each
 * with its number of friends; a new one is made from the title bar. Opened for a friend (extra
 * ContactConfig.FRIEND_FEED_ID), a tap on a group puts the friend into it and returns RESULT_OK.
 */
public class ContactLabelActivity extends BaseTitleActivity {

    private final IContactNetworkModel mModel = new ContactNetworkModel();
    private String mFeedId;
    private String mFriendFeedId;
    /**
     * Replaced, not copied, by showTags; tap positions index into it, so its order must match the
     * rows given to the adapter.
     */
    private List<TNPFriendTag> mTags = new ArrayList<>();
    private ContactSearchAdapter_new mAdapter;
    private TextView mEmptyView;

    @Override
    public void initDataFromFront() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            mFeedId = getIntent().getStringExtra(ContactConfig.FEED_ID);
            mFriendFeedId = getIntent().getStringExtra(ContactConfig.FRIEND_FEED_ID);
        }
        // An empty or "-1" card id, or one that was never given, falls back to my first card.
        if (TextUtils.isEmpty(mFeedId) || "-1".equals(mFeedId)) {
            List<String> myCards = FeedCardProvider.getInstance().getAllMyCardFeedIds();
            mFeedId = myCards.isEmpty() ? null : myCards.get(0);
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.contact_group_label);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askNewTag();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_contact_simple_list, null);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_contact_simple_list);
        mEmptyView = (TextView) view.findViewById(R.id.tv_contact_simple_list_empty);
        mEmptyView.setText(R.string.contact_label_empty);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The choose prompt is passed only when a friend is being placed; showTags passes the same
        // value again on each refresh.
        mAdapter = new ContactSearchAdapter_new(this, null, null,
                mFriendFeedId != null ? getString(R.string.contact_label_choose) : null);
        mAdapter.setChangeBackground(true);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no friend given, taps do nothing; the bounds check ignores positions
                // outside the tags, e.g. position 3 when there are 3 tags.
                if (mFriendFeedId != null && position >= 0 && position < mTags.size()) {
                    addFriendTo(mTags.get(position));
                }
            }
        });
        list.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initDataForActivity() {
        loadTags();
    }

    private void loadTags() {
        // Without a card there is nothing to query, so an empty list is shown at once.
        if (mFeedId == null) {
            showTags(new ArrayList<TNPFriendTag>());
            return;
        }
        TNPFriendTagInputForm input = new TNPFriendTagInputForm();
        input.setFeedId(mFeedId);
        // The loading dialog is dismissed in both the success and the failure callback.
        showLoadingDialog(true);
        mModel.getListFriendTag(input, new ToonModelListener<TNPFriendTagList>() {
            @Override
            public void onSuccess(MetaBean meta, TNPFriendTagList data) {
                dismissLoadingDialog();
                // A null response or a null tag list is shown as an empty list.
                showTags(data != null && data.getTagList() != null ? data.getTagList() : new ArrayList<TNPFriendTag>());
            }

            @Override
            public void onFail(int code) {
                dismissLoadingDialog();
                // On failure the rows from the previous load stay on screen.
                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(code).userMessage);
            }
        });
    }

    private void showTags(List<TNPFriendTag> tags) {
        mTags = tags;
        List<Object> rows = new ArrayList<>();
        for (TNPFriendTag tag : tags) {
            // A null friend list counts as 0; e.g. a tag "Work" with 3 friend ids becomes the row
            // "Work (3)".
            int count = tag.getFriendFeedIds() == null ? 0 : tag.getFriendFeedIds().size();
            rows.add(tag.getTagName() + " (" + count + ")");
        }
        mAdapter.setData(rows, null, mFriendFeedId != null ? getString(R.string.contact_label_choose) : null);
        mEmptyView.setVisibility(tags.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void askNewTag() {
        if (mFeedId == null) {
            return;
        }
        DialogUtils.getInstance().dialogExistInputTowBtnHaveCallBack(this, true, getString(R.string.contact_label_new),
                null, null, getString(R.string.cancel), getString(R.string.confirm),
                new DialogViewListener.DialogViewListenerImpl() {
                    @Override
                    public void btnRightConfirm(String content) {
                        // Surrounding spaces are trimmed, so a name made only of spaces is refused
                        // with a toast.
                        String name = content.trim();
                        if (name.isEmpty()) {
                            ToastUtil.showTextViewPrompt(R.string.contact_label_name_empty);
                            return;
                        }
                        TNPFriendTagInputForm form = new TNPFriendTagInputForm();
                        form.setFeedId(mFeedId);
                        form.setTagName(name);
                        mModel.createFriendTag(form, new ToonModelListener<TNPFriendTag>() {
                            @Override
                            public void onSuccess(MetaBean meta, TNPFriendTag data) {
                                // Reloads from the server so the new tag appears with its server
                                // data.
                                loadTags();
                            }

                            @Override
                            public void onFail(int code) {
                                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(code).userMessage);
                            }
                        });
                    }
                });
    }

    private void addFriendTo(TNPFriendTag tag) {
        TNPFriendTagInputForm form = new TNPFriendTagInputForm();
        form.setFeedId(mFeedId);
        form.setTagId(tag.getTagId());
        form.setFriendFeedId(mFriendFeedId);
        mModel.addFriendToOneGroup(form, new ToonModelListener<TNPFriendTag>() {
            @Override
            public void onSuccess(MetaBean meta, TNPFriendTag data) {
                // Returns RESULT_OK without any data; the caller only learns that the friend was
                // added.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int code) {
                ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(code).userMessage);
            }
        });
    }
}
