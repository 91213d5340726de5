package com.syvero.doorguard.manager.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.user.interfaces.ViewCallBackListener;

public class DoorGuardInitDeviceView implements View.OnClickListener {

    private Context context;
    private EditText etDeviceName;
    private RelativeLayout rlSelectDoorType;
    private RelativeLayout rlSelectDoorLocation;
    private TextView tvDoorType;
    private TextView tvLocationName;
    private TextView tv_community_name;
    private RadioButton attendance;
    private RadioButton noAttendance;
    private RadioGroup radioGroup;
    private RelativeLayout rl_radiogroup;
    /**
     * "1" when the attendance radio is checked and "0" otherwise. It starts as "0" until the group
     * changes.
     */
    private String setAttendance = "0";
    private String attendanceValue;

    private String communityName;

    /**
     * These values serve as both click identifiers and activity request codes.
     */
    public static final int SELECT_DOOR_TYPE = 1;
    public static final int SELECT_DOOR_LOCATION = 2;

    private ViewCallBackListener.OnViewClickListener onViewClickListener;


    public DoorGuardInitDeviceView(Context context) {
        this.context = context;
    }

    /**
     * Setters called before this are applied here, once only. A later setCommunityName does not
     * update the shown text.
     */
    public View create() {
        View view = View.inflate(context, R.layout.door_guard_init_device, null);
        etDeviceName = (EditText) view.findViewById(R.id.et_device_name);
        rlSelectDoorType = (RelativeLayout) view.findViewById(R.id.rl_select_door_type);
        tvDoorType = (TextView) view.findViewById(R.id.tv_selected_door_type);
        rlSelectDoorType.setOnClickListener(this);
        rl_radiogroup = (RelativeLayout) view.findViewById(R.id.rl_select_door_attendance);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg);
        // Any checked id other than the attendance button, including a cleared group, maps to "0".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.attendance) {
                    setAttendance = "1";
                } else {
                    setAttendance = "0";
                }
            }
        });
        rlSelectDoorLocation = (RelativeLayout) view.findViewById(R.id.rl_select_door_location);
        rlSelectDoorLocation.setOnClickListener(this);
        tvLocationName = (TextView) view.findViewById(R.id.tv_selected_door_location);
        attendance = (RadioButton) view.findViewById(R.id.attendance);
        noAttendance = (RadioButton) view.findViewById(R.id.noattendance);
        tv_community_name = (TextView) view.findViewById(R.id.tv_community_name);
        tv_community_name.setText(communityName);

        showAttendance();
        return view;
    }

    private void showAttendance() {
        // Null keeps the row as laid out, and so does "0". Any other integer, such as "1", makes
        // it visible. A non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (attendanceValue != null && Integer.valueOf(attendanceValue) != 0) {
            rl_radiogroup.setVisibility(View.VISIBLE);
        }
    }

    public void setOnViewClickListener(ViewCallBackListener.OnViewClickListener listener) {
        this.onViewClickListener = listener;
    }

    /**
     * EditText text is never null, so this always returns a string, possibly empty.
     */
    public String getDeviceName() {
        return this.etDeviceName.getText().toString();
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setLocationName(String locationName) {
        // This needs create() to have run first, since tvLocationName is bound there; setDoorType
        // has the same requirement.
        this.tvLocationName.setText(locationName);
    }

    public String getLocationName() {
        return this.tvLocationName.getText().toString();
    }

    public String getAttendType() {
        return setAttendance;
    }

    public void setIsAttendance(String attendance) {
        attendanceValue = attendance;
    }


    public void setDoorType(String doorType) {
        this.tvDoorType.setText(doorType);
    }

    @Override
    public void onClick(View v) {
        // Matched by view identity, so only the two rows bound in create() dispatch events.
        if (v == rlSelectDoorType) {
            if (this.onViewClickListener != null) {
                this.onViewClickListener.onClick(SELECT_DOOR_TYPE, v);
            }
        } else if (v == rlSelectDoorLocation) {
            if (this.onViewClickListener != null) {
                this.onViewClickListener.onClick(SELECT_DOOR_LOCATION, v);
            }
        }
    }
}
