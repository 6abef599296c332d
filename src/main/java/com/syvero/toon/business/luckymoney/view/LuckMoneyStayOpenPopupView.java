package com.syvero.toon.business.luckymoney.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.toon.R;
import com.syvero.toon.business.luckymoney.bean.TNPLuckyMoneyInput;
import com.syvero.toon.business.luckymoney.interfaces.ILuckStayOpenListener;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

/**
 * The unopened red packet: sender, its words and the open button; a packet already looked at
 * (isLookLucky) or a group packet also offers the receivers. showLuckyNothing turns it into the
 * "none left" state.
 */
public class LuckMoneyStayOpenPopupView extends PopupWindow {

    private final View openButton;
    private final TextView remarkTv;
    private final TextView nothingTv;
    private final TextView lookTv;

    public LuckMoneyStayOpenPopupView(Context context, TNPLuckyMoneyInput input, final ILuckStayOpenListener listener) {
        super(context);
        View rootView = View.inflate(context, R.layout.popup_luckmoney_stay_open, null);
        ImageView icon = (ImageView) rootView.findViewById(R.id.luck_icon);
        TextView fromTitle = (TextView) rootView.findViewById(R.id.tv_luck_from_title);
        TextView subTitle = (TextView) rootView.findViewById(R.id.tv_luck_sub_title);
        remarkTv = (TextView) rootView.findViewById(R.id.tv_luck_remark);
        nothingTv = (TextView) rootView.findViewById(R.id.tv_luck_nothing);
        lookTv = (TextView) rootView.findViewById(R.id.tv_luck_look);
        openButton = rootView.findViewById(R.id.btn_luck_open);

        ToonDisplayImageConfig options = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ToonImageLoader.getInstance().displayImage(input.getFromIconUrl(), icon, options);
        fromTitle.setText(input.getFromTitle());
        if (!TextUtils.isEmpty(input.getSubTitlt())) {
            subTitle.setText(input.getSubTitlt());
        }
        if (!TextUtils.isEmpty(input.getRemark())) {
            remarkTv.setText(input.getRemark());
        }
        boolean look = input.isLookLucky() || TextUtils.equals("2", input.getRecvType());
        lookTv.setVisibility(look ? View.VISIBLE : View.GONE);
        openButton.setVisibility(input.isLookLucky() ? View.GONE : View.VISIBLE);

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openLuck();
            }
        });
        lookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.lookLuck();
            }
        });
        rootView.findViewById(R.id.tv_luck_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.close();
            }
        });

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * None is left: the open button gives way to the note, and the receivers can be looked at.
     */
    public void showLuckyNothing() {
        openButton.setVisibility(View.GONE);
        remarkTv.setVisibility(View.GONE);
        nothingTv.setVisibility(View.VISIBLE);
        lookTv.setVisibility(View.VISIBLE);
    }
}
