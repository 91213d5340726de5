/*
 * Shows column pickers in a dialog and, on confirm, reports the chosen index of each column to
 * OnDoClickListener. showNoPick keeps each column's raw values in arrayList1 to arrayList3.
 * showPickerView flattens the tree into options1Items, options2Items and options3Items, built so
 * that every first-level index has a second-level list and every second-level entry has a
 * third-level list. Both end in show(), which lays out the non-null pickers side by side, and the
 * getters let the caller map the reported indices back to values.
 */
package com.syvero.toongine.nativeapi.common.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of page.showPicker. showNoPick: up to three independent columns (jsonStr = [[...], [...],
 * [...]]). showPickerView: three linked columns (jsonStr = [{name, children: [{name, children:
 * [...]}]}], a level may also be plain strings). Confirm tells the chosen index of each column.
 */
public class PickUtil {

    public interface OnDoClickListener {
        void onClick(int options1, int options2, int options3);
    }

    private final Activity activity;
    private final String title;
    private final String cancelText;
    private final String cancelColor;
    private final String confirmText;
    private final String confirmColor;
    private OnDoClickListener listener;
    /**
     * Raw values of the independent columns; null for a column the page did not give.
     */
    private List<Object> arrayList1;
    private List<Object> arrayList2;
    private List<Object> arrayList3;
    private final List<String> options1Items = new ArrayList<>();
    /**
     * options2Items.get(i) is the second column for first choice i, and
     * options3Items.get(i).get(j) is the third column for choices i and j.
     */
    private final List<List<String>> options2Items = new ArrayList<>();
    private final List<List<List<String>>> options3Items = new ArrayList<>();

    public PickUtil(Activity activity, String title, String cancelText, String cancelColor, String confirmText, String confirmColor) {
        this.activity = activity;
        this.title = title;
        this.cancelText = cancelText;
        this.cancelColor = cancelColor;
        this.confirmText = confirmText;
        this.confirmColor = confirmColor;
    }

    public void setOnDoClickListener(OnDoClickListener listener) {
        this.listener = listener;
    }

    public List<Object> getArrayList1() {
        return arrayList1;
    }

    public List<Object> getArrayList2() {
        return arrayList2;
    }

    public List<Object> getArrayList3() {
        return arrayList3;
    }

    public List<String> getOptions1Items() {
        return options1Items;
    }

    public List<List<String>> getOptions2Items() {
        return options2Items;
    }

    public List<List<List<String>>> getOptions3Items() {
        return options3Items;
    }

    private static List<Object> list(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.opt(i));
        }
        return list;
    }

    private static String name(Object o) {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            // The label falls back from name to value to label, and to an empty string when none
            // of them is set.
            return j.optString("name", j.optString("value", j.optString("label")));
        }
        return String.valueOf(o);
    }

    private static JSONArray children(Object o) {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            JSONArray c = j.optJSONArray("children");
            // Sub-levels may come under children or, failing that, under list.
            return c != null ? c : j.optJSONArray("list");
        }
        return null;
    }

    private static NumberPicker picker(Activity activity, List<String> values) {
        NumberPicker p = new NumberPicker(activity);
        update(p, values);
        return p;
    }

    private static void update(NumberPicker p, List<String> values) {
        // An empty or missing column shows one blank entry, so the range is never empty and index
        // 0 is always valid.
        List<String> shown = values == null || values.isEmpty() ? java.util.Collections.singletonList("") : values;
        // Clearing the displayed values first lets the range change without NumberPicker checking
        // the new range against the old, possibly shorter array.
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(shown.size() - 1);
        p.setDisplayedValues(shown.toArray(new String[0]));
        // Every refill moves the picker back to its first entry.
        p.setValue(0);
    }

    private static List<String> names(List<Object> values) {
        List<String> out = new ArrayList<>();
        if (values != null) {
            for (Object o : values) {
                out.add(String.valueOf(o));
            }
        }
        return out;
    }

    /** Independent columns. */
    public void showNoPick(JSONArray columns) {
        arrayList1 = list(columns.optJSONArray(0));
        arrayList2 = list(columns.optJSONArray(1));
        // optJSONArray yields null for a missing or non-array entry, which hides that column.
        arrayList3 = list(columns.optJSONArray(2));
        final NumberPicker p1 = picker(activity, names(arrayList1));
        final NumberPicker p2 = picker(activity, names(arrayList2));
        final NumberPicker p3 = picker(activity, names(arrayList3));
        // The first column is always shown, even when it is blank; a hidden column is reported as
        // index 0.
        show(new NumberPicker[]{p1, arrayList2 == null ? null : p2, arrayList3 == null ? null : p3});
    }

    /** Linked columns. */
    public void showPickerView(JSONArray tree) {
        for (int i = 0; i < tree.length(); i++) {
            Object l1 = tree.opt(i);
            options1Items.add(name(l1));
            List<String> second = new ArrayList<>();
            List<List<String>> third = new ArrayList<>();
            JSONArray c2 = children(l1);
            // Both loops skip missing children. For example,
            // [{name:"A",children:[{name:"A1"}]},"B"] gives options1 [A,B], options2 [[A1],[""]]
            // and options3 [[[""]],[[""]]].
            for (int j = 0; c2 != null && j < c2.length(); j++) {
                Object l2 = c2.opt(j);
                second.add(name(l2));
                List<String> t = new ArrayList<>();
                JSONArray c3 = children(l2);
                for (int k = 0; c3 != null && k < c3.length(); k++) {
                    t.add(name(c3.opt(k)));
                }
                // A blank entry keeps options3Items.get(i).get(j) valid for every second-level
                // entry.
                if (t.isEmpty()) {
                    t.add("");
                }
                third.add(t);
            }
            // A first-level item without children still gets one blank second entry and one blank
            // third column, so the change listeners never index past the end.
            if (second.isEmpty()) {
                second.add("");
                List<String> t = new ArrayList<>();
                t.add("");
                third.add(t);
            }
            options2Items.add(second);
            options3Items.add(third);
        }
        final NumberPicker p1 = picker(activity, options1Items);
        final NumberPicker p2 = picker(activity, options2Items.isEmpty() ? null : options2Items.get(0));
        // With an empty tree, all three columns start blank.
        final NumberPicker p3 = picker(activity, options3Items.isEmpty() ? null : options3Items.get(0).get(0));
        p1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Changing the first column rebuilds both other columns and resets them to their
                // first entries.
                update(p2, options2Items.get(newVal));
                update(p3, options3Items.get(newVal).get(0));
            }
        });
        p2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Uses the current first-column value to pick the matching third column.
                update(p3, options3Items.get(p1.getValue()).get(newVal));
            }
        });
        show(new NumberPicker[]{p1, p2, p3});
    }

    private void show(final NumberPicker[] pickers) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (NumberPicker p : pickers) {
            if (p != null) {
                // Equal weights split the width evenly among the columns shown.
                row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(row)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            // pickers[0] is set by both callers; a missing second or third column
                            // reads as 0.
                            listener.onClick(pickers[0].getValue(), pickers[1] == null ? 0 : pickers[1].getValue(),
                                    pickers[2] == null ? 0 : pickers[2].getValue());
                        }
                    }
                }).show();
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        try {
            if (ok != null) {
                ok.setTextColor(Color.parseColor(confirmColor));
            }
            if (cancel != null) {
                cancel.setTextColor(Color.parseColor(cancelColor));
            }
        } catch (Exception ignored) {
            // colours the page gave are not valid: the theme's stay
        }
    }
}
