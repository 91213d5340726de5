package com.welreren.toon.view.alphabetical;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter that shows another adapter's rows (for header/footer decoration); its behaviour is the
 * one of {@link com.syvero.toon.view.alphabetical.RecyclerAdapterWrapper}.
 */
public class RecyclerAdapterWrapper extends com.syvero.toon.view.alphabetical.RecyclerAdapterWrapper {

    public RecyclerAdapterWrapper(RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
    }
}
