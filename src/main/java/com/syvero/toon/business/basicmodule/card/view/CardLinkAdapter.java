/*
 * Keeps its own copy of a card's link list and renders each entry as a name and value row, with
 * the name resource chosen by linkName from the field id. setLinks replaces the copy and notifies
 * the list, so later changes to the caller's list show only after setLinks is called again.
 */
package com.syvero.toon.business.basicmodule.card.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.basicmodule.card.bean.CardConfigFieldBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a card's links on the card settings screen: the kind of link (by field id: 4 phone,
 * 6 email, 7 address, 83 web address) and its value.
 */
class CardLinkAdapter extends BaseAdapter {

    private final Context context;

    private final List<CardConfigFieldBean> links = new ArrayList<>();

    CardLinkAdapter(Context context) {
        this.context = context;
    }

    /**
     * links must not be null; an empty list empties the view.
     */
    void setLinks(List<CardConfigFieldBean> links) {
        this.links.clear();
        this.links.addAll(links);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return links.size();
    }

    @Override
    public CardConfigFieldBean getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, because both of its texts are set again below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_card_link, null);
        }
        CardConfigFieldBean link = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_link_name)).setText(linkName(link.getFieldId()));
        ((TextView) convertView.findViewById(R.id.tv_link_value)).setText(link.getFieldValue());
        return convertView;
    }

    /**
     * Returns a string resource id; any id other than 4, 6, 7 and 83, for example 5, gets the
     * generic other-link label.
     */
    static int linkName(int fieldId) {
        switch (fieldId) {
            case 4:
                return R.string.card_phone;
            case 6:
                return R.string.card_email;
            case 7:
                return R.string.card_address;
            case 83:
                return R.string.card_net_address;
            default:
                return R.string.card_other_link;
        }
    }
}
