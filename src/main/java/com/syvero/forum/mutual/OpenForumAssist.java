package com.syvero.forum.mutual;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.syvero.forum.R;
import com.syvero.forum.provider.ForumProvider;
import com.syvero.forum.view.CreateForumSuccessDialogView;
import com.syvero.forum.view.ForumMainChangeActivity;
import com.welreren.content.business.listener.OnClickListenerThrottle;

/**
 * Navigation helper of the forum screens: the give-up dialog, opening create-forum and the
 * dialog shown after a forum was created.
 */
public class OpenForumAssist {

    /** Asks whether to give up the typed input; yes closes the activity. */
    public void showDialogAnnouncement(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.forum_give_up_input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }

    public void openCreateForumActivity(Activity activity, String feedId, String fromWhere, String source, int requestCode) {
        new ForumProvider().openCreateForumActivity(activity, feedId, fromWhere, source, requestCode);
    }

    /** Success dialog after creating a forum; "to see" opens the new forum's main page. */
    public void showCreateForumSuccessView(final Activity activity, final String forumId, final String feedId,
                                           final String source, final int requestCode) {
        new CreateForumSuccessDialogView(activity, new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                Intent intent = new Intent(activity, ForumMainChangeActivity.class);
                intent.putExtra("visitFeedId", feedId);
                intent.putExtra("forumId", forumId);
                intent.putExtra("group_source", source);
                activity.startActivityForResult(intent, requestCode);
            }
        }).builder().show();
    }
}
