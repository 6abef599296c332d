/*
 * Builds the device setup form: a device-name field, a door-type row, the community name and an
 * attendance radio group that may be hidden. setCommunityName and setIsAttendance only store
 * values that create reads once, so they must be called before create to take effect. Checking a
 * radio button updates the "1"/"0" string that getAttendType returns, and a tap on the door-type
 * row is forwarded as SELECT_DOOR_TYPE.
 */
package com.syvero.toon.taf.beacon.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.syvero.toon.R;
import com.syvero.toon.common.interfaces.ViewCallBackListener;

public class DoorGuardInitDeviceView implements View.OnClickListener{
    public static final int SELECT_DOOR_TYPE=1;

    private Context context;
    private EditText etDeviceName;
    private RelativeLayout rlSelectDoorType;
    private TextView tvDoorType;
    private ViewCallBackListener.OnViewClickListener onViewClickListener;
    private TextView tv_community_name;
    private RelativeLayout rl_radiogroup;
    private RadioGroup radioGroup;
    private RadioButton attendance, noAttendance;
    private String attendanceValue;
    /**
     * Starts as "0" and stays so unless a radio button is checked, including when the group stays
     * hidden.
     */
    private String setAttendance = "0";
    private String communityName;

    public DoorGuardInitDeviceView(Context context) {
        this.context = context;
    }

    public View create(){
        View view = View.inflate(context, R.layout.door_guard_init_device, null);
        etDeviceName = (EditText) view.findViewById(R.id.et_device_name);
        rlSelectDoorType = (RelativeLayout) view.findViewById(R.id.rl_select_door_type);
        tvDoorType= (TextView) view.findViewById(R.id.tv_selected_door_type);
        rlSelectDoorType.setOnClickListener(this);
        rl_radiogroup = (RelativeLayout) view.findViewById(R.id.rl_select_door_attendance);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the attendance button counts as "0".
                if (checkedId == R.id.attendance) {
                    setAttendance = "1";
                } else {
                    setAttendance = "0";
                }
            }
        });
        attendance = (RadioButton) view.findViewById(R.id.attendance);
        noAttendance = (RadioButton) view.findViewById(R.id.noattendance);
        tv_community_name = (TextView) view.findViewById(R.id.tv_community_name);
        // Uses whatever communityName held when create ran; a later setCommunityName does not
        // refresh this text.
        tv_community_name.setText(communityName);
        showAttendance();
        return  view;
    }

    private void showAttendance() {
        if (attendanceValue != null) {
            // The stored value is parsed as an integer, so text that is not a number throws
            // NumberFormatException. For example "1" shows the group, while "0" keeps the
            // visibility set in the layout, since this code only ever makes it visible.
            int value = Integer.valueOf(attendanceValue);
            if (value != 0) {
                rl_radiogroup.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnViewClickListener(ViewCallBackListener.OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public String getDeviceName() {
        return etDeviceName.getText().toString();
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getAttendType() {
        return setAttendance;
    }

    public void setIsAttendance(String isAttendance) {
        attendanceValue = isAttendance;
    }

    /**
     * Needs create to have run first, since tvDoorType is set there.
     */
    public void setDoorType(String name) {
        tvDoorType.setText(name);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.rl_select_door_type:
                if(onViewClickListener!=null){
                    onViewClickListener.onClick(SELECT_DOOR_TYPE,v);
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
