/*
 * Lays out the user's own packs as list rows, one per EmojiGroup in the list it is given. For each
 * row, getView reuses or inflates the row view, loads the pack cover through ToonImageLoader with
 * ICON_IMAGE_CONFIG, and sets the pack name. It also attaches a remove-button click that hands
 * that row's pack to the listener, which decides what removal means.
 */
package com.syvero.toon.business.face.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.common.dao.entity.EmojiGroup;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.List;

/**
 * The rows of the user's own packs: cover, name and a remove button that tells the listener.
 */
public class FaceEditAdapter extends BaseAdapter {

    /**
     * Told of the pack whose remove button was pressed.
     */
    public interface MyEditFaceItemListener {
        /**
         * Called from a row's click on the main thread with the pack that row showed when it was
         * last bound.
         */
        void onClick(EmojiGroup emojiGroup);
    }

    /**
     * How the face screens show a pack's cover or an emoji: face_default_icon while loading, for
     * no address and on failure, kept in memory.
     */
    public static final ToonDisplayImageConfig ICON_IMAGE_CONFIG = new ToonDisplayImageConfig.Builder()
            .showImageOnLoading(R.drawable.face_default_icon)
            .showImageForEmptyUri(R.drawable.face_default_icon)
            .showImageOnFail(R.drawable.face_default_icon)
            .cacheInMemory(true)
            .build();

    private final Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * getCount or getView.
     */
    private final List<EmojiGroup> mList;
    private final MyEditFaceItemListener mListener;

    public FaceEditAdapter(Context context, List<EmojiGroup> list, MyEditFaceItemListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public EmojiGroup getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when rows are removed or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_face_edit, null);
        }
        final EmojiGroup emojiGroup = mList.get(position);
        ToonImageLoader.getInstance().displayImage(emojiGroup.getPackIconUrl(),
                (ImageView) convertView.findViewById(R.id.iv_face_icon), ICON_IMAGE_CONFIG);
        ((TextView) convertView.findViewById(R.id.tv_face_name)).setText(emojiGroup.getPackName());
        // A recycled row keeps its previous listener, so it is replaced on every bind; otherwise
        // remove would report the pack the view showed before. mListener must be non-null, since
        // the click calls it without a check.
        convertView.findViewById(R.id.tv_face_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(emojiGroup);
            }
        });
        return convertView;
    }
}
