package com.syvero.preSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.preSetting.bean.TNPFAQOutput;
import com.syvero.preSetting.bean.UserInformationInput;
import com.syvero.preSetting.view.AddOrEditAddressActivity;
import com.syvero.preSetting.view.AddOrEditInformationActivity;
import com.syvero.preSetting.view.AddressManagerActivity;
import com.syvero.preSetting.view.CommonQuestionActivity;
import com.syvero.preSetting.view.InformationManagerActivity;
import com.syvero.tcloud.Wait;
import com.syvero.tmstore.bean.TNPUserCommonPosition;
import com.syvero.tsetting.R;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.TAppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Common addresses, personal info entries and an FAQ answer (nothing in the app opens these
 * screens; they are started as an outside module would, and their server addresses are left
 * empty in VariableConfigs, so every request fails).
 */
@RunWith(RobolectricTestRunner.class)
public class CommonInfoScreensTest {

    @Before
    public void setUp() {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        ShadowToast.reset();
    }

    /** Starts the screen the given one asked for with startActivityForResult(…, 10000). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T child(Activity from, Class<T> expected) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        assertEquals(10000, next.requestCode);
        return Robolectric.buildActivity(expected, next.intent).setup().get();
    }

    private static void tapFinish(Activity screen) {
        screen.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addressListIsEmptyAndANewAddressNeedsANameAndAMapPlace() throws Exception {
        AddressManagerActivity list = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        Wait.until("the empty list", () -> list.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.add_common_address_no_list),
                ((TextView) list.findViewById(R.id.tv_user_empty_tip)).getText().toString());
        assertEquals(list.getString(R.string.net_tip), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        list.findViewById(R.id.tv_user_empty_operator).performClick();
        AddOrEditAddressActivity add = child(list, AddOrEditAddressActivity.class);
        ((EditText) add.findViewById(R.id.et_address_title)).setText("Home");
        // no place picked yet: "finish" does nothing
        tapFinish(add);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(add.isFinishing());

        // the map picker (toon://mapProvider/openLocationMap) answers with the place
        add.findViewById(R.id.iv_add_address).performClick();
        ShadowActivity.IntentForResult map = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, map.intent.getAction());
        TNPUserCommonPosition place = JsonConversionUtil.fromJson(
                "{\"address\":\"1 Harbour Road\",\"locationCoordinate\":\"22.3,114.2\"}", TNPUserCommonPosition.class);
        shadowOf(add).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("commonLocation", place));
        assertEquals("1 Harbour Road", ((TextView) add.findViewById(R.id.tv_address_content)).getText().toString());

        // saving goes to the unset server: the network tip, the screen stays
        tapFinish(add);
        Wait.until("the failure", () -> add.getString(R.string.net_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void infoEntryIsCutTo30CharactersAndEditKeepsItsContent() throws Exception {
        InformationManagerActivity list = Robolectric.buildActivity(InformationManagerActivity.class).setup().get();
        Wait.until("the empty list", () -> list.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_add_information).performClick();
        AddOrEditInformationActivity add = child(list, AddOrEditInformationActivity.class);
        EditText title = add.findViewById(R.id.et_title);
        title.setText("0123456789012345678901234567890123456789");
        assertEquals(30, title.getText().length());
        ((EditText) add.findViewById(R.id.et_content)).setText("Room 12");
        ShadowToast.reset();
        tapFinish(add);
        Wait.until("the failure", () -> add.getString(R.string.net_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        // an entry with an id opens for editing, filled in
        UserInformationInput entry = new UserInformationInput();
        entry.setCommonId(5);
        entry.setCommonTitle("Office");
        entry.setCommonContent("Floor 3");
        Activity edit = Robolectric.buildActivity(AddOrEditInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddOrEditInformationActivity.class).putExtra("data", entry))
                .setup().get();
        assertEquals("Office", ((EditText) edit.findViewById(R.id.et_title)).getText().toString());
        assertEquals("Floor 3", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void faqAnswerShowsAndAFailedRatingLeavesItUnrated() throws Exception {
        TNPFAQOutput faq = JsonConversionUtil.fromJson(
                "{\"faqId\":7,\"title\":\"Cannot log in\",\"content\":\"Check the code.\",\"resolvedStatus\":0}", TNPFAQOutput.class);
        CommonQuestionActivity answer = Robolectric.buildActivity(CommonQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonQuestionActivity.class).putExtra("bean", faq)).setup().get();
        assertEquals("Cannot log in", ((TextView) answer.findViewById(R.id.tv_common_question_title)).getText().toString());
        assertEquals("Check the code.", ((TextView) answer.findViewById(R.id.tv_common_question_content)).getText().toString());
        TextView resolved = answer.findViewById(R.id.tv_common_question_resolved);
        int before = resolved.getCurrentTextColor();

        answer.findViewById(R.id.ll_resolved).performClick();
        Wait.until("the failure", () -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, resolved.getCurrentTextColor());
    }
}
