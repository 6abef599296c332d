/*
 * Inflates a door-card application form and wires its clickable parts, then returns what the user
 * typed as a map and fills the header, community name and phone from the caller's data. The submit
 * button, the card chooser and the feed row all forward to the same clickListener, so the caller
 * has to tell them apart by the clicked view. create must run before any setter or getter, because
 * initView fills the widget fields they use.
 */
package com.syvero.toon.taf.beacon.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.ShapeImageView;
import com.syvero.toon.common.utils.AvatarUtils;
import com.syvero.toon.taf.beacon.bean.TNPBeaconAdminCardholderListItemResult;

import java.util.HashMap;

public class DoorGuardCardApplyFormView {
    private Context context;
    private ShapeImageView shapeImageView;
    private RelativeLayout rl_feed;
    private TextView tv_feedName, tv_feedInfo;
    private TextView tv_communityName;
    private EditText ed_name;
    private EditText ed_telNum;
    private EditText ed_unitNum;
    private EditText ed_applyNum;
    private EditText ed_buildNum;
    private Button submitBtn;
    private int TXT_MAXLENGTH = 100;
    /**
     * Shared by all three click wrappers in initView; it is called without a null check, so it
     * must be set before the form can be clicked.
     */
    View.OnClickListener clickListener;
    View.OnClickListener cardTypeListener;
    private ImageView chooseCard;

    public DoorGuardCardApplyFormView(Context context) {
        this.context = context;
    }

    public View create() {
        View view = View.inflate(context, R.layout.activity_door_guard_card_apply_form, null);
        initView(view);
        return view;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCardTypeListener(View.OnClickListener listener) {
        cardTypeListener = listener;
    }

    private void initView(View view) {
        rl_feed = (RelativeLayout) view.findViewById(R.id.rl_feed);
        shapeImageView = (ShapeImageView) view.findViewById(R.id.shapeimg_header);
        tv_feedName = (TextView) view.findViewById(R.id.tv_feedName);
        tv_feedInfo = (TextView) view.findViewById(R.id.tv_feedInfo);
        tv_communityName = (TextView) view.findViewById(R.id.tv_communityName);
        ed_name = (EditText) view.findViewById(R.id.ed_name);
        ed_telNum = (EditText) view.findViewById(R.id.ed_telNum);
        ed_unitNum = (EditText) view.findViewById(R.id.ed_unitNum);
        ed_applyNum = (EditText) view.findViewById(R.id.ed_applyNum);
        ed_buildNum = (EditText) view.findViewById(R.id.ed_buildNum);
        submitBtn = (Button) view.findViewById(R.id.btn_submit);
        chooseCard = (ImageView) view.findViewById(R.id.imagchoosecard);
        // Each wrapper passes the original view on, so the listener can tell the clicked widget
        // apart by its id.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                clickListener.onClick(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        chooseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                clickListener.onClick(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        rl_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                clickListener.onClick(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Keys are name, telNum, unitNum, applyNum and buildNum; values are the raw, untrimmed field
     * text, so an untouched field gives "".
     */
    public HashMap<String, String> getViewFormInfo() {
        HashMap<String, String> info = new HashMap<>();
        info.put("name", ed_name.getText().toString());
        info.put("telNum", ed_telNum.getText().toString());
        info.put("unitNum", ed_unitNum.getText().toString());//单元号
        info.put("applyNum", ed_applyNum.getText().toString());//门牌号
        info.put("buildNum", ed_buildNum.getText().toString());//楼栋号
        return info;
    }

    public void setCommunityName(String name) {
        tv_communityName.setText(name);
    }

    public void setCardTypeName(String name, TNPBeaconAdminCardholderListItemResult cardHolderInfo) {
    }

    public void setFeedInfo(String firstValue, String secValue, String feedId, String toonName, String avatarId) {
        tv_feedName.setText(firstValue);
        tv_feedInfo.setText(secValue);
        // The avatar is looked up from feedId, toonName and avatarId and drawn into the round
        // header image.
        AvatarUtils.showAvatar(context, feedId, toonName, avatarId, shapeImageView);
    }

    public void setToonPhoneNo(String phoneNo) {
        // A null phone leaves the field as it is, and a call before create does nothing instead of
        // failing.
        if (phoneNo != null && ed_telNum != null) {
            ed_telNum.setText(phoneNo);
        }
    }
}
