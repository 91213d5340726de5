package com.syvero.tupdateversion.view;

import android.content.Context;

/**
 * The update dialog: title (over the image at imageUrl), version, description and up to two
 * buttons (no left word means a forced update with only the right button). It is the dialog of
 * {@link com.syvero.tuser.common.view.VersionTipDialog}; the listener is its
 * DialogClickBtnListener.
 */
public class VersionTipDialog extends com.syvero.tuser.common.view.VersionTipDialog {

    public VersionTipDialog(Context context, int type, String imageUrl, String title, String version, String content,
                            String left, String right, DialogClickBtnListener listener) {
        super(context, type, imageUrl, null, title, version, content, left, right, listener);
    }
}
