package com.garlatro.contact.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container of the search field, icon and clear button in the source contact search.
 */
public class SearchBar extends RelativeLayout {

    public SearchBar(Context context) {
        super(context);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
