package com.calsatec.notification.noticemore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.garlatro.chat.group.ChatCreateGroupFragment;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.CTNSession;

import org.json.JSONObject;

/**
 * Actions of the session screen's "more" entries, and the assistant session pinned on top of the
 * session list (kept as the JSON the assistant module hands in).
 */
public class NoticeMoreHelper {

    private static final String TAG = NoticeMoreHelper.class.getSimpleName();
    private static final String KEY_ASSISTANT = "assistant_custom_session";

    /**
     * Keeps the assistant session: {"title","lastTime" (s),"unReadCount","avatar","handleRouter"}.
     */
    public static void setAssistant(String customSession) {
        if (TextUtils.isEmpty(customSession)) {
            return;
        }
        SharedPreferencesUtil.getInstance().setObject(KEY_ASSISTANT, customSession);
    }

    /**
     * The assistant session, or null when none was handed in.
     */
    public static CTNSession getAssistant() {
        String json = SharedPreferencesUtil.getInstance().getObject(KEY_ASSISTANT, String.class);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            CTNSession session = new CTNSession();
            session.setSessionId(object.optString("handleRouter"));
            session.setTitle(object.optString("title"));
            session.setAvatarId(object.optString("avatar"));
            session.setUnreadCount(object.optInt("unReadCount"));
            session.setLastTime(object.optLong("lastTime") * 1000);
            session.setSortTime(object.optLong("lastTime") * 1000);
            return session;
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "assistant session is illegal");
            return null;
        }
    }

    /**
     * Starts a new chat from an account: the contact picker for a single chat.
     */
    public static void newTemail(Activity activity, String myTmail) {
        Bundle bundle = new Bundle();
        bundle.putInt("chooseType", 1);
        bundle.putString("myTmail", myTmail);
        MessageModel.getInstance().openSingleFragment(activity, "", bundle, ChatCreateGroupFragment.class);
    }

    /**
     * Creates a group chat from an account.
     */
    public static void createGroup(Activity activity, String myTmail) {
        Bundle bundle = new Bundle();
        bundle.putInt("chooseType", 2);
        bundle.putString("myTmail", myTmail);
        MessageModel.getInstance().openSingleFragment(activity, "", bundle, ChatCreateGroupFragment.class);
    }

    public static void openContact(Context context) {
        SelectContactHelper.getInstance().initDataAndListener(null, null);
        MessageModel.getInstance().openContactFragment(context, "", new Bundle());
    }
}
