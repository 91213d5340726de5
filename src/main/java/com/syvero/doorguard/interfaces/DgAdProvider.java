/*
 * Contract for a provider that is set up with a Context, supplies a View and accepts a
 * LinearLayout container.
 */
package com.syvero.doorguard.interfaces;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public interface DgAdProvider {
    void initProvider(Context context);

    View getAdView();

    void setContainerView(LinearLayout view);
}
