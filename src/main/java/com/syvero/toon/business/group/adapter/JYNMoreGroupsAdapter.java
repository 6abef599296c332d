/*
 * Fills list rows for discovery group entries: a promotion mark, up to three tag labels, the
 * title, subtitle, level, distance, member count and avatar. Each call reuses the recycled row
 * when one is given, but looks up every child view again. All values come from the item's feed
 * plus its distance, count and feed id. Nothing is bound for a null item, so the row keeps its
 * earlier contents.
 */
package com.syvero.toon.business.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.business.basicmodule.feed.FeedUtils;
import com.syvero.round.util.DiscoveryStringUtils;
import com.syvero.toon.R;
import com.syvero.toon.adapter.ArrayListAdapter;
import com.syvero.toon.business.discovery.bean.DiscoveryListBean;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.core.utils.StringsUtils;

public class JYNMoreGroupsAdapter extends ArrayListAdapter<DiscoveryListBean> {

    private boolean mShowClassify = true; //是否显示标签，默认显示

    public JYNMoreGroupsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Only a new row is inflated, and without a parent; a recycled row is filled in place.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_jy_nmoregroups, null);
        }
        View node = view.findViewById(R.id.socialVicinityNode);
        ShapeImageView headImage = (ShapeImageView) view.findViewById(R.id.headImage);
        TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
        TextView shortTitle = (TextView) view.findViewById(R.id.shortTitle);
        TextView levelTv = (TextView) view.findViewById(R.id.levelTv);
        TextView numberTv = (TextView) view.findViewById(R.id.numberTv);
        ViewGroup softNode = (ViewGroup) view.findViewById(R.id.softNode);
        TextView locationTv = (TextView) view.findViewById(R.id.locationTv);
        TextView classLabelText1 = (TextView) view.findViewById(R.id.classLabel1);
        TextView classLabelText2 = (TextView) view.findViewById(R.id.classLabel2);
        TextView classLabelText3 = (TextView) view.findViewById(R.id.classLabel3);
        ImageView promotionView = (ImageView) view.findViewById(R.id.item_vicinity_group_promotion);
        DiscoveryListBean bean = (DiscoveryListBean) getItem(position);
        if (bean != null) {
            if (bean.isPromotion()) {
                promotionView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space reserved, unlike GONE.
                promotionView.setVisibility(View.INVISIBLE);
            }
            node.setTag(position);
            if (mShowClassify) {
                // An empty tag hides all three labels. Otherwise the tag is split on commas and at
                // most the first three parts are shown.
                if (TextUtils.isEmpty(bean.getFeed().getTag())) {
                    classLabelText1.setVisibility(View.GONE);
                    classLabelText2.setVisibility(View.GONE);
                    classLabelText3.setVisibility(View.GONE);
                } else {
                    if(bean.getFeed().getTag().contains(",")){
                        String[] split = bean.getFeed().getTag().split(",");
                        // For "a,b,c,d" the labels show a, b and c, and d is dropped. For "a,b"
                        // the third label is hidden.
                        if(split.length>2){
                            classLabelText1.setVisibility(View.VISIBLE);
                            classLabelText1.setText(split[0]);
                            classLabelText2.setVisibility(View.VISIBLE);
                            classLabelText2.setText(split[1]);
                            classLabelText3.setVisibility(View.VISIBLE);
                            classLabelText3.setText(split[2]);
                        }else if(split.length>1){
                            classLabelText1.setVisibility(View.VISIBLE);
                            classLabelText1.setText(split[0]);
                            classLabelText2.setVisibility(View.VISIBLE);
                            classLabelText2.setText(split[1]);
                            classLabelText3.setVisibility(View.GONE);
                        }else{
                            classLabelText1.setVisibility(View.VISIBLE);
                            classLabelText1.setText(split[0]);
                            classLabelText2.setVisibility(View.GONE);
                            classLabelText3.setVisibility(View.GONE);
                        }
                    }else{
                        // A tag with no comma is shown whole in the first label.
                        classLabelText1.setVisibility(View.VISIBLE);
                        classLabelText1.setText(bean.getFeed().getTag());
                        classLabelText2.setVisibility(View.GONE);
                        classLabelText3.setVisibility(View.GONE);
                    }
                }

            }

            headImage.changeShapeType(5);
            nameTv.setText(bean.getFeed().getTitle());
            shortTitle.setText(bean.getFeed().getSubtitle());
            // When DiscoveryStringUtils.isNull reports no social level, the text falls back to
            // "群组Lv1".
            levelTv.setText("群组Lv" + (DiscoveryStringUtils.isNull(bean.getFeed().getSocialLevel()) ? "1" : bean.getFeed().getSocialLevel()));
            // A distance of -1 leaves the text blank. Any other value is turned into a string and
            // formatted by StringsUtils.socialCalculateDistance.
            if(bean.getDistance() != -1){
                locationTv.setText(StringsUtils.socialCalculateDistance(String.valueOf(bean.getDistance())));
            }else {
                locationTv.setText("");
            }
            // The shown count never drops below 1. Counts of 0, 1 or any negative number show
            // "1人", while 5 shows "5人".
            int count = 1;
            if (bean.getCounts() > 1) {
                count = bean.getCounts();
            }
            numberTv.setText(String.valueOf(count + "人"));
            // The soft node is hidden on every bind, whatever the item holds.
            softNode.setVisibility(View.GONE);
            String url = bean.getFeed().getAvatarId();
            // The card type passed to the avatar loader comes from the feed id through
            // FeedUtils.getCardType, while the image id comes from the feed.
            AvatarUtils.showAvatar(mContext, FeedUtils.getCardType(bean.getFeedId()), url, headImage);
        }
        return view;
    }
}
