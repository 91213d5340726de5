package com.syvero.panel.interfaces;

import android.view.View;

import java.util.List;

/** One panel of the chat input bar (voice, emoji, app, function). */
public interface IPanel {
    View obtainView();

    void onPermissionGranted(int requestCode, List<String> perms);

    void onPermissionDenied(int requestCode, List<String> perms);
}
