/*
 * Shows the user's saved collections in a list with a keyword search box and a filter popup, and
 * opens or sends the item the user taps. The presenter is created in initDataFromFront and asked
 * for data in initDataForActivity, and it reports back through the View methods here. Typed search
 * text, filter choices and full reloads all end in setAdapterData. That method either fills the
 * adapter, which it creates on first use, or shows the empty panel with a message chosen by a type
 * code. The views found in onCreateContentView must exist before any presenter callback reaches
 * setAdapterData.
 */
package com.syvero.toon.user.setting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.disposal.ui.ClearEditText;
import com.syvero.toon.common.interfaces.DialogViewListener;
import com.syvero.toon.common.toontnp.user.TNPUserCollection;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.DialogUtils;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.user.setting.adapter.MyCollectionAdapter;
import com.syvero.toon.user.setting.contract.MyCollectionsContract;
import com.syvero.toon.user.setting.interfaces.MyCollectionFifterListener;
import com.syvero.toon.user.setting.presenter.MyCollectionsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人收藏主页面
 */
public class MyCollectionsActivity extends BaseTitleActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, MyCollectionsContract.View {

    /**
     * Created in initDataFromFront, replaceable through setPresenter, and released in onDestroy
     * after onDestroyPresenter is called on it.
     */
    private MyCollectionsContract.Presenter mPresenter;
    private ClearEditText clearEditText;
    private RecyclerView listView;
    private MyCollectionAdapter myCollectionAdapter;
    private RelativeLayout myCollectionEmpty;
    /**
     * Read from the "enterCollectionType" intent extra and left at 0 when there are no extras;
     * onItemClick opens the item for 0, sends it for 1, and does nothing for any other value.
     */
    private int enterCollectionType;//收藏入口
    /**
     * Filter choices last confirmed in the popup; they are handed back to the popup so it can show
     * the earlier selection, and each non-empty confirm replaces the whole list.
     */
    private List<String> fifterList = new ArrayList<>();
    private TextView tvEmptyContent;
    private ImageView ivEmpty;
    /**
     * Only the most recently decoded empty-state image is kept here, so that onDestroy can recycle
     * it.
     */
    private Bitmap bitmap;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        mPresenter = new MyCollectionsPresenter(this);
        // Both checks are needed because an intent may carry no extras; a missing key makes getInt
        // return 0, which means open mode.
        if (getIntent() != null && getIntent().getExtras() != null) {
            enterCollectionType = getIntent().getExtras().getInt("enterCollectionType");
        }

    }

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView);
        builder.setTitle(R.string.my_collection);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(getContext(), R.layout.activity_my_collection, null);
        listView = (RecyclerView) view.findViewById(R.id.plv_activity_my_collection);
        myCollectionEmpty = (RelativeLayout) view.findViewById(R.id.my_collection_empty);
        ImageView myCollectionFifter = (ImageView) view.findViewById(R.id.iv_my_collection_fifter);
        ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        tvEmptyContent = (TextView) view.findViewById(R.id.tv_empty_content);
        clearEditText = (ClearEditText) view.findViewById(R.id.search_et);
        listView.setLayoutManager(new LinearLayoutManager(this));
        clearEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearEditText.setCursorVisible(true);//显示光标
                } else {
                    clearEditText.setCursorVisible(false);//隐藏光标
                }
            }
        });
        myCollectionFifter.setOnClickListener(this);
        // Every edit re-runs the keyword search or restores the full list.
        clearEditText.addTextChangedListener(new MyCollectionsActivity.SearchTextWatch(clearEditText));
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // mPresenter must already have been created by initDataFromFront at this point.
        mPresenter.getMyCollection(false);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_my_collection_fifter://筛选
                // Clearing the text fires SearchTextWatch, which restores the full list through
                // showMyCollection, so a keyword result and a filter are not combined on screen.
                if (clearEditText.getText().length() > 0) {
                    clearEditText.setText("");
                }
                MyCollectionFifterView fifterView = new
                        MyCollectionFifterView(MyCollectionsActivity.this,
                        mPresenter.setMyCollectionFifterItem(), new MyCollectionFifterListener() {
                    @Override
                    public void confirm(List<String> beans) {
                        // A null or empty selection means no filter: the full list is shown and
                        // fifterList keeps its previous contents.
                        if (beans != null && beans.size() > 0) {
                            fifterList = beans;
                            // Type 2 is passed, so a filter that matches nothing shows the
                            // empty-collection message rather than the no-search one.
                            setAdapterData(mPresenter.getCollectionFilter(fifterList), 2);
                        } else {
                            showMyCollection();
                        }
                    }
                }, fifterList);

                fifterView.showAsDropDown(view);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, location, this);
        //筛选,关键字搜索的列表点击也会进这里
        TNPUserCollection collectionBean = myCollectionAdapter.getItem(location);
        if (enterCollectionType == 0) {
            mPresenter.openFrame(collectionBean);
        } else if (enterCollectionType == 1) {

            mPresenter.openSendCollection(collectionBean);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        TNPUserCollection collectionBean = myCollectionAdapter.getItem(position);
        //弹出删除对话框
        mPresenter.showDeleteCollectionDialog(collectionBean);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showTextViewPrompt(toast);
    }

    @Override
    public void showTwoButtonNoticeDialog(String title, String message, String positiveButoon,
                                          String negativeButton,
                                          DialogViewListener listener) {
        DialogUtils.getInstance()
                .dialogExistTitleTwoBtnHaveCallBack(this, title, message,
                        positiveButoon, negativeButton, listener);

    }

    @Override
    public void showMyCollection() {
        // Type 2 makes an empty list show the empty-collection message.
        setAdapterData(mPresenter.getCollectList(), 2);
    }

    @Override
    public void refreshMyCollection() {
        // The adapter only exists once a non-empty list has been shown, so this is skipped until
        // then.
        if (myCollectionAdapter != null) {
            myCollectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * type only matters when the list is null or empty; it is passed to setViewData (1 for search,
     * 2 for empty collection). For example, a search for "abc" that matches nothing calls this
     * with an empty list and 1, which shows the no-search image and text.
     */
    private void setAdapterData(List<TNPUserCollection> collectionBeanlist, int type) {
        if (collectionBeanlist != null && collectionBeanlist.size() > 0) {
            mPresenter.setMyCollectionSort(mPresenter.getCollectList());
            //界面显示
            myCollectionEmpty.setVisibility(View.GONE);
            // The adapter and its click listeners are set up once; later calls only swap in the
            // new data.
            if (myCollectionAdapter == null) {
                myCollectionAdapter = new MyCollectionAdapter(this, collectionBeanlist);
                myCollectionAdapter.setOnItemClickListener(this);
                myCollectionAdapter.setOnItemLongClickListener(this);
                listView.setAdapter(myCollectionAdapter);
            } else {
                myCollectionAdapter.setData(collectionBeanlist);
            }
        } else {
            myCollectionEmpty.setVisibility(View.VISIBLE);
            setViewData(type);
        }
    }

    @Override
    public void setViewData(int type) {
        // Types other than 1 to 3 leave the panel's image and text as they were.
        switch (type) {
            case 1://搜索
                showView(R.drawable.icon_empty_search, getString(R.string.my_collection_no_search));
                break;
            case 2://收藏为空
                showView(R.drawable.icon_empty_collection, getString(R.string.my_collection_empty));
                break;
            case 3://断网
                showView(R.drawable.icon_empty_non_net, getString(R.string.common_000_001));
                break;
        }
    }

    @Override
    public void showEmptyView(boolean isShow) {
        if (isShow) {
            myCollectionEmpty.setVisibility(View.VISIBLE);
        } else {
            myCollectionEmpty.setVisibility(View.GONE);
        }
    }

    private void showView(int imageResource, String emptyString) {
        // Each call decodes a new bitmap and overwrites the field, so only the last one is
        // recycled in onDestroy.
        bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), imageResource);
        ivEmpty.setImageBitmap(bitmap);
        tvEmptyContent.setText(emptyString);
    }

    @Override
    public void setPresenter(MyCollectionsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    class SearchTextWatch implements TextWatcher {
        private EditText et;

        SearchTextWatch(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // et is the same view as clearEditText here; text made only of spaces still takes this
            // branch, with an empty trimmed keyword.
            if (et.length() > 0) {
                String search = clearEditText.getText().toString().trim();
                //关键字搜索
                setAdapterData(mPresenter.getCollectionFilterBeans(search), 1);
            } else {
                showMyCollection();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fifterList != null) {
            fifterList = null;
        }

        // The isRecycled check avoids recycling the same bitmap twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        if (mPresenter != null) {
            // The presenter is told to clean up before the reference is dropped.
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
    }

}
