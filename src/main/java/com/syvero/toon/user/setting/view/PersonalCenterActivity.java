/*
 * Shows the personal center list, whose rows come from a presenter picked for the current app
 * variant. A row tap, or onClickDrawable with a position, is passed to the presenter's getItemView
 * together with the list and the position, and the presenter decides what opens. The logout button
 * shows only when the intent's "show" extra is true, asks for confirmation, and then calls
 * userQyit. The presenter can turn the logout button and the list off through setViewIsClick, and
 * it is released on destroy.
 */
package com.syvero.toon.user.setting.view;

import android.content.Context;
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
import com.syvero.toon.common.disposal.ui.ComListItemView;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.user.setting.contract.PersonalCenterContract;
import com.syvero.toon.user.setting.presenter.PersonalCenterPresenter;

import java.util.List;

/**
 * The personal center: the presenter's rows (by this app's variant), each opening its screen, and
 * logout when the opener asked for it (extra "show").
 */
public class PersonalCenterActivity extends BaseTitleActivity implements PersonalCenterContract.View,
        AdapterView.OnItemClickListener {

    /**
     * Set in onCreateContentView and cleared in onDestroy.
     */
    private PersonalCenterContract.Presenter mPresenter;
    private ListView listView;
    private TextView logout;
    /**
     * False when the extra is missing, so logout is hidden by default.
     */
    private boolean showLogout;

    @Override
    public void initDataFromFront() {
        // onCreateContentView reads showLogout, so this must have run before it to take effect.
        showLogout = getIntent().getBooleanExtra("show", false);
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.setting_personal_center);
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
        // Created here because showPersonalList, called from initDataForActivity, and the logout
        // confirm both use it.
        mPresenter = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(PersonalCenterPresenter.class);
        mPresenter.setView(this);
        View view = View.inflate(this, R.layout.activity_personal_center, null);
        listView = (ListView) view.findViewById(R.id.lv_personal_center);
        logout = (TextView) view.findViewById(R.id.btn_personal_logout);
        // GONE rather than INVISIBLE, so a hidden button leaves no empty space.
        logout.setVisibility(showLogout ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().dialogNoTitletTwoBtnHaveCallBack(PersonalCenterActivity.this,
                        getString(R.string.setting_logout_prompt), getString(R.string.cancel), getString(R.string.confirm),
                        new DialogViewListener() {
                            @Override
                            public void btnLeftCancel() {
                            }

                            @Override
                            public void btnRightConfirm() {
                                // Logout runs only after confirm; cancel does nothing.
                                mPresenter.userQyit();
                            }
                        });
            }
        });
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void initDataForActivity() {
        showPersonalList();
    }

    @Override
    public void showPersonalList() {
        // A fresh adapter is built on each call, so calling this again reloads the rows from the
        // presenter.
        listView.setAdapter(new RowAdapter(mPresenter.getListData()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent here is listView itself, so a tap and onClickDrawable make the same call.
        mPresenter.getItemView(parent, position);
    }

    /**
     * Opens the row at position, as a tap on it does.
     */
    @Override
    public void onClickDrawable(int position) {
        mPresenter.getItemView(listView, position);
    }

    @Override
    public void setViewIsClick(boolean isClickable) {
        // Logout and the list are disabled and enabled together.
        logout.setEnabled(isClickable);
        listView.setEnabled(isClickable);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showTextViewPrompt(msg);
    }

    @Override
    public void setPresenter(PersonalCenterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes a second destroy harmless, and clearing the field drops the
        // released presenter.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

    /**
     * One row per item: a gap above the first row of a group, the icon, the title and an arrow.
     */
    private class RowAdapter extends BaseAdapter {

        /**
         * The presenter's list is kept as passed, not copied.
         */
        private final List<ComListItemView.ComListItem> rows;

        RowAdapter(List<ComListItemView.ComListItem> rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public ComListItemView.ComListItem getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row gets its gap, icon and title set again, so nothing from its earlier
            // position is left behind.
            View row = convertView != null ? convertView
                    : View.inflate(PersonalCenterActivity.this, R.layout.item_personal_center, null);
            ComListItemView.ComListItem item = rows.get(position);
            // The gap shows only above a row that starts a group and is hidden on every other row.
            row.findViewById(R.id.v_personal_item_gap).setVisibility(item.groupStart ? View.VISIBLE : View.GONE);
            ((ImageView) row.findViewById(R.id.iv_personal_item_icon)).setImageResource(item.iconResId);
            ((TextView) row.findViewById(R.id.tv_personal_item_title)).setText(item.title);
            return row;
        }
    }
}
