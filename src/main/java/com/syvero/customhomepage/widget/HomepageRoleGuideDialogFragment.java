/*
 * Shows a borderless, full-width overlay anchored at the top-left of the screen, displaying the
 * title of the currently selected role. A tap outside the dialog or on the guide area closes it.
 * onCreate drops the dialog title, and onCreateView inflates the layout and hands it to initView,
 * which sets up the window and the content.
 */
package com.syvero.customhomepage.widget;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.util.DensityUtil;
import com.syvero.customhomepage.util.HomePreferencesUtil;

/**
 * @Description: 公众号首页角色引导提示界面
 */

public class HomepageRoleGuideDialogFragment extends DialogFragment {

    private TextView tvName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme and only removes the title area.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hp_view_custom_homepage_dpf_guide, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The dialog already exists when onCreateView runs, so its window can be set up here.
        Window win = getDialog().getWindow();
        // A colour of 0 is fully transparent, so only the inflated layout's own background is
        // seen.
        win.setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // Width is set to DensityUtil's screen width and gravity to top-left, so the layout lines
        // up with the screen's own coordinates.
        layoutParams.width = DensityUtil.getWidth(getActivity());
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        win.setAttributes(layoutParams);
        tvName = (TextView) view.findViewById(R.id.choose_city_text);
        RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
        // With no selected role the text view keeps its layout text.
        if (roleBean != null) tvName.setText(roleBean.getTitle());
        RelativeLayout chooseRl = (RelativeLayout) view.findViewById(R.id.choose_rl);
        // Below API 21 the choose_rl block gets extra left (hp_px_5) and top (hp_px_7) margins;
        // later versions keep the layout's values.
        if(android.os.Build.VERSION.SDK_INT < 21) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chooseRl.getLayoutParams();
            params.setMargins(getActivity().getResources().getDimensionPixelOffset(R.dimen.hp_px_5),
                    getActivity().getResources().getDimensionPixelOffset(R.dimen.hp_px_7), 0, 0);
            chooseRl.setLayoutParams(params);
        }
        // A tap anywhere in guide_dpf_rl closes the guide, in addition to the touch-outside
        // cancel.
        view.findViewById(R.id.guide_dpf_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
