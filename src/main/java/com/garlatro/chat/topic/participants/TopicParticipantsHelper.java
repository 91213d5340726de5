/*
 * Opens TopicParticipantsFragment as a single fragment from the given activity, passing the
 * session id under the fragment's own SESSION_ID key, which its initDataFromFront reads back.
 */
package com.garlatro.chat.topic.participants;

import android.app.Activity;
import android.os.Bundle;

import com.calsatec.module.MessageModel;

public class TopicParticipantsHelper {

    public static void openParticipants(Activity from, String sessionId) {
        Bundle bundle = new Bundle();
        bundle.putString(TopicParticipantsFragment.BundleKeys.SESSION_ID, sessionId);
        MessageModel.getInstance().openSingleFragment(from, bundle, TopicParticipantsFragment.class);
    }

}
