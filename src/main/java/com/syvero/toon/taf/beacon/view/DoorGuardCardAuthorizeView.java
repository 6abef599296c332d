/*
 * Builds the card authorization screen, with rows for choosing the person who dispatches and the
 * person authorized, a time entry and an operate button, and reports clicks to a
 * ViewCallBackListener as numeric codes. The class listens to its own three clickable views,
 * registered in create, and maps each view id to DISPATCH_CARD, AUTHORIZE_CARD or HISTORY.
 * setViewType and setBtnOperateType take mode 0 for dispatch and 1 for authorize to switch the
 * rows and the button label; create must run before them.
 */
package com.syvero.toon.taf.beacon.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.common.interfaces.ViewCallBackListener;

public class DoorGuardCardAuthorizeView implements View.OnClickListener{

    /**
     * These codes are passed as the first argument of onViewClickListener.onClick so the receiver
     * can tell which control was tapped.
     */
    public static final int DISPATCH_CARD=1;
    public static final int AUTHORIZE_CARD=2;
    public static final int HISTORY=3;
    private Context context;
    private TextView cardName;
    private TextView cardType;
    private RelativeLayout rlGiveOut;
    private RelativeLayout rlAuthorize;
    private RelativeLayout rlAuthorizeTime;
    private TextView giveOutContact;
    private TextView authorizeContact;
    private EditText etAuthorizeTime;
    private Button btnOperate;
    private ViewCallBackListener.OnViewClickListener onViewClickListener;
    private View divider;

    public DoorGuardCardAuthorizeView(Context context) {
        this.context = context;
    }

    public View create() {
        View v = View.inflate(context, R.layout.door_guard_card_authorize, null);
        cardName = (TextView) v.findViewById(R.id.tv_card_name);
        cardType = (TextView) v.findViewById(R.id.tv_card_type);
        rlGiveOut = (RelativeLayout) v.findViewById(R.id.rl_give_out);
        rlAuthorize = (RelativeLayout) v.findViewById(R.id.rl_authorize);
        rlAuthorizeTime = (RelativeLayout) v.findViewById(R.id.rl_authorize_time);
        giveOutContact = (TextView) v.findViewById(R.id.tv_give_out_contact);
        authorizeContact = (TextView) v.findViewById(R.id.tv_authorize_contact);
        etAuthorizeTime = (EditText) v.findViewById(R.id.et_authorize_time);
        btnOperate = (Button) v.findViewById(R.id.btn_operate);
        divider = v.findViewById(R.id.divider);

        rlGiveOut.setOnClickListener(this);
        rlAuthorize.setOnClickListener(this);
        btnOperate.setOnClickListener(this);
        return v;
    }

    /**
     * Type 0 shows only the give-out row; type 1 hides it and shows the divider, the authorize row
     * and the time row; any other value leaves the views unchanged.
     */
    public void setViewType(int type) {
        if (type == 0) {
            rlGiveOut.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            rlAuthorize.setVisibility(View.GONE);
            rlAuthorizeTime.setVisibility(View.GONE);
            return;
        }
        if (type == 1) {
            rlGiveOut.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            rlAuthorize.setVisibility(View.VISIBLE);
            rlAuthorizeTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type 0 labels the button for dispatch and type 1 for authorization; other values keep the
     * current label.
     */
    public void setBtnOperateType(int type) {
        if (type == 0) {
            btnOperate.setText("分发");
            return;
        }
        if (type == 1) {
            btnOperate.setText("授权");
        }
    }

    /**
     * Returns the raw text; no parsing or range check happens here.
     */
    public String getAuthorizeTime() {
        return etAuthorizeTime.getText().toString();
    }

    public void setTacticName(String name) {
        cardName.setText(name);
    }

    public void setCardTypeName(String type) {
        cardType.setText(type);
    }

    public void setGiveOutContactName(String name) {
        giveOutContact.setText(name);
    }

    public void setAuthorizeContactName(String name) {
        authorizeContact.setText(name);
    }

    public void setOnViewClickListener(ViewCallBackListener.OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.rl_give_out://选择分发人
                // Without a registered listener the click is only traced and then dropped.
                if(onViewClickListener!=null){
                    onViewClickListener.onClick(DISPATCH_CARD,v);
                }
                break;
            case R.id.rl_authorize://选择被授权人
                if(onViewClickListener!=null){
                    onViewClickListener.onClick(AUTHORIZE_CARD,v);
                }
                break;
            // The button reports HISTORY whichever label setBtnOperateType gave it.
            case R.id.btn_operate:
                if(onViewClickListener!=null){
                    onViewClickListener.onClick(HISTORY,v);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
