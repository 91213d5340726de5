package com.syvero.preSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.syvero.preSetting.view.HelpAndFeedBackActivity;
import com.syvero.tsetting.R;
import com.syvero.preSetting.view.PersonalFeedBackActivity;
import com.syvero.tcloud.Wait;
import com.syvero.tutils.TAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Help and feedback (nothing in the app opens it; its server addresses are left empty in
 * VariableConfigs): the feedback form refuses an empty text and reports a submit that reaches no
 * server as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFeedBackTest {

    @Test
    public void feedbackFormRefusesEmptyTextAndReportsTheUnsetServer() throws Exception {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        HelpAndFeedBackActivity help = Robolectric.buildActivity(HelpAndFeedBackActivity.class).setup().get();
        help.findViewById(R.id.btn_open_feed_back).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(PersonalFeedBackActivity.class.getName(), next.getComponent().getClassName());
        PersonalFeedBackActivity form = Robolectric.buildActivity(PersonalFeedBackActivity.class, next).setup().get();

        form.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        assertEquals(form.getString(R.string.feed_back_content_not_null), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_suggestion_input)).setText("The map opens slowly");
        form.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        Wait.until("the failure", () -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
