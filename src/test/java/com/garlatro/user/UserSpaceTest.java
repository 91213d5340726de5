/*
 * Signs a temail in and uploads a two-megabyte file for it through the business server, then waits
 * until the upload callback reports either a URL or a failure. It then opens the storage screen
 * for that temail through MessageModel and waits for the info text to show the used and total
 * figures.
 */
package com.garlatro.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.listener.FileCallback;
import com.calsatec.sdk.services.NativeApiServices;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.user.payspace.UserSpaceManagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A temail's storage, as its detail screen opens it: what its uploads take of its plan.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSpaceTest {

    /**
     * The temail used both for sign-in and the upload, and passed to the screen, so all three
     * refer to the same account.
     */
    private static final String ALICE = "alice@t.email.com";

    @Test
    public void uploadsCountAgainstThePlan() throws Exception {
        Accounts.signIn(ALICE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two-megs.bin");
        FileOutputStream out = new FileOutputStream(file);
        // 2 * 1024 * 1024 zero bytes; the test expects the screen to show this as 2.00, so used
        // space is counted in units of 1024 * 1024 bytes.
        out.write(new byte[2 * 1024 * 1024]);
        out.close();
        // A one-element array lets the anonymous callback store a result that the waiting lambda
        // below can read.
        final String[] url = new String[1];
        NativeApiServices.BusinessServer.uploadFile(ALICE, file.getPath(), false, new FileCallback() {
            @Override
            protected void onStart(String id) {
            }

            @Override
            protected void onProgress(int percent, String id) {
            }

            @Override
            protected void onFinish(String u, String id, String key) {
                url[0] = u;
            }

            @Override
            protected void onFail(String id, int errorCode, String description) {
                // A failure also fills the slot, so the wait ends at once and the mismatched
                // figure below fails the test, not a timeout.
                url[0] = "failed " + description;
            }

            @Override
            protected void onCancel(String id) {
            }
        });
        assertTrue(Accounts.await(() -> url[0] != null));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // The myTmail key tells the screen whose storage to show.
        bundle.putString("myTmail", ALICE);
        MessageModel.getInstance().openSingleFragment(host, bundle, UserSpaceManagerFragment.class);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        TextView info = screen.findViewById(R.id.tv_user_space_info);
        // Both figures go through %.2f with the default locale, as the screen's text is expected
        // to, so 2f becomes 2.00 and 5120f, the plan total, becomes 5120.00.
        String expected = screen.getString(R.string.user_space_info_string, String.format("%.2f", 2f), String.format("%.2f", 5120f));
        assertTrue(Accounts.await(() -> expected.contentEquals(info.getText())));
        // the figure is named
        assertTrue(Accounts.findText((android.view.View) info.getParent(), screen.getString(R.string.user_space_used)) != null);
    }
}
