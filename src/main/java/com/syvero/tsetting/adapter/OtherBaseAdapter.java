/*
 * Shows MutiLangBean rows with a name and an optional trailing icon, in one of two modes. When a
 * drawable has been supplied, every row shows it; otherwise the icon marks only the selected row.
 * setShowIcon and setIconDrawable switch modes, and because neither triggers a refresh, the change
 * reaches a row only when that row is next bound. Taps go to the optional listener first, then
 * move the selected flag in the shared list and rebind just the old and new rows.
 */
package com.syvero.tsetting.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class OtherBaseAdapter extends RecyclerView.Adapter<OtherBaseAdapter.MutiLangViewHolder> {

    private List<MutiLangBean> data; //数据
    private OnMutiLangListClickListener clickListener;
    /**
     * -1 means no flagged bean was found at construction. Otherwise this holds the index of the
     * first flagged bean.
     */
    private int lastSelected = -1; //上次选中的是哪一个
    private boolean isShowIcon = true ; // 是否显示后面按钮（右侧箭头或选中图标）
    private Drawable iconDrawable;

    public interface OnMutiLangListClickListener {
        void onClick(MutiLangBean bean);
    }

    public OtherBaseAdapter(List<MutiLangBean> data) {
        this(data, null);
    }

    public OtherBaseAdapter(List<MutiLangBean> data, OnMutiLangListClickListener clickListener) {
        this.data = data;
        this.clickListener = clickListener;
        if (data == null || data.size() == 0) {
            return;
        }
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
        View root = View.inflate(context, R.layout.item_muti_lang, null);
        return new MutiLangViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull MutiLangViewHolder holder, int position) {
        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  FontConvertUtil.getRealFloatValue("DX1", 16.0F));
        holder.name.setText(data.get(position).getName());
        // Three outcomes: icon off hides every arrow; icon on with a drawable shows it on all
        // rows; icon on without a drawable shows the arrow only on selected rows.
        if (isShowIcon) {
            holder.arrow.setVisibility(View.VISIBLE);
            if (iconDrawable != null) {
                holder.arrow.setImageDrawable(iconDrawable);
            } else {
                // With no drawable set, a row whose bean is unselected gets INVISIBLE here,
                // overriding the VISIBLE set just above.
                holder.arrow.setVisibility(data.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            holder.arrow.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Rows already on screen keep their icon state until they are rebound, so the caller has to
     * trigger a refresh for the change to show at once.
     */
    public void setShowIcon (boolean isShowIcon) {
        this.isShowIcon = isShowIcon;
    }

    public void setIconDrawable(Drawable drawable) {
        iconDrawable = drawable;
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
            name.setTextColor(ThemeConfigUtil.getColor("text_main_color"));
            itemView.findViewById(R.id.rl_item).setBackgroundColor(ThemeConfigUtil.getColor("list_background_color"));
            divider.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
            // The cast needs the divider's parent in item_muti_lang to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A position of -1 (no position) or one past the list's end drops the tap.
                    int pos = getLayoutPosition();
                    if (pos < 0 || pos >= data.size()) {
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onClick(data.get(pos));
                    }
                    // Re-tapping the current selection changes nothing, so no rows are rebound.
                    if (pos != lastSelected) {
                        // Example: lastSelected 1 and a tap on row 3 flag row 3, clear row 1,
                        // rebind rows 1 and 3, and set lastSelected to 3.
                        data.get(pos).setSelected(true);
                        if (lastSelected >= 0) {
                            data.get(lastSelected).setSelected(false);
                            // Only the old and new rows are rebound, not the whole list.
                            notifyItemChanged(lastSelected);
                        }
                        notifyItemChanged(pos);
                        // If no row was flagged at construction, lastSelected starts at -1, so
                        // there is no old row to clear.
                        lastSelected = pos;
                    }
                }
            });
        }
    }


}
