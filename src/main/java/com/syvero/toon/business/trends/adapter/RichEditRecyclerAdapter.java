/*
 * Adapter for the trend editor. mData holds the ContentBeans, and one extra position,
 * mData.size(), holds the footer, so every footer update notifies that index. Each position's view
 * type comes from its bean's type, and anything other than image or map is shown as text. Adding
 * goes through add, which notifies an insert, while delete, remove, insert and
 * setFloatViewPosition only change state, so the caller redraws after a move. Item taps reach
 * AdapterView listeners with a null parent and the position as both position and id. Footer taps
 * go to the RichEditContract presenter, which must be set before the footer is used.
 */
package com.syvero.toon.business.trends.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.trends.bean.ContentBean;
import com.syvero.toon.business.trends.contract.RichEditContract;
import com.syvero.toon.business.trends.presenter.RichEditPresenter;
import com.syvero.toon.business.trends.util.RichEditUtil;
import com.syvero.toon.common.disposal.models.bean.PluginMapLocationBean;
import com.syvero.toon.core.utils.imageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The items of a trend being written (text, image, place), in order, followed by one footer row:
 * who may read it, where it is written from and the read receipt. A tap or long tap on an item
 * goes to the item listeners with its position; the item at the float position shows a bar that
 * moves it up or down, deletes it or ends the moving, told to the ILocationChangedListener.
 * Images are shown as wide as the content region, no taller than it.
 */
public class RichEditRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Hears the float bar: the floating item is to move up, move down, be deleted, or stay.
     */
    public interface ILocationChangedListener {
        void moveUp();

        void moveDown();

        void moveDelete();

        void moveFinish();
    }

    /**
     * The screen's part that items may float in, above its tool bar.
     */
    public interface IRequestContentRect {
        Rect getContentRect();
    }

    /**
     * The same numbers are stored in ContentBean type by addText, addImage and addMap and read
     * back by getItemViewType; TYPE_FOOTER is never stored in a bean.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_MAP = 2;
    private static final int TYPE_FOOTER = 3;

    private final Context mContext;
    /**
     * getData hands out this list and setData adopts the caller's list, so changes made outside
     * show only after a notify.
     */
    private ArrayList<ContentBean> mData = new ArrayList<>();

    private ILocationChangedListener mLocationChangedListener;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener;
    private RichEditContract.Presenter mPresenter;

    /**
     * -1 means no item floats; any index that matches no item also shows no bar.
     */
    private int mFloatViewPosition = -1;
    /**
     * 0 until set, and while it is 0 images keep their layout size.
     */
    private int mContentRegionWidth;
    private int mContentRegionHeight;

    private String mPermissionText;
    /**
     * Starts as 1 beside the public label set in the constructor, and is handed to
     * openAuthorizeActivity when the choice is reopened.
     */
    private int mPermissionType = 1;
    private String mLocationText;
    private boolean mReceiptVisible;
    /**
     * The permission row is shown until setAuthorithVisible(false) is called.
     */
    private boolean mAuthorithVisible = true;

    public RichEditRecyclerAdapter(Context context) {
        mContext = context;
        mPermissionText = context.getString(R.string.trends_permission_public);
    }

    public void setLocationChangedListener(ILocationChangedListener listener) {
        mLocationChangedListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setPresenter(RichEditContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * @return the items (the list itself, not a copy)
     */
    public ArrayList<ContentBean> getData() {
        return mData;
    }

    public void setData(ArrayList<ContentBean> data) {
        mData = data;
        // A full refresh is needed because the footer position moves along with the list size.
        notifyDataSetChanged();
    }

    public ContentBean getItem(int position) {
        return mData.get(position);
    }

    public void addText(String text) {
        ContentBean bean = new ContentBean();
        bean.setType(TYPE_TEXT);
        bean.setText(text);
        add(bean);
    }

    public void addImage(String path) {
        ContentBean bean = new ContentBean();
        bean.setType(TYPE_IMAGE);
        bean.setImageUrl(path);
        add(bean);
    }

    public void addMap(PluginMapLocationBean location) {
        ContentBean bean = new ContentBean();
        bean.setType(TYPE_MAP);
        fillMap(bean, location);
        add(bean);
    }

    public void updateMap(PluginMapLocationBean location, int position) {
        // The bean is filled in place; position must be an item index, since mData.size() (the
        // footer) would throw.
        fillMap(mData.get(position), location);
        notifyItemChanged(position);
    }

    /**
     * Deletes the item; the caller redraws.
     */
    public void delete(int position) {
        // delete and remove are the same list operation; the two names only say what the caller
        // does next.
        mData.remove(position);
    }

    /**
     * Takes the item out (to insert it elsewhere); the caller redraws.
     */
    public void remove(int position) {
        mData.remove(position);
    }

    /**
     * Puts the item at the position; the caller redraws.
     */
    public void insert(ContentBean bean, int position) {
        // position may equal mData.size(), which appends the item just before the footer.
        mData.add(position, bean);
    }

    /**
     * The item at the position floats (shows the moving bar); -1 for none. The caller redraws.
     */
    public void setFloatViewPosition(int position) {
        mFloatViewPosition = position;
    }

    public void setContentRegionWidth(int width) {
        mContentRegionWidth = width;
        // Every holder rebinds, so images are resized to the new width.
        notifyDataSetChanged();
    }

    public void setContentRegionHeight(int height) {
        mContentRegionHeight = height;
        notifyDataSetChanged();
    }

    /**
     * Shows who may read the post: the choice's title and type (handed back when the choice is
     * opened again).
     */
    public void setPermissonText(String text, int permissionType) {
        mPermissionText = text;
        mPermissionType = permissionType;
        // Only the footer is redrawn, and it sits at mData.size(). For example, with 3 items the
        // footer is position 3.
        notifyItemChanged(mData.size());
    }

    public void setLocationText(String location) {
        mLocationText = location;
        notifyItemChanged(mData.size());
    }

    public void setReceiptVisible(boolean visible) {
        mReceiptVisible = visible;
        notifyItemChanged(mData.size());
    }

    public void setAuthorithVisible(boolean visible) {
        mAuthorithVisible = visible;
        notifyItemChanged(mData.size());
    }

    @Override
    public int getItemCount() {
        // The footer always counts, so with no items the list shows only the footer at position 0.
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before mData.get, so the footer index never reads past the list.
        if (position == mData.size()) {
            return TYPE_FOOTER;
        }
        Integer type = mData.get(position).getType();
        // A null or unknown type falls back to text; for example, a bean with type 7 is bound with
        // the text layout.
        return type != null && (type == TYPE_IMAGE || type == TYPE_MAP) ? type : TYPE_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The text layout also serves as the default for any type other than footer, image or map.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_FOOTER:
                return new FooterHolder(inflater.inflate(R.layout.item_rich_edit_footer, parent, false));
            case TYPE_IMAGE:
                return new ItemHolder(inflater.inflate(R.layout.item_rich_edit_image, parent, false));
            case TYPE_MAP:
                return new ItemHolder(inflater.inflate(R.layout.item_rich_edit_map, parent, false));
            default:
                return new ItemHolder(inflater.inflate(R.layout.item_rich_edit_text, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are created by view type, so the class checked here matches what the position
        // needs.
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind();
        } else {
            ((ItemHolder) holder).bind(position);
        }
    }

    private void add(ContentBean bean) {
        mData.add(bean);
        // The new item goes just before the footer. For example, with 2 items it is inserted at 2
        // and the footer moves from 2 to 3.
        notifyItemInserted(mData.size() - 1);
    }

    private static void fillMap(ContentBean bean, PluginMapLocationBean location) {
        // The address goes into the text field, so a map item binds its location like a text item.
        bean.setText(location.getLocation());
        bean.setLatitude(location.getLatitude());
        bean.setLongitude(location.getLongitude());
    }

    /**
     * One item: its text, image or address, and the float bar.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView mText;
        private final ImageView mImage;
        private final View mFloatBar;

        ItemHolder(View itemView) {
            // One holder class serves all three item layouts. mText and mImage may be absent and
            // are null-checked in bind, but each layout must contain the float bar and its four
            // buttons, because they are used without checks.
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.rich_item_text);
            mImage = (ImageView) itemView.findViewById(R.id.rich_item_image);
            mFloatBar = itemView.findViewById(R.id.rich_float_bar);
            itemView.findViewById(R.id.rich_float_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mLocationChangedListener must be set before a bar can be tapped. None of
                    // these four calls passes a position, so the item they concern is the one set
                    // through setFloatViewPosition.
                    mLocationChangedListener.moveUp();
                }
            });
            itemView.findViewById(R.id.rich_float_down).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLocationChangedListener.moveDown();
                }
            });
            itemView.findViewById(R.id.rich_float_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLocationChangedListener.moveDelete();
                }
            });
            itemView.findViewById(R.id.rich_float_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLocationChangedListener.moveFinish();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while an item is being removed or not
                    // yet laid out, and such taps are dropped.
                    int position = getAdapterPosition();
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    // A long tap counts as handled only when a listener exists, the position is
                    // valid and the listener returns true; otherwise it is not consumed.
                    return mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION
                            && mOnItemLongClickListener.onItemLongClick(null, v, position, position);
                }
            });
        }

        void bind(int position) {
            ContentBean bean = mData.get(position);
            if (mText != null) {
                mText.setText(bean.getText());
            }
            if (mImage != null) {
                // The image is sized before loading, so the view already has its final bounds;
                // imageUrl holds the path passed to addImage.
                sizeImage(bean.getImageUrl());
                ImageLoader.getInstance().displayImage(bean.getImageUrl(), mImage);
            }
            // Rebinding is how the bar moves between items, which is why callers redraw after
            // setFloatViewPosition.
            mFloatBar.setVisibility(position == mFloatViewPosition ? View.VISIBLE : View.GONE);
        }

        /**
         * As wide as the content region (when known), at the image's proportions, no taller than
         * the region.
         */
        private void sizeImage(String path) {
            // With no known width the layout params are left as inflated.
            if (mContentRegionWidth <= 0) {
                return;
            }
            // The result is used as width in size[0] and height in size[1].
            int[] size = RichEditUtil.getImageWH(path);
            // For example, in a region 1080 wide an image of 2000×1500 gets 1080×1500/2000 = 810.
            // With no usable width it gets a square, 1080 high.
            int height = size[0] > 0 ? mContentRegionWidth * size[1] / size[0] : mContentRegionWidth;
            // With a region height of 700 the 810 above becomes 700; only the height is capped,
            // and the width stays at the region width.
            if (mContentRegionHeight > 0 && height > mContentRegionHeight) {
                height = mContentRegionHeight;
            }
            ViewGroup.LayoutParams params = mImage.getLayoutParams();
            params.width = mContentRegionWidth;
            params.height = height;
            mImage.setLayoutParams(params);
        }
    }

    /**
     * The footer: who may read the post (opens the choice), where it is written from (opens the
     * map) and the read receipt switch.
     */
    private class FooterHolder extends RecyclerView.ViewHolder {

        private final View mPermission;
        private final TextView mPermissionTextView;
        private final TextView mLocationTextView;
        private final View mReceipt;
        private final CheckBox mReceiptCheck;

        FooterHolder(View itemView) {
            super(itemView);
            mPermission = itemView.findViewById(R.id.rich_footer_permission);
            mPermissionTextView = (TextView) itemView.findViewById(R.id.rich_footer_permission_text);
            mLocationTextView = (TextView) itemView.findViewById(R.id.rich_footer_location_text);
            mReceipt = itemView.findViewById(R.id.rich_footer_receipt);
            mReceiptCheck = (CheckBox) itemView.findViewById(R.id.rich_footer_receipt_check);
            mPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current type is handed back so the choice opens on it.
                    mPresenter.openAuthorizeActivity(mPermissionType);
                }
            });
            itemView.findViewById(R.id.rich_footer_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result comes back under RichEditPresenter.REQ_LOCATION.
                    mPresenter.openMapLocation(RichEditPresenter.REQ_LOCATION, 4);
                }
            });
            mReceiptCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The adapter keeps no receipt state and bind never sets the check box, so the
                    // presenter holds the choice.
                    mPresenter.setReceipt(isChecked);
                }
            });
        }

        void bind() {
            mPermission.setVisibility(mAuthorithVisible ? View.VISIBLE : View.GONE);
            mPermissionTextView.setText(mPermissionText);
            // Until a location is set, the footer shows the string for no location.
            mLocationTextView.setText(mLocationText != null ? mLocationText : mContext.getString(R.string.trends_location_none));
            mReceipt.setVisibility(mReceiptVisible ? View.VISIBLE : View.GONE);
        }
    }
}
