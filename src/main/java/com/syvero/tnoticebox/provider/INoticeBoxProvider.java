/*
 * Declares the single operation for opening the notice box from a given Context.
 */
package com.syvero.tnoticebox.provider;

import android.content.Context;

public interface INoticeBoxProvider {
    void openBox(Context context);
}
