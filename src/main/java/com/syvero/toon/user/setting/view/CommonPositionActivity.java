/*
 * Loads the user's common positions from the service off the main thread and lists them, refilling
 * the list whenever the add or edit screen returns RESULT_OK. The enter type, read from the intent
 * at start, decides whether a tapped row is returned to the opener or opened for editing. The
 * positions list is shared state: the observer fills it and the adapter reads it by index, and
 * both run on the main thread. The last load's subscription is dropped when the screen is
 * destroyed.
 */
package com.syvero.toon.user.setting.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.exception.RxError;
import com.syvero.toon.common.toontnp.user.TNPUserCommonPosition;
import com.syvero.toon.common.toontnp.user.TNPUserGetListCommonPositionInput;
import com.syvero.toon.common.toontnp.user.TNPUserGetListCommonPositionOutput;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.common.utils.errorcode.ErrorCodeUtil;
import com.syvero.toon.user.setting.config.SettingConfigs;
import com.syvero.toon.user.setting.model.SettingModel;
import com.syvero.toon.user.setting.mutual.OpenSettingAssist;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's common positions, listed as the service keeps them. "Add" adds one; a tapped one is
 * edited, or, when the opener asked for a position (SettingConfigs.ENTER_LOCATION TALK_ENTER),
 * handed back to it under SettingConfigs.BACK_LOCATION.
 */
public class CommonPositionActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    /**
     * Add and edit use this one request code, so onActivityResult refreshes the list after either.
     */
    private static final int REQUEST_EDIT = 1;

    /**
     * A missing extra gives NOT_TALK_ENTER, so by default a tap opens the position for editing.
     */
    private int enterType;
    private ListView listView;
    private TextView emptyView;
    /**
     * Cleared and refilled in place and never reassigned, so the adapter, which reads this field
     * directly, always sees the current rows.
     */
    private final List<TNPUserCommonPosition> positions = new ArrayList<>();
    /**
     * Holds the most recent load, so onDestroy can stop it from delivering to views of a finished
     * screen.
     */
    private Subscription subscription;

    @Override
    public void initDataFromFront() {
        enterType = getIntent().getIntExtra(SettingConfigs.ENTER_LOCATION, SettingConfigs.NOT_TALK_ENTER);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.setting_common_position);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.setting_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null as the position puts the next screen in add mode; the edit path
                // passes the tapped position instead.
                new OpenSettingAssist().openAddOrEditCommonPosition(CommonPositionActivity.this,
                        getString(R.string.setting_add_position), null, REQUEST_EDIT);
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_common_position, null);
        listView = (ListView) view.findViewById(R.id.lv_common_position);
        emptyView = (TextView) view.findViewById(R.id.tv_common_position_empty);
        listView.setAdapter(new PositionAdapter());
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void initDataForActivity() {
        loadPositions();
    }

    private void loadPositions() {
        // The request runs on the io scheduler and results come back on the main thread, because
        // onNext changes the list and the views.
        subscription = new SettingModel().getListCommonPosition(new TNPUserGetListCommonPositionInput())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TNPUserGetListCommonPositionOutput>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an RxError carries an error code to turn into a message; any other
                        // failure shows nothing and leaves the list as it was.
                        if (e instanceof RxError) {
                            ToastUtil.showTextViewPrompt(ErrorCodeUtil.getMessage(((RxError) e).errorCode).userMessage);
                        }
                    }

                    @Override
                    public void onNext(TNPUserGetListCommonPositionOutput output) {
                        // Clearing first makes a reload replace the rows instead of appending; a
                        // null output or null list leaves the list empty.
                        positions.clear();
                        if (output != null && output.getList() != null) {
                            positions.addAll(output.getList());
                        }
                        // For example, zero positions shows the empty text and hides nothing else;
                        // three positions hide the empty text and draw three rows.
                        emptyView.setVisibility(positions.isEmpty() ? View.VISIBLE : View.GONE);
                        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row index matches this list because the adapter reads the same list by the same
        // index.
        TNPUserCommonPosition picked = positions.get(position);
        if (enterType == SettingConfigs.TALK_ENTER) {
            // The opener gets RESULT_OK with the picked position under BACK_LOCATION, and this
            // screen closes.
            setResult(RESULT_OK, new Intent().putExtra(SettingConfigs.BACK_LOCATION, picked));
            finish();
        } else {
            new OpenSettingAssist().openAddOrEditCommonPosition(this, getString(R.string.setting_edit_position),
                    picked, REQUEST_EDIT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit leaves the list untouched; only RESULT_OK triggers a reload.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            loadPositions();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is still null if the screen is destroyed before the first load starts.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * One row per position: its name and address.
     */
    private class PositionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return positions.size();
        }

        @Override
        public TNPUserCommonPosition getItem(int position) {
            return positions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change when a reload reorders or removes rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row gets both texts set again, so no text from its earlier position is
            // left behind.
            View row = convertView != null ? convertView
                    : View.inflate(CommonPositionActivity.this, R.layout.item_common_position, null);
            TNPUserCommonPosition item = positions.get(position);
            ((TextView) row.findViewById(R.id.tv_position_name)).setText(item.getName());
            ((TextView) row.findViewById(R.id.tv_position_detail)).setText(item.getLocationDetail());
            return row;
        }
    }
}
