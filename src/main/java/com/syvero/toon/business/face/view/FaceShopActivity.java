/*
 * Shows the packs the face service recommends. The list is fetched again in every onResume, and
 * the adapter is refilled with each answer. Each row opens that pack's detail screen, and the
 * title bar's button opens the user's own packs. A flag set in onDestroy makes late answers do
 * nothing. The empty text shows only while the adapter holds no packs.
 */
package com.syvero.toon.business.face.view;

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
import com.syvero.toon.business.face.adapter.FaceEditAdapter;
import com.syvero.toon.business.face.model.FaceModel;
import com.syvero.toon.business.face.mutual.OpenFaceAssist;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.dto.face.TNPFaceShopInputForm;
import com.syvero.toon.common.dto.face.TNPFaceShopOutputForm;
import com.syvero.toon.common.toontnp.common.ModelListener;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji shop: the packs the face service offers, each opening its detail; the title bar's
 * button opens the user's own packs. Extra "backTitle": the back button's label. The list is
 * loaded again each time the screen comes back, so a pack downloaded meanwhile shows as such.
 */
public class FaceShopActivity extends BaseTitleActivity {

    private final FaceModel mModel = new FaceModel();
    private ShopAdapter mAdapter;
    private TextView mEmptyView;
    private String mBackTitle;
    /**
     * Set in onDestroy; both callbacks check it first, since an answer can arrive after the screen
     * is gone.
     */
    private boolean mDestroyed;

    @Override
    public void initDataFromFront() {
        mBackTitle = getIntent().getStringExtra("backTitle");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        Header.Builder builder = new Header.Builder(this, headerLayout);
        builder.setTitle(R.string.face_shop_title);
        builder.setBackButton(mBackTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        builder.setRightButton(R.string.face_my_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen's title becomes the back label of the screen it opens.
                new OpenFaceAssist().openFaceEditActivity(FaceShopActivity.this, getString(R.string.face_shop_title));
            }
        });
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_face_shop, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_face_shop);
        mEmptyView = (TextView) view.findViewById(R.id.tv_face_shop_empty);
        mAdapter = new ShopAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The service's numeric pack id is passed as text, the form the detail screen
                // reads.
                new OpenFaceAssist().openFaceDetailActivity(FaceShopActivity.this,
                        String.valueOf(mAdapter.getItem(position).getFaceBagId()), getString(R.string.face_shop_title));
            }
        });
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show too, so this is the only load. A return from detail or from the
        // user's packs brings fresh download states.
        loadData();
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }

    private void loadData() {
        showLoadingDialog(true);
        mModel.getRecommendFaceBagList(new TNPFaceShopInputForm(), new ModelListener<List<TNPFaceShopOutputForm>>() {
            @Override
            public void onSuccess(List<TNPFaceShopOutputForm> data) {
                // A destroyed screen's views and dialog are left alone.
                if (mDestroyed) {
                    return;
                }
                dismissLoadingDialog();
                mAdapter.setData(data);
                // Shown only when the answer held no packs.
                mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(int code, String message) {
                if (mDestroyed) {
                    return;
                }
                dismissLoadingDialog();
                // A failed reload keeps the previous list; the empty text shows only if nothing
                // was ever loaded.
                ToastUtil.showTextViewPrompt(getString(R.string.face_load_fail));
                mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * One row per pack: cover, name, introduction and whether it is downloaded.
     */
    private static class ShopAdapter extends BaseAdapter {

        /**
         * Static, so it holds the activity only through this context.
         */
        private final Context context;
        private final List<TNPFaceShopOutputForm> data = new ArrayList<>();

        ShopAdapter(Context context) {
            this.context = context;
        }

        void setData(List<TNPFaceShopOutputForm> list) {
            data.clear();
            // A null answer is treated as an empty list.
            if (list != null) {
                data.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public TNPFaceShopOutputForm getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_face_shop, null);
            }
            TNPFaceShopOutputForm bag = data.get(position);
            ToonImageLoader.getInstance().displayImage(bag.getPicUrl(),
                    (ImageView) convertView.findViewById(R.id.iv_face_icon), FaceEditAdapter.ICON_IMAGE_CONFIG);
            ((TextView) convertView.findViewById(R.id.tv_face_name)).setText(bag.getName());
            ((TextView) convertView.findViewById(R.id.tv_face_intro)).setText(bag.getIntro());
            ((TextView) convertView.findViewById(R.id.tv_face_state)).setText(bag.getIsDownload() == 1
                    ? R.string.face_already_download : R.string.face_download);
            return convertView;
        }
    }
}
