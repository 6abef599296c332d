/*
 * Fills a grid or list of plugin tiles from one list that mixes three bean types, which getView
 * tells apart with instanceof. Each branch sets the title and icon and records the item's app id.
 * That id then keys the shared bubble map, which decides whether a count badge shows. Icons that
 * come from a url go through the shared image loader with one display config. The list and the
 * bubble map are held by reference, so a caller that changes them must call notifyDataSetChanged
 * for the tiles to follow.
 */
package com.syvero.toon.business.frame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.frame.bean.LocalPluginOrAppBean;
import com.syvero.toon.business.frame.config.FrameConfig;
import com.syvero.toon.common.dao.entity.BubbleDetail;
import com.syvero.toon.common.toontnp.plugin.TNPGetListRegisterAppOutput;
import com.syvero.toon.common.toontnp.plugin.TNPToonAppOutput;
import com.syvero.toon.common.utils.ViewHolder;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * The tiles of a plugin row, icon over title: local plugins, bound links
 * (LocalPluginOrAppBean), registered apps and the add tile (TNPGetListRegisterAppOutput) and
 * recommended apps (TNPToonAppOutput). A tile whose app has a bubble shows its count.
 */
public class FrameAppPluginAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Typed as List<?> so one list can carry all three tile types; getView sorts them out at
     * runtime.
     */
    private final List<?> mData;
    /**
     * Keyed by app id as Long; a null map means no tile shows a badge.
     */
    private final HashMap<Long, BubbleDetail> mBubbles;
    /**
     * One config for every remote icon: the default plugin drawable stands in while loading, when
     * the url is empty and when loading fails, and images are kept in memory and on disk.
     */
    private final ToonDisplayImageConfig mOptions = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.frame_plugin_default)
            .showImageForEmptyUri(R.drawable.frame_plugin_default)
            .showImageOnFail(R.drawable.frame_plugin_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * @param bubbles the unread marks by app id, or null
     * @param aspect  where the row is: 2 a group's frame, 3 a workbench page; both show the same
     *                tiles
     */
    public FrameAppPluginAdapter(Context context, List<?> data, HashMap<Long, BubbleDetail> bubbles, int aspect) {
        mContext = context;
        mData = data;
        mBubbles = bubbles;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before its data arrives.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one; only a fresh row is inflated, and the
        // title, icon and badge are set again below for the new item.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_frame_app_plugin, null);
        }
        ImageView icon = ViewHolder.get(convertView, R.id.iv_frame_plugin_icon);
        TextView title = ViewHolder.get(convertView, R.id.tv_frame_plugin_title);
        TextView bubble = ViewHolder.get(convertView, R.id.tv_frame_plugin_bubble);
        // 0 stays the key when the item is none of the three types, and the bubble lookup below
        // still uses it.
        long appId = 0;
        Object item = mData.get(position);
        if (item instanceof LocalPluginOrAppBean) {
            LocalPluginOrAppBean plugin = (LocalPluginOrAppBean) item;
            appId = plugin.getAppId();
            title.setText(plugin.getTitle());
            // A local plugin with no image url gets the bundled local drawable rather than the
            // loader's default.
            if (TextUtils.isEmpty(plugin.getImgUrl())) {
                icon.setImageResource(R.drawable.frame_plugin_local);
            } else {
                ToonImageLoader.getInstance().displayImage(plugin.getImgUrl(), icon, mOptions);
            }
        } else if (item instanceof TNPGetListRegisterAppOutput) {
            TNPGetListRegisterAppOutput app = (TNPGetListRegisterAppOutput) item;
            appId = app.getAppId();
            // The add tile is recognised by its reserved id, not by a flag, and gets local text
            // and a local drawable; its id still goes through the bubble lookup.
            if (appId == FrameConfig.APP_ADD_ID) {
                title.setText(R.string.frame_plugin_add);
                icon.setImageResource(R.drawable.frame_plugin_add);
            } else {
                title.setText(app.getTitle());
                ToonImageLoader.getInstance().displayImage(app.getIcon(), icon, mOptions);
            }
        } else if (item instanceof TNPToonAppOutput) {
            TNPToonAppOutput app = (TNPToonAppOutput) item;
            appId = app.getAppId();
            title.setText(app.getTitle());
            ToonImageLoader.getInstance().displayImage(app.getIcon(), icon, mOptions);
        }
        // appId is a long, boxed to Long for the lookup, so an int id from LocalPluginOrAppBean
        // matches a key of the same numeric value.
        BubbleDetail detail = mBubbles == null ? null : mBubbles.get(appId);
        if (detail != null && detail.getBubbleNum() > 0) {
            // Counts above 99 are capped in the text: 150 shows "99+", 7 shows "7".
            bubble.setText(detail.getBubbleNum() > 99 ? "99+" : String.valueOf(detail.getBubbleNum()));
            bubble.setVisibility(View.VISIBLE);
        } else {
            // A zero, negative or missing count hides the badge, which also clears a badge left by
            // the row's previous item.
            bubble.setVisibility(View.GONE);
        }
        return convertView;
    }
}
