/*
 * Tests the face check for an H5 page with a fake camera. setUp starts the stub services and
 * registers a camera activity that answers ACTION_IMAGE_CAPTURE, so the check can start it. It
 * then begins a living check whose answers go into the answers list. Each test waits for the
 * camera request, feeds it a result through the shadow, and waits for the page's answer. A picture
 * gives code 0 with the page's str1 and a non-empty faceImg. A cancel shows an AlertDialog whose
 * negative button answers -1 with status cancel.
 */
package com.syvero.toonauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.Wait;
import com.syvero.tdns.HttpDns;
import com.syvero.toonauth.authentication.logic.FaceCheckLogicForH5;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.tutils.TAppManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Face check for an H5 page: the auth server names the liveness SDK (CloudWalk), its picture goes
 * back to the page as the face; a check without a picture offers retry or cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {
    private Activity page;
    /**
     * Filled by the logic's callback and read by the tests after they wait for it to become
     * non-empty.
     */
    private final List<CallbackObj> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubServer.get().start();
        HttpDns.init(RuntimeEnvironment.getApplication());
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        // the device's camera app
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Robolectric's package manager only resolves the implicit capture intent if some activity
        // is registered with a matching filter.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit activity starts only match filters that carry CATEGORY_DEFAULT, so without it
        // the capture intent would find no activity.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON string carries str1, which the successful answer must echo back as "page-7".
        new FaceCheckLogicForH5(page, "{\"str1\":\"page-7\"}", answers::add).startLivingCheck();
    }

    /**
     * Waits until a start-for-result is recorded, pops it, and checks that it is an image capture
     * request, which receiveResult then answers.
     */
    private ShadowActivity.IntentForResult camera() throws Exception {
        Wait.until("the camera", () -> shadowOf(page).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        return started;
    }

    @Test
    public void pictureIsSentBackAsTheFace() throws Exception {
        ShadowActivity.IntentForResult started = camera();
        // "data" is the extra in which a capture result carries its thumbnail, here an 8 by 8
        // bitmap.
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, picture);
        Wait.until("the page's answer", () -> !answers.isEmpty());

        assertEquals(0, answers.get(0).getCode());
        JSONObject data = new JSONObject(answers.get(0).getData());
        assertEquals("true", data.getString("status"));
        assertEquals("page-7", data.getString("str1"));
        // sdkCode must hold the SDK name that the stub auth server returns.
        assertEquals("cloudwalk", data.getString("sdkCode"));
        assertTrue(data.getString("faceImg").length() > 0);
    }

    @Test
    public void noPictureOffersRetryAndCancelAnswersCancel() throws Exception {
        ShadowActivity.IntentForResult started = camera();
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // Polls until the latest dialog is an AlertDialog, since the retry offer may appear after
        // the result has been handled.
        Wait.until("the retry dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Wait.until("the page's answer", () -> !answers.isEmpty());
        // Cancelling the retry offer answers the page with code -1.
        assertEquals(-1, answers.get(0).getCode());
        assertEquals("cancel", new JSONObject(answers.get(0).getData()).getString("status"));
    }
}
