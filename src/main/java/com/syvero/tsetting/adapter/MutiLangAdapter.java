/*
 * Shows a single-choice list of MutiLangBean rows in a RecyclerView, each with a name and a check
 * icon that appears only on the selected row. The constructor scans the list once to remember the
 * first selected index. Later taps flow from the view holder's click handler to the optional
 * listener, and then move the selected flag from the remembered row to the tapped one. The adapter
 * changes the caller's list in place, so the beans' selected flags are the state it shares with
 * its owner.
 */
package com.syvero.tsetting.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.tsetting.R;
import com.syvero.tsetting.bean.MutiLangBean;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.font.FontConvertUtil;

import java.util.List;

public class MutiLangAdapter extends RecyclerView.Adapter<MutiLangAdapter.MutiLangViewHolder> {

    private List<MutiLangBean> data; //数据
    private OnMutiLangListClickListener clickListener;
    /**
     * Stays 0 when no bean is flagged, so the first tap on another row clears row 0 (already
     * false) before flagging its own.
     */
    private int lastSelected; //上次选中的是哪一个

    public interface OnMutiLangListClickListener {
        void onClick(MutiLangBean bean);
    }

    public MutiLangAdapter(List<MutiLangBean> data) {
        this(data, null);
    }

    public MutiLangAdapter(List<MutiLangBean> data, OnMutiLangListClickListener clickListener) {
        this.data = data;
        this.clickListener = clickListener;
        if (data == null || data.size() == 0) {
            return;
        }
        // Only the first flagged bean is recorded: with rows 1 and 3 flagged, lastSelected becomes
        // 1.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                lastSelected = i;
                break;
            }
        }
    }

    @NonNull
    @Override
    public MutiLangViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // With a null parent the layout's root parameters are not taken from the RecyclerView.
        View root = View.inflate(context, R.layout.item_muti_lang, null);
        return new MutiLangViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull MutiLangViewHolder holder, int position) {
        // The size is set on every bind, so rows that are reused also pick up whatever value the
        // font helper returns now.
        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  FontConvertUtil.getRealFloatValue("DX1", 16.0F));
        MutiLangBean bean = data.get(position);
        holder.name.setText(bean.getName());
        if (bean.isSelected()) {
            holder.arrow.setVisibility(View.VISIBLE);
            // The check icon is tinted from the theme each time a selected row is bound.
            holder.arrow.setBackground(ThemeConfigUtil.getDrawableWithColor("muti_lang_choose","choose_icon_color"));
        } else {
            // INVISIBLE keeps the icon's layout space, unlike GONE.
            holder.arrow.setVisibility(View.INVISIBLE);
        }
    }

    public void setClickListener(OnMutiLangListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class MutiLangViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView arrow;
        View divider;

        MutiLangViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            arrow = itemView.findViewById(R.id.iv_icon_select);
            divider = itemView.findViewById(R.id.divider);
            // Theme colours are applied once, when the holder is created, not on each bind.
            name.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
            itemView.findViewById(R.id.rl_item).setBackgroundColor(ThemeConfigUtil.getColor("list_background_color"));
            divider.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
            // The cast needs the divider's parent in item_muti_lang to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition returns -1 when the row has no position, for example
                    // during a layout change, and the check then drops the tap.
                    int pos = getLayoutPosition();
                    if (pos < 0 || pos >= data.size()) {
                        return;
                    }
                    // The listener runs before the flags move, so it sees the tapped bean in its
                    // old state.
                    if (clickListener != null) {
                        clickListener.onClick(data.get(pos));
                    }
                    // Re-tapping the selected row does nothing. The second test covers row 0
                    // tapped while no bean is flagged (pos equals the default 0 but the bean is
                    // unselected).
                    if (pos != lastSelected || !data.get(pos).isSelected()) {
                        data.get(lastSelected).setSelected(false);
                        data.get(pos).setSelected(true);
                        // This rebinds every row, which hides the old check and shows the new one.
                        notifyDataSetChanged();
                        lastSelected = pos;
                    }
                }
            });
        }
    }


}
