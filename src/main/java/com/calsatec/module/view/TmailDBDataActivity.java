/*
 * Reads once in onCreate: ChatUtils.getSession builds the session id from the three intent extras,
 * then up to 200 messages are fetched from ChatDBManager. Each message becomes one multi-line text
 * row. The list is not refreshed afterwards.
 */
package com.calsatec.module.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.message.CTNMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug screen: the stored messages of one session (extras myTmail, talkerTmail, chatType), newest
 * first, as id, sender, time, content type and raw content.
 */
public class TmailDBDataActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String myTmail = getIntent().getStringExtra("myTmail");
        String talkerTmail = getIntent().getStringExtra("talkerTmail");
        // Defaults to 0 when the extra is missing; the two string extras are null in that case.
        int chatType = getIntent().getIntExtra("chatType", 0);
        String sessionId = ChatUtils.getSession(chatType, myTmail, talkerTmail);
        setTitle(sessionId);

        List<String> rows = new ArrayList<>();
        // Caps the list at 200 messages.
        List<CTNMessage> messages = ChatDBManager.getMessages(sessionId, "", 200, true);
        // A null result leaves the list empty instead of failing.
        if (messages != null) {
            for (CTNMessage m : messages) {
                // Each row is three lines in one item: the id, then sender, timestamp and content
                // type, then the raw content.
                rows.add(m.getMsgId() + "\n" + m.getFrom() + " @" + m.getTimestamp() + " type " + m.getContentType()
                        + "\n" + m.getContent());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }
}
