package com.syvero.toon.business.discovery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list adapter whose items are beans of several classes, each drawn by the view holder
 * registered for its class; one view type per registered class, so a row is only recycled for an
 * item of the same class.
 */
public class DiscoveryMultiTypeAdapter extends BaseAdapter {

    /**
     * Builds (or refills, when convertView is given) the row of one bean.
     */
    public interface BasicViewHolder<T> {
        View buildView(int position, T bean, ViewGroup parent, View convertView);
    }

    private final Map<Class<?>, BasicViewHolder<?>> mHolders = new LinkedHashMap<>();

    private final List<Object> mItems = new ArrayList<>();

    /**
     * Draws the items of the class with the holder; register every class before setItems.
     */
    public <T> void register(Class<T> beanClass, BasicViewHolder<T> holder) {
        mHolders.put(beanClass, holder);
    }

    public void setItems(List<?> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, mHolders.size());
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        for (Class<?> beanClass : mHolders.keySet()) {
            if (beanClass == mItems.get(position).getClass()) {
                return type;
            }
            type++;
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = mItems.get(position);
        BasicViewHolder<Object> holder = (BasicViewHolder<Object>) mHolders.get(item.getClass());
        return holder.buildView(position, item, parent, convertView);
    }
}
