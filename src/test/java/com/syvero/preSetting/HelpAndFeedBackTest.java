package com.syvero.preSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.syvero.preSetting.view.CommonQuestionActivity;
import com.syvero.preSetting.view.HelpAndFeedBackActivity;
import com.syvero.stubserver.SettingHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tsetting.R;
import com.syvero.preSetting.view.PersonalFeedBackActivity;
import com.syvero.tcloud.Wait;
import com.syvero.tutils.TAppManager;
import com.welreren.tuser.setting.view.SettingActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Help and feedback on the user server: the feedback form My → System setting opens, with a
 * picture, and the FAQ with its rating.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedBackTest {

    @Before
    public void setUp() throws Exception {
        StubServer.get().start();
        TAppManager.initApp(RuntimeEnvironment.getApplication());
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
    }

    @Test
    public void feedbackFromTheSystemSettingIsKeptByTheServerWithItsPicture() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        layout(setting.findViewById(R.id.setting_list));
        withText(setting.findViewById(R.id.setting_list), setting.getString(R.string.setting_item_feedback)).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(PersonalFeedBackActivity.class.getName(), next.getComponent().getClassName());
        PersonalFeedBackActivity form = Robolectric.buildActivity(PersonalFeedBackActivity.class, next).setup().get();

        form.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        assertEquals(form.getString(R.string.feed_back_content_not_null), ShadowToast.getTextOfLatestToast());

        // the add cell opens the gallery (toon://photoProvider/openGalleryActivity), which answers a picture
        GridView pictures = form.findViewById(R.id.gv_feedback_pic);
        pictures.performItemClick(null, pictures.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1, gallery.requestCode);
        File picture = File.createTempFile("shot", ".png");
        Files.write(picture.toPath(), "PNG\u0001bytes".getBytes("ISO-8859-1"));
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture.getPath());
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("PHOTOS", photos));

        ((EditText) form.findViewById(R.id.et_suggestion_input)).setText("The map opens slowly");
        form.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        Wait.until("the feedback kept", () -> !SettingHandlers.feedback().isEmpty());
        Wait.until("the form closed", form::isFinishing);
        JSONObject kept = SettingHandlers.feedback().get(0);
        assertEquals("The map opens slowly", kept.getString("issueDescripition"));
        assertEquals("Login", kept.getString("issueType"));
        String url = kept.getJSONArray("attachments").getJSONObject(0).getString("attachment");
        // the picture goes up compressed (toon://nativeProvider/compressBitmap), as a JPEG
        try (Scanner in = new Scanner(new URL(url).openStream(), "ISO-8859-1")) {
            assertTrue(in.useDelimiter("\\A").next().startsWith("\u00ff\u00d8"));
        }
    }

    @Test
    public void faqComesFromTheServerAndARatingCountsThere() throws Exception {
        long id = SettingHandlers.putFaq("Cannot log in", "Check the code.");
        HelpAndFeedBackActivity help = Robolectric.buildActivity(HelpAndFeedBackActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.rv_question_list);
        Wait.until("the question", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("Cannot log in", ((TextView) list.findViewById(R.id.tv_faq_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        CommonQuestionActivity answer = Robolectric.buildActivity(CommonQuestionActivity.class, next).setup().get();
        assertEquals("Check the code.", ((TextView) answer.findViewById(R.id.tv_common_question_content)).getText().toString());

        answer.findViewById(R.id.ll_resolved).performClick();
        Wait.until("the count", () -> SettingHandlers.faq(id).getInt("yesCount") == 1);
        assertEquals(0, SettingHandlers.faq(id).getInt("noCount"));
    }
}
