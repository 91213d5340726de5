/*
 * Pass-through activity: on first launch it logs every extra in the starting intent through DLog,
 * then hands the intent to jump, which finishes the activity. An intent delivered to an existing
 * instance goes straight to jump without logging.
 */
package com.syvero.tnoticebox.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syvero.base.utils.DLog;

import java.util.Set;

public class TransitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("NoticeBox", "=====TransitActivity=====");

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getExtras returns null when the intent carries no extras, so the logging loop is skipped
        // then.
        if (extras != null) {
            Set<String> keys = extras.keySet();
            for(String key : keys){
                DLog.d("key:" + key + ",value:" + extras.get(key));
            }
        }

        jump(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        jump(intent);
    }

    public void jump(Intent intent){

        finish();
    }

}
