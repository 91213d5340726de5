package com.welreren.toon.view.alphabetical;

import android.view.View;

/**
 * Recycler holder that caches the child views it looked up; its behaviour is the one of
 * {@link com.syvero.toon.view.alphabetical.BaseViewHolder}.
 */
public class BaseViewHolder extends com.syvero.toon.view.alphabetical.BaseViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
