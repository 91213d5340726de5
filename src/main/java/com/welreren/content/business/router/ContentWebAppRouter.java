/*
 * Opens a URL in whichever activity handles ACTION_VIEW for it.
 */
package com.welreren.content.business.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web address.
 */
public class ContentWebAppRouter {

    public void openWebApp(Activity activity, String url) {
        // A null activity or url makes the call a silent no-op.
        if (activity == null || url == null) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
