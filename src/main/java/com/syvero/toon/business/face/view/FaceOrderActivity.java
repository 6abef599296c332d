/*
 * Lets the user reorder their own emoji packs, working on an in-memory list read from the database
 * at start. The up buttons change only that list. Done sends the pack ids in list order to the
 * face service. Only when the service answers are the packs renumbered, stored and the screen
 * closed with the given result code. On failure nothing is stored and the screen stays open with
 * the edited order.
 */
package com.syvero.toon.business.face.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.face.adapter.FaceEditAdapter;
import com.syvero.toon.business.face.model.FaceModel;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.configs.CommonConfig;
import com.syvero.toon.common.dao.entity.EmojiGroup;
import com.syvero.toon.common.dto.face.TNPSortMyFaceBagInputForm;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Puts the user's own packs in order: each row's up button moves it one place up, and the title
 * bar's done button sends the order to the face service, stores it and closes the screen with the
 * result code handed in as "order_face_requestcode" (which the packs screen takes as a change).
 * Extra CommonConfig.BACK_LABEL: the back button's label.
 */
public class FaceOrderActivity extends BaseTitleActivity {

    /**
     * Used both for the stored packs and for the sort call to the service.
     */
    private final FaceModel mModel = new FaceModel();
    /**
     * The working order: filled once at start and changed in place by the up buttons; nothing is
     * stored until the service accepts it.
     */
    private final List<EmojiGroup> mGroups = new ArrayList<>();
    private OrderAdapter mAdapter;
    private String mBackTitle;
    private int mResultCode;
    private Subscription mSubscription;

    @Override
    public void initDataFromFront() {
        mBackTitle = getIntent().getStringExtra(CommonConfig.BACK_LABEL);
        // Without the extra the result is RESULT_OK.
        mResultCode = getIntent().getIntExtra("order_face_requestcode", RESULT_OK);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.face_order_title);
        builder.setBackButton(mBackTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.face_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrder();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_face_order, null);
        mAdapter = new OrderAdapter(this);
        ((ListView) view.findViewById(R.id.lv_face_order)).setAdapter(mAdapter);
        return view;
    }

    @Override
    public void initDataForActivity() {
        // Needs mAdapter, so this must run after onCreateContentView.
        mGroups.addAll(mModel.queryAllEmojiGroup());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the order shown; once the service has it, the packs are stored with sort 1, 2, ...
     */
    private void saveOrder() {
        List<String> ids = new ArrayList<>();
        for (EmojiGroup group : mGroups) {
            // The ids follow the list's current order; that order is all the service gets.
            ids.add(group.getPackId());
        }
        TNPSortMyFaceBagInputForm input = new TNPSortMyFaceBagInputForm();
        input.setUserId(SharedPreferencesUtil.getInstance().getUserId());
        input.setFaceBagIds(ids);
        showLoadingDialog(false);
        mSubscription = mModel.sortMyFaceBag(input)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the edited order stays on screen, so done can be pressed
                        // again.
                        dismissLoadingDialog();
                        ToastUtil.showTextViewPrompt(getString(R.string.face_order_fail));
                    }

                    @Override
                    public void onNext(Object o) {
                        dismissLoadingDialog();
                        // Sorts start at 1: a shown order B, A, C stores B=1, A=2, C=3.
                        for (int i = 0; i < mGroups.size(); i++) {
                            mGroups.get(i).setSort(i + 1);
                        }
                        // Stored before the result is set and the screen closed.
                        mModel.updateEmojiGroup(mGroups);
                        setResult(mResultCode);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late answer from storing the packs or finishing a destroyed
        // screen.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * One row per pack: cover, name and the button that moves it one place up (none on the first).
     */
    private class OrderAdapter extends BaseAdapter {

        private final Context context;

        OrderAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return mGroups.size();
        }

        @Override
        public EmojiGroup getItem(int position) {
            return mGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_face_order, null);
            }
            EmojiGroup group = mGroups.get(position);
            ToonImageLoader.getInstance().displayImage(group.getPackIconUrl(),
                    (ImageView) convertView.findViewById(R.id.iv_face_icon), FaceEditAdapter.ICON_IMAGE_CONFIG);
            ((TextView) convertView.findViewById(R.id.tv_face_name)).setText(group.getPackName());
            View up = convertView.findViewById(R.id.tv_face_up);
            // INVISIBLE rather than GONE keeps the first row aligned with the others, though it
            // can't move up.
            up.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps the row with the one above: with A, B, C and position 2, C is removed
                    // and put in at 1, giving A, C, B. The listener is set on every bind, so a
                    // reused row uses its current position.
                    mGroups.add(position - 1, mGroups.remove(position));
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
