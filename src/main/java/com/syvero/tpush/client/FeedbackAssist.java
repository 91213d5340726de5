/*
 * Reports a notification's handle result to the push server on a background thread and, when the
 * send does not succeed, appends the report to a JSON array kept in the push preferences under
 * KEY_PENDING. checkFeedback later drains that array and sends each entry again, putting failures
 * back through keep. Every read-modify-write of the stored array runs under LOCK. The array is
 * taken and cleared in one locked step, so a report kept at the same time is not lost between the
 * read and the remove.
 */
package com.syvero.tpush.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvero.tpush.util.PushConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the push server how a notification ended (shown, clicked, suppressed). Reports that could
 * not be sent are kept in the push preferences and sent again by checkFeedback once the network
 * is back.
 */
public class FeedbackAssist {
    /**
     * Preference key of the pending array, stored as text such as
     * [{"msg_id":"m1","handle_result":2}].
     */
    private static final String KEY_PENDING = "tn_pending_feedback";
    /**
     * Guards the stored array; without it two threads could each read the old array, and the later
     * write would drop the other's entry.
     */
    private static final Object LOCK = new Object();

    public static void feedbackNotifyResult(final Context context, final String msgId, final int handleResult) {
        // The application context is held so the background thread does not keep the caller, for
        // example an Activity, alive.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!send(app, msgId, handleResult)) {
                    keep(app, msgId, handleResult);
                }
            }
        }, "tpush-feedback").start();
    }

    /** Sends the kept reports again; those that fail stay kept. */
    public static void checkFeedback(Context context) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray pending;
                synchronized (LOCK) {
                    // Because the read and the remove share the lock, entries return to the store
                    // only through keep below, one per failed send.
                    pending = read(app);
                    prefs(app).edit().remove(KEY_PENDING).apply();
                }
                for (int i = 0; i < pending.length(); i++) {
                    JSONObject item = pending.optJSONObject(i);
                    // Elements that are not JSON objects are skipped and so dropped for good,
                    // since the key was already removed.
                    if (item == null) {
                        continue;
                    }
                    String msgId = item.optString("msg_id");
                    int result = item.optInt("handle_result");
                    if (!send(app, msgId, result)) {
                        keep(app, msgId, result);
                    }
                }
            }
        }, "tpush-feedback").start();
    }

    private static boolean send(Context context, String msgId, int handleResult) {
        Map<String, String> form = new HashMap<>();
        form.put("msg_id", msgId);
        form.put("handle_result", String.valueOf(handleResult));
        // When no push id is stored, the form carries an empty push_id.
        form.put("push_id", prefs(context).getString(PushConstant.EXTRA_PUSHID, ""));
        // One-element array so the anonymous callback can write the result; it starts at -1, so if
        // the callback has not run when networkForPush returns, the send counts as failed.
        final int[] code = {-1};
        TPushNet.networkForPush(TPushNet.sHost + "/push/feedback/notify", form, new TPushNet.PushCallback() {
            @Override
            public void onResponse(int resultCode, String response) {
                code[0] = resultCode;
            }
        });
        return code[0] == 0;
    }

    private static void keep(Context context, String msgId, int handleResult) {
        synchronized (LOCK) {
            JSONArray pending = read(context);
            try {
                pending.put(new JSONObject().put("msg_id", msgId).put("handle_result", handleResult));
            } catch (JSONException ignored) {
            }
            prefs(context).edit().putString(KEY_PENDING, pending.toString()).apply();
        }
    }

    private static JSONArray read(Context context) {
        try {
            // A missing key reads as "[]"; text that is not a JSON array yields an empty list,
            // which the next keep then overwrites.
            return new JSONArray(prefs(context).getString(KEY_PENDING, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PushConstant.PREF_PUSH, Context.MODE_PRIVATE);
    }
}
