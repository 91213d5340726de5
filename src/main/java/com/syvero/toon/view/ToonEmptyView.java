package com.syvero.toon.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The empty/no-network view of this package's name; its behaviour is the one of
 * {@link com.welreren.toon.view.ToonEmptyView}.
 */
public class ToonEmptyView extends com.welreren.toon.view.ToonEmptyView {

    public ToonEmptyView(Context context) {
        super(context);
    }

    public ToonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
