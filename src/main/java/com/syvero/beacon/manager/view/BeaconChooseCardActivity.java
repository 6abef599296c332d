/*
 * Shows a grid of cards for the user to choose from, configured by a JSON input form passed in the
 * intent. initDataFromFront creates the presenter, parses the form, fills title, prompt and source
 * defaults and pulls current_feed_id from the form's data JSON. onCreateContentView then builds
 * the grid and asks the presenter to load cards for the form's card type, and the presenter
 * answers through updateData. A tap hands the position and the form's settings to the presenter,
 * which decides what follows.
 */
package com.syvero.beacon.manager.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.beacon.R;
import com.syvero.beacon.common.BCConstants;
import com.syvero.beacon.common.MyLog;
import com.syvero.beacon.manager.adapter.BeaconChooseCardAdapter;
import com.syvero.beacon.manager.bean.TNPBeaconOpenChooseCardInputForm;
import com.syvero.beacon.manager.contract.BeaconChooseCardActivityContract;
import com.syvero.beacon.manager.presenter.BeaconChooseCardActivityPresenter;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.toontnp.feed.TNPFeed;

import java.util.List;
import java.util.Map;

/**
 * 选择名片页面
 */
public class BeaconChooseCardActivity extends BaseTitleActivity implements BeaconChooseCardActivityContract.View, AdapterView.OnItemClickListener {

    private String source;
    private View mView;
    private BeaconChooseCardActivityContract.Presenter mPresenter;

    private BeaconChooseCardAdapter adapter;
    private Context context;
    private String cFeedId;

    private GridView mGridView;
    private String toastToChooseFeed;
    private String title;
    private TNPBeaconOpenChooseCardInputForm inputForm;
    private String json;

    //------------------------------------------------ view start -----------------------------------------------

    @Override
    public Header onCreateHeader(RelativeLayout mContainerLayout) {
        // Uses context, which is assigned only in initDataFromFront, so that method must have run
        // before the header is built.
        Header.Builder hb = new Header.Builder(context, mContainerLayout);
        hb.setTitle("");
        hb.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeaconChooseCardActivity.this.finish();
            }
        });
        return hb.build();
    }

    @Override
    public View onCreateContentView() {
        // Depends on context, title, inputForm and mPresenter, all set in initDataFromFront;
        // mGridView is assigned before initData so a reply arriving during that call still finds
        // the grid.
        mView = View.inflate(context, R.layout.activity_beacon_choose_card_view, null);
        mGridView = (GridView) mView.findViewById(R.id.gv_activity_choose_card_common_gridview);
        getHeader().setTitle(title);
        mPresenter.initData(inputForm.getCardType());
        return mView;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        mGridView.setOnItemClickListener(this);
    }

    //------------------------------------------------ view end -----------------------------------------------

    //------------------------------------------------ data start -----------------------------------------------
    @Override
    public void initDataFromFront() {
        new BeaconChooseCardActivityPresenter(this);
        context = this;
        MyLog.e("ARouter invoke this class");
        Intent intent = this.getIntent();
        // Requires the form extra: Gson returns null for a null string, and inputForm.getTitle
        // would then throw.
        String form = intent.getStringExtra(BCConstants.INTENT_KEY_INPUT_FORM);
        Gson gson = new Gson();
        inputForm = gson.fromJson(form, TNPBeaconOpenChooseCardInputForm.class);
        title = inputForm.getTitle();
        // A null or empty title falls back to a fixed default; the prompt below likewise falls
        // back to a string resource.
        if (TextUtils.isEmpty(title)) {
            title = "选择名片";
        }
        toastToChooseFeed = inputForm.getToastToChooseFeed();
        if (TextUtils.isEmpty(toastToChooseFeed)) {
            toastToChooseFeed = context.getString(R.string.event_create_field_card_null);
        }

        source = inputForm.getSource();
        if (TextUtils.isEmpty(source)) {
            source = "card";
        }

        // data is a JSON object of string pairs; only current_feed_id is read, and cFeedId stays
        // null when data is empty or the key is absent.
        json = inputForm.getData();
        if (!TextUtils.isEmpty(json)) {
            Gson gson2 = new Gson();
            Map<String, String> dataMap = gson2.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
            cFeedId = dataMap.get("current_feed_id");
        }
        // Runs last, so source always ends as card whatever value the form supplied.
        initInputFormData();

    }

    /**
     * 将来源重置为名片
     */
    private void initInputFormData() {
        source = "card";
    }


    //------------------------------------------------ data end-------------------------------------------------

    //------------------------------------------------ on Item Click start --------------------------------------


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw data JSON is passed through unchanged, together with isCreated, the class name
        // and the request code taken from the form.
        mPresenter.onItemClick(position, inputForm.isCreated(), inputForm.getClassName(), json, inputForm.getRequesetCode());
    }


    //----------------------------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    //------------------------------------------------Presenter -----------------------------------------------

    @Override
    public void setPresenter(BeaconChooseCardActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getCurrentFeedId() {
        return cFeedId;
    }

    @Override
    public void updateData(List<TNPFeed> tnpFeedList, List<Boolean> chooseList) {
        // isCreated is read from the form on each update, but the three-argument method uses it
        // only when the adapter is first created.
        updateData(tnpFeedList, chooseList, inputForm.isCreated());
    }

    @Override
    public void sendEmptyMessage() {

    }

    // ------------------------------------------------Presenter  end -------------------------------------------

    //------------------------------------------------Logic start -----------------------------------------------

    public void updateData(List<TNPFeed> tnpFeeds, List<Boolean> chooseList, boolean isCreated) {
        // The first call builds the adapter with isCreated fixed; later calls only swap in new
        // feeds and selection flags.
        if (adapter == null) {
            adapter = new BeaconChooseCardAdapter(context, tnpFeeds, chooseList, isCreated);
            mGridView.setAdapter(adapter);
        } else {
            adapter.setNotifyDatas(tnpFeeds, chooseList);
        }
    }

    //------------------------------------------------Logic end -------------------------------------------------

}
