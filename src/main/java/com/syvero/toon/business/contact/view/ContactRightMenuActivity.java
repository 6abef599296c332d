/*
 * Shows a menu list for one card, identified by a feed id, and one source, with an empty-state
 * image and text chosen by that source. The feed id and source come from the launching intent and
 * are passed into ContactRightMenuPresenter in onCreateContentView. The list is read again from
 * the presenter on each onResume. Item taps and taps on the empty text are forwarded to the
 * presenter. The activity finishes with RESULT_OK and a feedId extra, either from the back button
 * with the current id or after a chooser result replaces that id.
 */
package com.syvero.toon.business.contact.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.business.contact.adapter.ContactRightListViewAdapter;
import com.syvero.toon.business.contact.bean.ContactRightMenuBean;
import com.syvero.toon.business.contact.contract.ContactRightMenuContract;
import com.syvero.toon.business.contact.presenter.ContactRightMenuPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * 联系人右上角的菜单展示页面
 */
public class ContactRightMenuActivity extends BaseTitleActivity implements ContactRightMenuContract.View,AdapterView.OnItemClickListener {

    private View mView;
    private String mFeedId;
    private String mTitle;
    private String mBackTitle;
    private TextView mEmptyView;
    private ImageView mEmptyImage;
    private RecyclerView mListView;
    private ContactRightListViewAdapter mAdapter;
    private ContactRightMenuContract.Presenter mPresenter;
    private View mEmptyPage;
    private int mSource;
    /**
     * Holds the decoded empty-state image so onDestroy can recycle it.
     */
    private Bitmap bitmap;

    @Override
    public void initDataFromFront() {
        // Without extras, each field keeps its initial value: the feed id and titles stay null and
        // the source stays 0, which setEmptyContent treats as its default case.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            Bundle bundle=getIntent().getExtras();
            // A missing feedId becomes "-1", and the title and back title fall back to string
            // resources.
            mFeedId = bundle.getString("feedId","-1");
            mTitle=bundle.getString("title",getResources().getString(R.string.contact_title_setting));
            mBackTitle=bundle.getString("backTitle",getResources().getString(R.string.back));
            mSource=bundle.getInt("source", 0);
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout contentLayout) {
        Header.Builder hb = new Header.Builder(this, contentLayout);
        hb.setTitle(R.string.frame_operator);
        hb.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Back returns the current feed id as the result, even when it was never changed.
                setResult(RESULT_OK,new Intent().putExtra("feedId",mFeedId));
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return hb.build();
    }

    @Override
    public View onCreateContentView() {
        // The presenter receives the feed id and source read in initDataFromFront, so those fields
        // must already be set when this runs.
        mPresenter=new ContactRightMenuPresenter(this,mFeedId,mSource);
        mView = View.inflate(this, R.layout.activity_contact_right_icon, null);
        mView.findViewById(R.id.view_divider).setVisibility(View.GONE);
        mView.findViewById(R.id.gv_my_card).setVisibility(View.GONE);
        mListView = (RecyclerView) mView.findViewById(R.id.lv_item_click);
        mEmptyPage=mView.findViewById(R.id.empty_page);
        mEmptyImage=(ImageView)mView.findViewById(R.id.empty_image);
        mEmptyView=(TextView)mView.findViewById(R.id.empty_text);
        mListView.setLayoutManager(new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false));
        // The empty page is set up only once here, and its content depends only on mSource.
        setEmptyContent();
        return mView;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The list is read again on each resume. The first call creates the adapter and later
        // calls reuse it.
        setListViewAdapterData(mPresenter.getListData());
    }

    /**
     * Creates the adapter only on first use; later calls push the new list into the existing
     * adapter, so the item click listener stays attached.
     */
    private void setListViewAdapterData(List<ContactRightMenuBean> mMapDatas) {
        if(mAdapter == null) {
            mAdapter = new ContactRightListViewAdapter(this, mMapDatas);
            mAdapter.setOnItemClickListener(this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setNotifyData(mMapDatas);
        }
    }



    private void setEmptyContent(){
        // Sources 2, 3 and 7 show a fixed image and text. Sources 4 and 6 hide the empty page.
        // Source 1, 0 and any other value show either the exchange hint or the import hint,
        // depending on the stored phone-status flag.
        switch (mSource){
            case 2:
                showEmptyView(R.drawable.vicinity_find_service,getString(R.string.vicinity_find_friend));
                break;
            case 3:
                showEmptyView(R.drawable.vicinity_find_group,getString(R.string.vicinity_find_group));
                break;
            case 7:
                showEmptyView(R.drawable.vicinity_find_community,getString(R.string.vicinity_find_community));
                break;
            case 4:
            case 6:
                mEmptyPage.setVisibility(View.GONE);
                break;
            case 1:
            default:
                if(SharedPreferencesUtil.getInstance().isOpenPhoneStatus()){
                    showEmptyView(R.drawable.exchange_friend_hint,getString(R.string.exchange_card));
                }else{
                    showEmptyView(R.drawable.import_contact_hint,getString(R.string.contact_phone_contact_import));
                }
                break;
        }
    }

    @Override
    public void setViewListener() {
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mPresenter.onEmptyListener(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * The card chosen in the chooser that "select" opened is the menu's answer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == com.syvero.toon.business.contact.config.ContactConfig.REQUEST_CODE_CONTACT_RIGHT
                && resultCode == RESULT_OK && data != null) {
            // The chosen id replaces mFeedId and goes straight back to this activity's caller.
            // Other request codes and cancelled results leave the menu open.
            mFeedId = data.getStringExtra("feedId");
            setResult(RESULT_OK, new Intent().putExtra("feedId", mFeedId));
            finish();
        }
    }

    @Override
    public void setPresenter(ContactRightMenuContract.Presenter presenter) {
        this.mPresenter=presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mView=null;
        mFeedId=null;
        mTitle=null;
        mBackTitle=null;
        // The isRecycled check keeps recycle from being called on a bitmap that was already
        // recycled.
        if(bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
            bitmap=null;
        }
        if(mPresenter!=null){
            mPresenter.onDestroyPresenter();
            mPresenter=null;
        }
    }
    private void showEmptyView(int resId,String txt){
        // setEmptyContent calls this at most once, and onCreateContentView calls setEmptyContent
        // only once, so a single bitmap field is enough.
        bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), resId);
        mEmptyImage.setImageBitmap(bitmap);
        mEmptyView.setText(txt);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        // The bean comes straight from the adapter by position, and a null bean is ignored instead
        // of reaching the presenter.
        ContactRightMenuBean menuBean = mAdapter.getItem(i);
        if(menuBean != null){
            mPresenter.onItemClick(menuBean);
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
