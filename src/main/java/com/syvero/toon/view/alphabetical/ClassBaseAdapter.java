package com.syvero.toon.view.alphabetical;

import android.content.Context;

/**
 * The letter-indexed list adapter ClassifyListView works with; its behaviour is the one of
 * {@link com.welreren.toon.view.alphabetical.ClassBaseAdapter}.
 */
public abstract class ClassBaseAdapter extends com.welreren.toon.view.alphabetical.ClassBaseAdapter {
    public ClassBaseAdapter(Context context) {
        super(context);
    }
}
