/*
 * Contract for row widgets that hand out their root Android view.
 */
package com.garlatro.contact.base.view.itemView;

import android.view.View;

public interface IBaseItemView {
    View getView();
}
