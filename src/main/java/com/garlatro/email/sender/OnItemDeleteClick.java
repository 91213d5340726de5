/*
 * Callback an item raises to ask for its removal at a position.
 */
package com.garlatro.email.sender;

import android.view.View;

public interface OnItemDeleteClick {
    void onDeleteClick(View view,int postion);
}
