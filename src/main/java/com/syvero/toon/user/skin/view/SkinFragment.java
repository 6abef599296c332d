/*
 * Shows desktop skins in a grid and forwards item clicks and lifecycle events to a SkinPresenter.
 * Its view methods show or hide a loading dialog, fill the grid and refresh it. onCreateHeader
 * stores the activity as mContext and builds a title bar whose back button finishes the activity.
 * onCreateContentView then inflates the grid and creates a fresh presenter and calls its init.
 * Because the instance is retained, the adapter outlives the view, so setShowDataList has to
 * reattach it to a newly inflated grid.
 */
package com.syvero.toon.user.skin.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ThemeUtil;
import com.syvero.toon.pay.TNTToonPay;
import com.syvero.toon.user.skin.adapter.SkinAdapter;
import com.syvero.toon.user.skin.bean.DesktopResBean;
import com.syvero.toon.user.skin.contract.SkinContract;
import com.syvero.toon.user.skin.presenter.SkinPresenter;

import java.util.List;

public class SkinFragment extends BaseFragment implements SkinAdapter.OnClick, SkinContract.View {
    private GridView mGridView;
    private SkinAdapter mSkinAdapter;
    private SkinContract.Presenter mPresenter;
    private Context mContext;
    
    @Override
    public void changeStyle() {
    	loadStyle();
        // After reloading the style, the pay module's skin is set to the same title bar colours
        // from ThemeUtil.
        TNTToonPay.initSkin(getActivity(), ThemeUtil.getTitleBgColor(),
                ThemeUtil.getTitleBarBackTxtColor(),
                ThemeUtil.getTitleTxtColor());
    }
    
    @Override
    protected Header onCreateHeader(RelativeLayout rlRootContainer) {
    	// mContext is set only here, so inflating the content view and creating the adapter depend
    	// on this running before onCreateContentView.
    	mContext = getActivity();
    	Header.Builder builder = new Header.Builder(mContext, rlRootContainer);
        builder.setTitle(R.string.toobar_setting_skin_change);
        builder.setBackButton(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    protected View onCreateContentView() {
    	loadStyle();
        View view = View.inflate(mContext, R.layout.fragment_desktop_skin, null);
        mGridView = (GridView) view.findViewById(R.id.skin_list);
        // Runs each time the content view is created, so every new view gets a fresh presenter
        // whose init is called.
        init();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this fragment instance, and with it mSkinAdapter and mPresenter, across
        // configuration changes while its view is rebuilt.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    private void init() {
        mPresenter = new SkinPresenter(this);
        mPresenter.init();
    }

    @Override
    public void setPresenter(SkinContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns null before onCreateHeader has run and after onDestroy.
        return mContext;
    }

    @Override
    public void onResume() {
        // mPresenter must already exist; it is created in onCreateContentView.
        mPresenter.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cleared before the presenter is destroyed, so getContext returns null from then on.
        mContext = null;
        mPresenter.onDestroyPresenter();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the adapter's cache is cleared; the adapter itself is kept for the next view.
        if (mSkinAdapter != null){
            mSkinAdapter.clearCache();
        }
    }

    @Override
    public void onClickListener(int index) {
        // Gives the presenter the adapter's current list before forwarding the click; without an
        // adapter, only the index is passed.
        if (mSkinAdapter != null){
            mPresenter.setSkinBeanList(mSkinAdapter.getDataList());
        }
        mPresenter.clickItem(index);
    }

    @Override
    public void dismissDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void showDialog(boolean cancleable) {
        showLoadingDialog(cancleable);
    }

    @Override
    public void setShowDataList(List<DesktopResBean> list) {
        // Only the first call uses the list it is given. Later calls attach the adapter to the
        // current grid if needed, call notifyDataSetChanged and do not hand the new list to the adapter.
        if (mSkinAdapter == null){
            mSkinAdapter = new SkinAdapter(mContext, list, this);
            mGridView.setAdapter(mSkinAdapter);
        }else{
            // A recreated view has a new GridView with no adapter, while the retained fragment
            // still holds the old adapter.
            if (mGridView.getAdapter() != mSkinAdapter){
                mGridView.setAdapter(mSkinAdapter);
            }
            mSkinAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateBean() {
        // Expects setShowDataList to have created the adapter first; otherwise mSkinAdapter is
        // null here.
        mSkinAdapter.notifyDataSetChanged();
    }
}
