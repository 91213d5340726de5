/*
 * Turns a list of entries into a list dialog over the activity. When one is tapped, that entry's
 * cached object and tag go into a JumpActionBean, which is passed with the caller's request code
 * to TransferJumpAssist.
 */
package com.welreren.content.business.view.bottompop.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welreren.content.business.bean.JumpActionBean;
import com.welreren.content.business.util.jumpt.TransferJumpAssist;
import com.welreren.content.business.view.bottompop.bean.PopActionBean;

import java.util.List;

/**
 * Bottom action sheet: the chosen entry's action is handed on.
 */
public class JumpPopWindowAssists {

    public static void jumpPopWindow(final Activity activity, final List<PopActionBean> actions, final int requestCode) {
        // A null activity or a null or empty list shows no dialog at all.
        if (activity == null || actions == null || actions.isEmpty()) {
            return;
        }
        // Labels keep the list's order, so the index the dialog reports is also the entry's index
        // in actions.
        CharSequence[] items = new CharSequence[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
            items[i] = actions.get(i).getItemText();
        }
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PopActionBean action = actions.get(which);
                TransferJumpAssist.jumpTransferActivity(activity, new JumpActionBean(action.getCacheObj(), action.getTag()), requestCode);
            }
        }).show();
    }
}
