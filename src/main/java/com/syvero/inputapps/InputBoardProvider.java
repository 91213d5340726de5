/*
 * Registers a router handler on the toon scheme's translate host whose /open path starts
 * TranslateActivity with the sender and receiver tmail values as intent extras.
 */
package com.syvero.inputapps;

import android.app.Activity;
import android.content.Intent;

import com.syvero.inputapps.translate.TranslateActivity;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;

@RouterModule(
        host = "translate", scheme = "toon"
)
public class InputBoardProvider {

    @RouterPath("/open")
    public void openTranslate(Activity activity, String myTmail, String talkerTmail, VPromise promise) {
        Intent intent = new Intent(activity, TranslateActivity.class);
        // These extra keys are the ones TranslateActivity.initIntent reads back into sender and
        // receiver.
        intent.putExtra(TranslateActivity.MY_TMAIL, myTmail);
        intent.putExtra(TranslateActivity.TALKER_TMAIL, talkerTmail);
        activity.startActivity(intent);
    }
}
