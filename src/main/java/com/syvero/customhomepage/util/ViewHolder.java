package com.syvero.customhomepage.util;

import android.view.View;

/** Child views of a list row, looked up once and kept in the row's tag ({@link com.syvero.tutils.ui.ViewHolder}). */
public class ViewHolder {
    public static <T extends View> T get(View view, int id) {
        return com.syvero.tutils.ui.ViewHolder.get(view, id);
    }
}
