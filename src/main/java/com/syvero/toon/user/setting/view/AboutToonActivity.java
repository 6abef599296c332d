/*
 * Shows the app's name and version and a list of the presenter's rows, among them the agreements.
 * onCreateContentView builds the presenter by reflection from the class SpecialStartActivitiesUtil
 * picks for this variant, reads the version from the package info and fills a RecyclerView from
 * the presenter's list. A row tap is passed back to the presenter with the matching item.
 * onDestroy hands the presenter its own cleanup and drops it.
 */
package com.syvero.toon.user.setting.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.toontnp.user.TNPUserCommonSettingItem;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.core.utils.AppContextUtils;
import com.syvero.toon.user.setting.adapter.CommonSettingItemAdapter;
import com.syvero.user.setting.presenter.AboutToonPresenter;

import java.util.List;

/**
 * About the app: its name and version, and the presenter's rows (by this app's variant), the
 * agreements among them.
 */
public class AboutToonActivity extends BaseTitleActivity implements IBaseView<AboutToonPresenter>,
        CommonSettingItemAdapter.OnItemClickListener {

    /**
     * Built by reflection in onCreateContentView; setPresenter can replace it.
     */
    private AboutToonPresenter mPresenter;
    /**
     * The list the adapter shows, so a tapped position indexes it directly.
     */
    private List<TNPUserCommonSettingItem> items;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.setting_about);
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
        try {
            // The chosen class must have a public constructor taking IBaseView, since
            // getConstructor finds only public constructors.
            mPresenter = SpecialStartActivitiesUtil.getInstance().getCurrentVersionClass(AboutToonPresenter.class)
                    .getConstructor(IBaseView.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure is rethrown unchecked, so the screen never opens without a
            // presenter.
            throw new IllegalStateException("cannot create the about presenter", e);
        }
        View view = View.inflate(this, R.layout.activity_about_toon, null);
        PackageInfo info = AppContextUtils.getPackageInfo(this);
        // Without package info the version text keeps what the layout sets.
        if (info != null) {
            ((TextView) view.findViewById(R.id.tv_about_version)).setText(
                    getString(R.string.setting_about_version, info.versionName));
        }
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_about_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        items = mPresenter.getListData();
        list.setAdapter(new CommonSettingItemAdapter(this, items, this));
        return view;
    }

    @Override
    public void onItemClick(int position) {
        // position comes from the adapter over the same items list.
        mPresenter.onItemClick(items.get(position));
    }

    @Override
    public void setPresenter(AboutToonPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null after one teardown, so the presenter's cleanup runs once.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }
}
