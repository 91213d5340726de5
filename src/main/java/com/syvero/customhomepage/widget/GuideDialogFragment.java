/*
 * Builds a plain dialog holding one centred hint text that dismisses the dialog when tapped. It
 * also records in HomePreferencesUtil that the apps screen is no longer on its first start.
 */
package com.syvero.customhomepage.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syvero.customhomepage.util.HomePreferencesUtil;

/** First-run hint of the service manager: how groups and "my services" are managed. Shown once. */
public class GuideDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        TextView text = new TextView(getActivity());
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setText("Swipe the list to show or hide the groups; tap Manage to add, remove and order your services.");
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(text);
        // Set while the dialog is built, not on dismissal, so the flag is recorded even if the
        // user never taps the text.
        HomePreferencesUtil.getInstance().putIsAppsFirstStart(false);
        return dialog;
    }
}
