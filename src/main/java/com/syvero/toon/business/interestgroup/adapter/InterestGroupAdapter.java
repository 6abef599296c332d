/*
 * Fills each interest-group row, inflating the layout only when no recycled view is given. It sets
 * the title, formats the member count into a string resource, and loads the logo by its avatar id
 * through ToonImageLoader.
 */
package com.syvero.toon.business.interestgroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.adapter.ArrayListAdapter;
import com.syvero.toon.common.toontnp.group.TNPInterestGroupInfo;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

/**
 * Rows of the interest group list: logo, name and number of members.
 */
public class InterestGroupAdapter extends ArrayListAdapter<TNPInterestGroupInfo> {

    public InterestGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_interest_group, parent, false);
        }
        ImageView avatar = ViewHolder.get(convertView, R.id.iv_interest_group_avatar);
        TextView title = ViewHolder.get(convertView, R.id.tv_interest_group_title);
        TextView members = ViewHolder.get(convertView, R.id.tv_interest_group_members);
        // The list holds TNPInterestGroupInfo items, so the cast is valid for any data position.
        TNPInterestGroupInfo group = (TNPInterestGroupInfo) getItem(position);
        title.setText(group.getTitle());
        // The member count is a format argument of the string resource, so the wording around it
        // comes from the resource.
        members.setText(mContext.getString(R.string.interest_group_members, group.getMemberCount()));
        ToonImageLoader.getInstance().displayImage(group.getAvatarId(), avatar);
        return convertView;
    }
}
