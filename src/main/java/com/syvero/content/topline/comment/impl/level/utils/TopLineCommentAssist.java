/*
 * Starts the reply-thread screen of one comment for a result, passing the comment itself, its id
 * and an optional source tag as extras; the caller gets the answer in onActivityResult under the
 * request code it passed.
 */
package com.syvero.content.topline.comment.impl.level.utils;

import android.app.Activity;
import android.content.Intent;

import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.comment.impl.level.TopLineLevelCommentActivity;

/**
 * Opens the reply thread of a comment (extras commentBeanKey, commentId and the source tag).
 */
public class TopLineCommentAssist {

    /**
     * Same as the four-argument form, with a null source tag.
     */
    public static void jumpLevelCommentActivity(Activity activity, TopLineComment comment, int requestCode) {
        jumpLevelCommentActivity(activity, comment, requestCode, null);
    }

    public static void jumpLevelCommentActivity(Activity activity, TopLineComment comment, int requestCode, String sourceTag) {
        // A missing activity or comment silently starts nothing.
        if (activity == null || comment == null) {
            return;
        }
        Intent intent = new Intent(activity, TopLineLevelCommentActivity.class);
        intent.putExtra("commentBeanKey", comment);
        intent.putExtra("commentId", comment.getCommentId());
        intent.putExtra("sourceTag", sourceTag);
        activity.startActivityForResult(intent, requestCode);
    }
}
