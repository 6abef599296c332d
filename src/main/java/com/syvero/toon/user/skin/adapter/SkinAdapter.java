package com.syvero.toon.user.skin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.user.skin.bean.DesktopResBean;
import com.syvero.toon.user.skin.view.SkinItemView;

import java.util.List;

/**
 * The cells of the skin grid, one SkinItemView per skin: its colour, its name and its state. A
 * tap on a cell goes to OnClick with the cell's position. Cells are kept until clearCache().
 */
public class SkinAdapter extends BaseAdapter {

    /**
     * Told of a tap on a skin.
     */
    public interface OnClick {
        void onClickListener(int index);
    }

    private final Context mContext;
    private final List<DesktopResBean> mDataList;
    private final OnClick mOnClick;
    private final SparseArray<SkinItemView> cells = new SparseArray<>();

    public SkinAdapter(Context context, List<DesktopResBean> list, OnClick onClick) {
        mContext = context;
        mDataList = list;
        mOnClick = onClick;
    }

    public List<DesktopResBean> getDataList() {
        return mDataList;
    }

    /**
     * Lets go of the cells made, e.g. when the page's views go.
     */
    public void clearCache() {
        cells.clear();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public DesktopResBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SkinItemView cell = cells.get(position);
        if (cell == null) {
            cell = new SkinItemView(mContext);
            cells.put(position, cell);
        }
        DesktopResBean skin = mDataList.get(position);
        cell.getItemView().findViewById(R.id.v_skin_preview).setBackgroundColor(Color.parseColor(skin.getColor()));
        ((TextView) cell.getItemView().findViewById(R.id.tv_skin_name)).setText(skin.getName());
        cell.update(skin);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClick.onClickListener(position);
            }
        });
        return cell;
    }
}
