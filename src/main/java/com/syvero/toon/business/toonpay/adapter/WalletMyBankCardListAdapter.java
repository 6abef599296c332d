/*
 * Binds bound bank cards to a RecyclerView, loading each bank logo through the shared image loader
 * with a default drawable for loading, empty and failed addresses. replaceList swaps the whole
 * list. getList exposes that same list, so a click listener can turn the position it gets into a
 * card. Clicks are passed on in the AdapterView listener's shape, with a null parent view.
 */
package com.syvero.toon.business.toonpay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.toonpay.bean.TNPGetListBindBankCardOutput;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound bank cards: bank logo and name, and the card's last four digits. A tap goes to the
 * item click listener with the row's position in getList().
 */
public class WalletMyBankCardListAdapter extends RecyclerView.Adapter<WalletMyBankCardListAdapter.CardHolder> {

    private final Context mContext;
    private List<TNPGetListBindBankCardOutput> mList;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Built once and shared by every row, with memory and disk caching on.
     */
    private final ToonDisplayImageConfig options;

    public WalletMyBankCardListAdapter(Context context, List<TNPGetListBindBankCardOutput> list) {
        mContext = context;
        mList = list != null ? list : new ArrayList<TNPGetListBindBankCardOutput>();
        options = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.wallet_bank_default)
                .showImageForEmptyUri(R.drawable.wallet_bank_default)
                .showImageOnFail(R.drawable.wallet_bank_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void replaceList(List<TNPGetListBindBankCardOutput> list) {
        mList = list != null ? list : new ArrayList<TNPGetListBindBankCardOutput>();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made to it show only after a notify
     * call.
     */
    public List<TNPGetListBindBankCardOutput> getList() {
        return mList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the row without layout params, so full width and
        // wrapped height are set here.
        View view = View.inflate(mContext, R.layout.item_wallet_bank_card, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, final int position) {
        TNPGetListBindBankCardOutput card = mList.get(position);
        holder.bankName.setText(card.getBankName());
        String cardNo = card.getCardNo();
        // The last four characters, e.g. 6222021234567890 gives 7890; a null or shorter number
        // gives an empty tail.
        holder.cardNo.setText(mContext.getString(R.string.wallet_bank_card_tail,
                cardNo == null || cardNo.length() < 4 ? "" : cardNo.substring(cardNo.length() - 4)));
        ToonImageLoader.getInstance().displayImage(card.getBankLogo(), holder.bankIcon, options);
        // A new listener replaces the old one on each bind, and position is the one captured at
        // bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check keeps a stale position from reaching the listener after the list
                // was replaced by a shorter one.
                if (onItemClickListener != null && position < mList.size()) {
                    // Position is passed both as the position and as the id.
                    onItemClickListener.onItemClick(null, v, position, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /** One card's row. */
    static class CardHolder extends RecyclerView.ViewHolder {
        /**
         * Found once when the holder is made, so binding does no view lookup.
         */
        final ImageView bankIcon;
        final TextView bankName;
        final TextView cardNo;

        CardHolder(View itemView) {
            super(itemView);
            bankIcon = (ImageView) itemView.findViewById(R.id.iv_bank_icon);
            bankName = (TextView) itemView.findViewById(R.id.tv_bank_name);
            cardNo = (TextView) itemView.findViewById(R.id.tv_bank_card_no);
        }
    }
}
