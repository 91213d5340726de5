/*
 * Builds a dialog anchored to the bottom of the screen at full width, listing roles as rows of
 * tappable text. Each rebuild reads the user's roles from HomePreferencesUtil and appends the role
 * set through initDPF unless a stored role already has the same role id. It then colors the row
 * whose id equals the selected one. initDPF, setSelector and show all rebuild, so the rows reflect
 * the stored roles at the latest call. A tap closes the dialog, records and stores the chosen
 * role, then passes it to the listener.
 */
package com.syvero.customhomepage.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.util.HomePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Role chooser over the user's roles (stored by the home page) plus, after initDPF, the
 * disabled-persons role; the selected role is marked; choosing one stores it and tells the
 * listener.
 */
public class SelectorRoleDialog extends Dialog {

    /**
     * Receives the RoleBean of the tapped row, after it has already been stored as the selected
     * role.
     */
    public interface OnRoleDialogListener {
        void onDialogClick(RoleBean roleBean);
    }

    /**
     * Vertical container inside the scroll view; every rebuild clears its children and recreates
     * them.
     */
    private final LinearLayout list;
    private RoleBean dpfRole;
    private String selected;
    private OnRoleDialogListener listener;

    public SelectorRoleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnDialogListener(OnRoleDialogListener listener) {
        this.listener = listener;
    }

    /** Adds the disabled-persons role (when given) to the roles offered. */
    public void initDPF(RoleBean roleBean) {
        dpfRole = roleBean;
        rebuild();
    }

    /** Marks the role (null: none). */
    public void setSelector(String role) {
        selected = role;
        rebuild();
    }

    @Override
    public void show() {
        rebuild();
        super.show();
    }

    private void rebuild() {
        list.removeAllViews();
        List<RoleBean> roles = new ArrayList<>();
        List<RoleBean> mine = HomePreferencesUtil.getInstance().getMyAllRole();
        if (mine != null) {
            roles.addAll(mine);
        }
        // An extra role with a null or empty id is not added. Otherwise it is appended only when
        // no stored role has an equal id, so it cannot appear twice.
        if (dpfRole != null && !TextUtils.isEmpty(dpfRole.getRole())) {
            boolean present = false;
            for (RoleBean r : roles) {
                present |= dpfRole.getRole().equals(r.getRole());
            }
            if (!present) {
                roles.add(dpfRole);
            }
        }
        // 14 dp converted to pixels and truncated, e.g. a density of 2.75 gives 38.5, which
        // becomes 38.
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        for (final RoleBean role : roles) {
            TextView tv = new TextView(getContext());
            tv.setText(role.getTitle());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            // A row with a null role id is never marked, and a null selection marks no row.
            tv.setTextColor(role.getRole() != null && role.getRole().equals(selected)
                    ? Color.parseColor("#FF007AFF") : Color.parseColor("#FF222222"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the state changes. selected is updated without a
                    // rebuild, and the next show rebuilds the rows with it.
                    dismiss();
                    selected = role.getRole();
                    HomePreferencesUtil.getInstance().setSelectorRole(role);
                    if (listener != null) {
                        listener.onDialogClick(role);
                    }
                }
            });
            list.addView(tv);
        }
    }
}
