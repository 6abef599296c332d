/*
 * Binds up to maxColumns cells from a mixed list, picking the layout for each cell by the runtime
 * class of its element: a recommended group, a service or an about-fast bean. getCount caps the
 * cell count, and getItemViewType maps each class to a type index, so a recycled view reaches
 * getView only for the same kind of cell. Group cells have two click paths. The add button opens a
 * card relation through ICardProvider. A click on the cell itself goes through jumpHtml, which
 * builds an OpenAppInfo, opens it through IAppProvider and logs the visit. Both paths cast the
 * stored Context to Activity.
 */
package com.syvero.toon.business.discovery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.bean.RelationOfCardBean;
import com.syvero.toon.business.basicmodule.card.contract.ICardProvider;
import com.syvero.toon.business.basicmodule.card.presenter.FeedCardProvider;
import com.syvero.toon.business.discovery.bean.DiscoveryHomeAboutFastBeans;
import com.syvero.toon.business.discovery.bean.DiscoveryRecommendedGroupBean;
import com.syvero.toon.business.discovery.bean.DiscoveryServiceBean;
import com.syvero.toon.common.toontnp.feed.TNPFeed;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.PublicProviderUtils;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.syvero.toon.core.utils.imageloader.core.DisplayImageOptions;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;
import com.syvero.toon.core.utils.imageloader.core.assist.ImageScaleType;
import com.syvero.toon.hybrid.apps.contract.IAppProvider;
import com.syvero.toon.log.TNLLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryHomeCommendGroupAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because both click handlers cast it to one before opening a screen.
     */
    private Context mContext;
    /**
     * Upper bound on the number of cells, applied in getCount.
     */
    private int maxColumns;
    /**
     * Element type is left open because the list mixes bean classes, and getView and
     * getItemViewType branch on each element's class.
     */
    private List<?> mList;
    private int defaultEnrollType = 1;

    /**
     * Shared by all three cell kinds: the same placeholder shows while loading, for an empty URL
     * and on failure, and images are decoded as RGB_565 and cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.commend_pic_load_fail)
            .showImageForEmptyUri(R.drawable.commend_pic_load_fail)
            .showImageOnFail(R.drawable.commend_pic_load_fail)
            .imageScaleType(ImageScaleType.EXACTLY)//缩放或剪裁图片的方式
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * The list is kept by reference, not copied, and columns only limits how many of its elements
     * are shown.
     */
    public DiscoveryHomeCommendGroupAdapter(Context context, List<?> recommendedGroupBeanList, int columns) {
        this.maxColumns = columns;
        mList = recommendedGroupBeanList;
        mContext = context;
    }

    /**
     * Swaps in a new list and asks the view to rebind; this entry point takes only group beans,
     * while the constructor accepts any element type.
     */
    public void updateListView(List<DiscoveryRecommendedGroupBean> recommendedGroupBeanList) {
        mList = recommendedGroupBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows nothing; otherwise the count is the smaller of list size and
        // maxColumns, e.g. 7 items with 4 columns gives 4, and 2 items gives 2.
        if (mList == null) {
            return 0;
        } else if (mList.size() >= maxColumns) {
            return maxColumns;
        } else {
            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three indices getItemViewType can return: 0, 1 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Group beans, and any class not tested here, fall through to type 0.
        Object item = mList.get(position);
        if (item instanceof DiscoveryServiceBean) {
            return 1;
        } else if (item instanceof DiscoveryHomeAboutFastBeans) {
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // convertView is inflated only when null; otherwise the recycled view is reused as is,
        // which relies on the view type keeping layouts matched.
        if(mList.get(position) instanceof DiscoveryRecommendedGroupBean){//推荐的群组
            final DiscoveryRecommendedGroupBean groupBean = (DiscoveryRecommendedGroupBean) mList.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_home_commend_group_view, null);
            }
            ShapeImageView headImage = (ShapeImageView) convertView.findViewById(R.id.headImage);
            TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
            TextView tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
            TextView tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);

            Button btnAdd = (Button) convertView.findViewById(R.id.btnAdd);

            // The listener is set again on every bind, so it captures the groupBean for this
            // position rather than one from an earlier use of the recycled view.
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ICardProvider iCardProvider= PublicProviderUtils.getProvider(ICardProvider.class);
                    if(iCardProvider!=null){
                        // Builds the relation from the group's feed id and passes the enroll type
                        // as a string join method; if no card provider is registered, the click
                        // does nothing.
                        RelationOfCardBean relationOfCardBean = new RelationOfCardBean("", groupBean.getFeedId(), 2, "5", "");
                        relationOfCardBean.setJoinMethod(groupBean.getEnrollType() + "");
                        iCardProvider.openRelationOfCard((Activity)mContext, relationOfCardBean, 0);
                    }
                }
            });


            headImage.changeShapeType(5, 6, null);
            ImageLoader.getInstance().displayImage(groupBean.getPicUrl(), headImage, options);
            tvName.setText(groupBean.getGroupName());
            tvNumber.setText("群成员 " + groupBean.getGroupNum());
            //取分类中第一个@之后的内容（不包括@）
            String showCategory = groupBean.getBroadcastCategory();
            if (TextUtils.isEmpty(showCategory)) {
                showCategory = "";
            } else if (showCategory.contains("@")) {
                if (showCategory.indexOf("@") < showCategory.length() - 1) {
                    showCategory = showCategory.substring(showCategory.indexOf("@") + 1);
                } else {
                    showCategory = "";
                }
            }
            if (!TextUtils.isEmpty(showCategory)) {
                tvCategory.setVisibility(View.VISIBLE);
                tvCategory.setText(showCategory);
            } else {
                tvCategory.setVisibility(View.GONE);
            }

            tvCategory.setVisibility(View.GONE);
            // The element is read from mList again at click time, so it reflects the list as it is
            // when the click happens; the true flag means every cell click is logged.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiscoveryRecommendedGroupBean bean = (DiscoveryRecommendedGroupBean) mList.get(position);
                    jumpHtml(bean.getRedirectTarget(), bean.getAppId(), bean.getFeedId(), true);
                }
            });
        }else if(mList.get(position) instanceof DiscoveryServiceBean){//推荐的服务
            DiscoveryServiceBean serviceBean = (DiscoveryServiceBean) mList.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_viciity_services_view, null);
            }
            convertView.findViewById(R.id.socialVicinityNode);
            ShapeImageView headImage = (ShapeImageView) convertView.findViewById(R.id.headImage);
            TextView serviceTextLeft = (TextView) convertView.findViewById(R.id.serviceText_left);
            TextView serviceTextRight = (TextView) convertView.findViewById(R.id.serviceText_right);
            TextView shortTitle = (TextView) convertView.findViewById(R.id.shortTitle);
            headImage.changeShapeType(2);
            ImageLoader.getInstance().displayImage(serviceBean.getPicUrl(), headImage, options);
            shortTitle.setText(serviceBean.getName());
            // setFlags replaces all existing paint flags, so anti-aliasing is set again here
            // together with strike-through.
            serviceTextRight.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            serviceTextLeft.setText("¥"+serviceBean.getFavorablePrice());
            serviceTextRight.setText("¥"+serviceBean.getPrice());
        }else if(mList.get(position) instanceof DiscoveryHomeAboutFastBeans){
            DiscoveryHomeAboutFastBeans aboutBean = (DiscoveryHomeAboutFastBeans) mList.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_about_fast, null);
            }
            ShapeImageView headImage = (ShapeImageView) convertView.findViewById(R.id.iv_about_fast);
            TextView tagTv = (TextView) convertView.findViewById(R.id.tv_about_tag);
            TextView nameTv = (TextView) convertView.findViewById(R.id.tv_about_name);

            headImage.changeShapeType(1);
            ImageLoader.getInstance().displayImage(aboutBean.getPicUrl(), headImage, options);
            tagTv.setText(aboutBean.getTag());
            nameTv.setText(aboutBean.getName());
        }
        return convertView;
    }

    /**
     * 小应用跳转
     */
    private void jumpHtml(String url, String appId, String feedId, boolean isLogger) {
        // Opens a small app by URL and app id, and optionally logs the visit.
        OpenAppInfo openAppInfo = new OpenAppInfo();
        openAppInfo.url = url;
        openAppInfo.appId = appId;

        // With no feed id, falls back to the first card returned for type "0"; if that list is
        // null, empty or starts with null, feedId is left unset.
        if (TextUtils.isEmpty(feedId)) {
            List<TNPFeed> list = FeedCardProvider.getInstance().getMyCardsByType("0");
            if (list != null && list.size() > 0 && list.get(0) != null) {
                openAppInfo.feedId = list.get(0).getFeedId();
            }
        } else {
            openAppInfo.feedId = feedId;
        }

        openAppInfo.visitType = 1;
        // If no app provider is registered, nothing opens, but the log entry below is still
        // submitted.
        IAppProvider iAppProvider = PublicProviderUtils.getProvider(IAppProvider.class);
        if (iAppProvider != null) {
            iAppProvider.openAppDisplay((Activity) mContext, openAppInfo);
        }
        if (isLogger) {
            JSONObject jsonData = new JSONObject();
            // A JSONException is only printed, and the submit still runs with whatever fields were
            // added before the failure.
            try {
                jsonData.put("moduleId", "20");
                jsonData.put("dataId", url);
                jsonData.put("appId", appId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TNLLogger.OptInfoSubmit(mContext, "-1",
                    "1", "", "7", jsonData.toString(), "4");
        }
    }
}
