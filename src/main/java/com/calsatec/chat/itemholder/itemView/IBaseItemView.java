/*
 * Contract for item views that can hand back their root Android view.
 */
package com.calsatec.chat.itemholder.itemView;

import android.view.View;

public interface IBaseItemView {

    View getView();

}
