/*
 * Starts the two detail screens by putting intent extras on an explicit intent. The news detail
 * gets a file URL, content id and identity, and is started for a result only when a request code
 * is given. The topic detail first sends a detail-browse count input through HotTalkListModel,
 * then opens with the content id.
 */
package com.syvero.content.topline.detail;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syvero.content.topline.detail.hottalk.HotTalkDetailActivity;
import com.syvero.content.topline.detail.impl.TopLineDetailActivity;
import com.syvero.content.topline.topline.hottalk.HotTalkAddTalkNumberInput;
import com.syvero.content.topline.topline.hottalk.HotTalkListModel;
import com.welreren.content.business.login.util.LoginUtils;

public class TopLineDetailRouter {

    public static void openDetail(@NonNull Activity context, @NonNull String fileUrl,
                                  @NonNull String contentId, @NonNull String identify,
                                  @Nullable Integer requestCode) {

        // Explicit check so that a null activity fails with a clear message before the Intent is
        // built.
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }

        Intent intent = new Intent(context, TopLineDetailActivity.class);
        intent.putExtra("file_url", fileUrl);
        intent.putExtra("content_id", contentId);
        intent.putExtra("identity", identify);
        // A null request code means no result is expected; otherwise the result comes back to this
        // activity's onActivityResult with that code.
        if (requestCode == null) {
            context.startActivity(intent);
        } else {
            context.startActivityForResult(intent, requestCode);
        }
    }


    public static void openTopicDetail(@NonNull Activity activity, @NonNull String contentId) {

        HotTalkAddTalkNumberInput input = new HotTalkAddTalkNumberInput();
        input.setIdentityId(LoginUtils.getInstance().getId());//微吐对象id
        input.setBrowseType(1);//浏览类型：1.详情
        input.setPrimaryKey(contentId);//详情ID

        // The count request is sent before the screen opens, on a new model instance for each
        // call.
        new HotTalkListModel().addHotTalkAddTalkNumber(input);

        Intent intent = new Intent(activity, HotTalkDetailActivity.class);
        intent.putExtra("content_id", contentId);
        // The content id is also sent under file_url, so the topic screen reads the same value
        // under both keys.
        intent.putExtra("file_url", contentId);

        activity.startActivity(intent);
    }
}
