/*
 * Base for the search-result row holders, holding shared context, adapter, divider and highlight
 * color. The adapter calls onBindViewHolder, which first sets the divider line from the bean's
 * line status and then hands off to the subclass's convert. getItem lets a subclass read the item
 * at a position directly from the adapter's data list, unwrapping SearchResultVo entries to their
 * inner value. The margin and highlight color are computed once, in the constructor.
 */
package com.syvero.content.topline.search.holder.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvero.content.topline.R;
import com.syvero.content.topline.search.adapter.base.TSearchBaseAdapter;
import com.syvero.content.topline.search.bean.SearchResultVo;
import com.syvero.content.topline.search.bean.TSearchBaseVo;
import com.syvero.content.topline.search.utils.TSearchSkinUtil;
import com.syvero.tutils.ui.ScreenUtil;

public abstract class TBaseHolder<T extends TSearchBaseVo> extends RecyclerView.ViewHolder {
    public Context mContext;
    /**
     * This is the left margin, in pixels, for line status "1". It is 16dp converted through
     * ScreenUtil.
     */
    private int margin;
    /**
     * The row's divider view, which is null when the layout has no R.id.line. showLine then does
     * nothing.
     */
    private View line;
    private RecyclerView.Adapter adapter;
    private int highLightColor;

    protected TBaseHolder(Context mContext, View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
        this.mContext = mContext;
        this.adapter = adapter;
        margin = ScreenUtil.dp2px(16);
        line = itemView.findViewById(R.id.line);
        highLightColor = TSearchSkinUtil.getColor(mContext,R.color.top_line_search_red);
    }

    /**
     * Returns null when the adapter is not a TSearchBaseAdapter. A position outside the data list
     * throws from List.get.
     */
    public Object getItem(int position) {
        if (adapter instanceof TSearchBaseAdapter) {
            Object itemObj = ((TSearchBaseAdapter) adapter).getDataList().get(position);
            if (itemObj instanceof SearchResultVo) {
                return ((SearchResultVo) itemObj).getT();
            } else {
                return itemObj;
            }
        }
        return null;
    }

    /**
     * The line is set before convert, so a subclass may override the line state while binding.
     */
    public void onBindViewHolder(T bean, int position) {
        showLine(bean.getLineStatus());
        convert(bean, position);
    }

    public abstract void convert(T bean, int position);

    // "1": line with left margin, "2": no line, "3": line without margin
    private void showLine(String lineStatus) {
        if (line != null) {
            if (TextUtils.equals(lineStatus, "1")) {
                line.setVisibility(View.VISIBLE);
                // The divider's layout params are cast to LinearLayout.LayoutParams, so the line's
                // parent must be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
                lp.setMargins(margin, 0, 0, 0);
                line.setLayoutParams(lp);
            } else if (TextUtils.equals(lineStatus, "2")) {
                line.setVisibility(View.GONE);
            } else if (TextUtils.equals(lineStatus, "3")) {
                line.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                line.setLayoutParams(lp);
            }
        }
    }

    public int getHighLightColor() {
        return highLightColor;
    }
}
