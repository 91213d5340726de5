/*
 * Wraps one RecyclerView row view and looks up its child views by id through the library
 * `ViewHolder.get` helper, typed as the caller expects.
 */
package com.welreren.toon.view.alphabetical;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvero.tutils.ui.ViewHolder;

public class ContactRecylerViewHolder extends RecyclerView.ViewHolder {

    public ContactRecylerViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int viewId) {
        return ViewHolder.get(itemView, viewId);
    }
}
