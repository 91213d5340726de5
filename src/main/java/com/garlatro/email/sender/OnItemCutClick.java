/*
 * Callbacks a text item raises when its cut action or its text is clicked.
 */
package com.garlatro.email.sender;

import android.view.View;

public interface OnItemCutClick {

    void onCutClick(View view, CharSequence content, int position);

    void onTextClick(View view, CharSequence content, int position);
}
