package com.syvero.toon.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the list adapters that show an ArrayList of items: subclasses write getView and read
 * their rows through getItem. setList replaces the rows, setLists appends a page to them.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected Context mContext;

    private ArrayList<T> mList = new ArrayList<>();

    public ArrayListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<T> getList() {
        return mList;
    }

    /**
     * Shows these items in place of the current ones.
     */
    public void setList(ArrayList<T> list) {
        mList = list != null ? new ArrayList<>(list) : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Adds these items after the current ones.
     */
    public void setLists(ArrayList<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }
}
