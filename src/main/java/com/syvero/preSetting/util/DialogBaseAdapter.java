/*
 * getView builds each row anew and does not reuse convertView. A row is a vertical LinearLayout
 * with a 16dp title. When decMap holds a non-empty text for the row, a 12dp description goes below
 * it. Colours and descriptions are looked up by row index, so they must line up with list.
 */
package com.syvero.preSetting.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Rows of the operate dialog: each row's text in its colour (when given), with the row's
 * description from decMap under it. position 0 is the popup style (rows left aligned), any
 * other position the bottom-sheet style (rows centred).
 */
public class DialogBaseAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;
    private final Map<Integer, String> decMap;
    private final List<Integer> colors;
    private final int position;

    public DialogBaseAdapter(Context context, List<String> list, Map<Integer, String> decMap, List<Integer> colors, int position) {
        this.context = context;
        this.list = list;
        this.decMap = decMap;
        this.colors = colors;
        this.position = position;
    }

    @Override
    public int getCount() {
        // A null list gives an empty dialog instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row index doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(position == 0 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        // 14dp in pixels: at a density of 3 this is 42 px on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(list.get(i));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Colours are optional per row. A shorter colour list or a null entry keeps the default
        // colour; for example, row 3 with only two colours.
        if (colors != null && i < colors.size() && colors.get(i) != null) {
            title.setTextColor(colors.get(i));
        }
        row.addView(title);
        // A missing or empty description adds no second line to the row.
        String description = decMap == null ? null : decMap.get(i);
        if (description != null && description.length() > 0) {
            TextView dec = new TextView(context);
            dec.setText(description);
            dec.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            row.addView(dec);
        }
        return row;
    }
}
