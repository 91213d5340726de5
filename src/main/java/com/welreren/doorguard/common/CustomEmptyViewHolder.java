/*
 * Finds the empty view under the given root by rl_dg_empty_view, or inflates a new one when none
 * is found, then looks up its icon and text views. The setters change those two views, while show
 * and hide toggle the whole empty view.
 */
package com.welreren.doorguard.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreren.doorguard.R;

/**
 * Empty-state view (icon and text) of a list screen: the one the layout includes
 * (dg_common_empty_layout), or a new one when the layout has none.
 */
public class CustomEmptyViewHolder {
    private View emptyView;
    private ImageView ivIcon;
    private TextView tvInfo;

    public CustomEmptyViewHolder(View root) {
        emptyView = root.findViewById(R.id.rl_dg_empty_view);
        if (emptyView == null) {
            // A view inflated with no parent is attached nowhere, so the caller has to add
            // getEmptyView() to a layout before show() has any effect.
            emptyView = LayoutInflater.from(root.getContext()).inflate(R.layout.dg_common_empty_layout, null);
        }
        ivIcon = (ImageView) emptyView.findViewById(R.id.iv_dg_empty_icon);
        tvInfo = (TextView) emptyView.findViewById(R.id.tv_dg_empty_info);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyIcon(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setEmptyInfo(int resId) {
        tvInfo.setText(resId);
    }

    public void setEmptyInfo(String info) {
        tvInfo.setText(info);
    }

    public void show() {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE, unlike INVISIBLE, also frees the space the view took.
        emptyView.setVisibility(View.GONE);
    }
}
