/*
 * Binds a list of pay methods to the rows of a BaseAdapter, and setNotifyData swaps the whole list
 * and redraws. Each row's looks come only from its item, so a caller changes the chosen method by
 * setting checked on items and refreshing.
 */
package com.syvero.toon.business.toonpay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPGetListPayMethodOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's pay methods: each row shows the method's name, whether it is available for this
 * order, and a mark on the chosen one.
 */
public class WalletCashiersAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Never null: a null list from either entry point becomes an empty one, so getCount returns 0.
     */
    private List<TNPGetListPayMethodOutput> mList;

    public WalletCashiersAdapter(Context context, List<TNPGetListPayMethodOutput> list) {
        mContext = context;
        mList = list != null ? list : new ArrayList<TNPGetListPayMethodOutput>();
    }

    public void setNotifyData(List<TNPGetListPayMethodOutput> list) {
        mList = list != null ? list : new ArrayList<TNPGetListPayMethodOutput>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TNPGetListPayMethodOutput getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old state, so every view property below is set again on each
        // call.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_wallet_cashiers_pay_method, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_pay_method_name);
        TextView state = (TextView) convertView.findViewById(R.id.tv_pay_method_state);
        ImageView checked = (ImageView) convertView.findViewById(R.id.iv_pay_method_checked);
        TNPGetListPayMethodOutput item = getItem(position);
        name.setText(item.getPayName());
        // Only the exact string 1 counts as supported; null or any other value greys the name and
        // shows the state label.
        boolean support = TextUtils.equals("1", item.getSupport());
        state.setVisibility(support ? View.GONE : View.VISIBLE);
        name.setEnabled(support);
        // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether chosen or
        // not.
        checked.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
