/*
 * Drives the settings screens for common addresses and personal info entries under Robolectric
 * against the stub server, checking both what each screen shows and what the server stored. It
 * also covers an FAQ answer screen whose rating the server rejects, and the shared input dialog.
 * Each flow builds its first screen and then follows the activity start recorded by that screen's
 * shadow through child(), which builds the next screen from the captured intent. Network work is
 * awaited with Wait.until, which keeps running the main looper. Stored records are read back from
 * SettingHandlers under the current token from user().
 */
package com.syvero.preSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.syvero.network.utils.TokenUtil;
import com.syvero.preSetting.bean.TNPFAQOutput;
import com.syvero.preSetting.util.SettingCommonDialogView;
import com.syvero.preSetting.view.AddOrEditAddressActivity;
import com.syvero.preSetting.view.AddOrEditInformationActivity;
import com.syvero.preSetting.view.AddressManagerActivity;
import com.syvero.preSetting.view.CommonQuestionActivity;
import com.syvero.preSetting.view.InformationManagerActivity;
import com.syvero.stubserver.SettingHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.Wait;
import com.syvero.tmap.provider.MapPickerActivity;
import com.syvero.tsetting.R;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.TAppManager;
import com.welreren.tuser.setting.view.UserCommonSettingActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Common addresses and personal info entries on the user server, as User common setting opens
 * them, and an FAQ answer whose rating the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonInfoScreensTest {

    @Before
    public void setUp() throws Exception {
        // The stub server is started before the app manager is initialised.
        StubServer.get().start();
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        // Clears recorded toasts so that the null-toast check in the address test and the toast
        // wait in the FAQ test see only toasts raised by the current test.
        ShadowToast.reset();
    }

    /** Starts the screen the given one asked for with startActivityForResult(…, requestCode). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T child(Activity from, Class<T> expected, int requestCode) {
        // Takes the next start-for-result recorded on the shadow. If none was recorded, next is
        // null and reading its intent fails the test with an exception rather than an assertion.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        // The target class and the request code are checked before the screen is built with
        // setup(), so the screen is created and resumed.
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return Robolectric.buildActivity(expected, next.intent).setup().get();
    }

    /** User common setting (My → System setting → User common setting), one of its rows tapped. */
    private static Activity commonSettingRow(int name) {
        // A real row tap is needed because the next screen is only reached through the start that
        // this click records on common.
        Activity common = Robolectric.buildActivity(UserCommonSettingActivity.class).setup().get();
        // The list is measured and laid out at 480 by 3000 so its rows exist as child views;
        // before layout there is nothing for withText to search.
        HelpAndFeedBackTest.layout(common.findViewById(R.id.common_setting_list));
        // If no row shows the given string, withText returns null and performClick throws.
        HelpAndFeedBackTest.withText(common.findViewById(R.id.common_setting_list), common.getString(name)).performClick();
        return common;
    }

    private static void tapFinish(Activity screen) {
        // The right-hand navigation bar item acts as "finish". Idling the main looper afterwards
        // runs whatever that click posted, so the checks that follow see its effect.
        screen.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String user() {
        // A null token is replaced by an empty string, so the SettingHandlers lookups always
        // receive a non-null key.
        String token = TokenUtil.getToken();
        return token == null ? "" : token;
    }

    private static RecyclerView listed(Activity list, int count) throws Exception {
        RecyclerView rows = list.findViewById(R.id.rv_information_list);
        // The loop waits until the adapter is set and holds exactly count items. Asking for a
        // different count times out after the Wait deadline.
        Wait.until("the list", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        // Laying the rows out afterwards creates the child views that getChildAt and withText rely
        // on.
        HelpAndFeedBackTest.layout(rows);
        return rows;
    }

    @Test
    public void addressNeedsANameAndAPlaceAndIsSavedWithTheDevicesFix() throws Exception {
        // The permission and an enabled GPS provider are set up before the map picker is built
        // later in this test, so the picker can receive the simulated fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The address editor is opened for result with request code 0.
        AddOrEditAddressActivity add = child(commonSettingRow(R.string.setting_item_address), AddOrEditAddressActivity.class, 0);
        ((EditText) add.findViewById(R.id.et_address_title)).setText("Home");
        // no place picked yet: "finish" does nothing
        tapFinish(add);
        // With only a title filled in, "finish" neither shows a toast nor closes the screen.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(add.isFinishing());

        // the map picker (toon://mapProvider/openLocationMap) answers with the device's fix
        add.findViewById(R.id.iv_add_address).performClick();
        ShadowActivity.IntentForResult map = shadowOf(add).getNextStartedActivityForResult();
        // The picker is opened with request code 10000. That is a different code from the one used
        // to open this screen.
        assertEquals(10000, map.requestCode);
        assertEquals(MapPickerActivity.class.getName(), map.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(MapPickerActivity.class, map.intent).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // A fix of 40.3 and 116.6 comes back formatted with six decimals, as
        // "40.300000,116.600000", which the content text and the stored locationCoordinate both
        // show.
        fix.setLatitude(40.3);
        fix.setLongitude(116.6);
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The picker finishes on its own once the location arrives. Its result code and intent are
        // then handed to add, as the framework would do.
        assertTrue(picker.isFinishing());
        shadowOf(add).receiveResult(map.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("40.300000,116.600000", ((TextView) add.findViewById(R.id.tv_address_content)).getText().toString());

        tapFinish(add);
        // Saving goes over the network, so the test waits for the editor to close before reading
        // the first stored address.
        Wait.until("the address saved", add::isFinishing);
        JSONObject saved = SettingHandlers.addresses(user()).get(0);
        assertEquals("Home", saved.getString("name"));
        assertEquals("40.300000,116.600000", saved.getString("locationCoordinate"));
        // A fresh manager screen loads the list from the server and shows exactly one row.
        RecyclerView rows = listed(Robolectric.buildActivity(AddressManagerActivity.class).setup().get(), 1);
        assertNotNull(HelpAndFeedBackTest.withText(rows, "Home"));
    }

    @Test
    public void infoEntryIsCutTo30CharactersAndItsEditReplacesItOnTheServer() throws Exception {
        AddOrEditInformationActivity add = child(commonSettingRow(R.string.setting_item_consult), AddOrEditInformationActivity.class, 0);
        EditText title = add.findViewById(R.id.et_title);
        // Forty characters are typed; the field keeps only the first 30, and that cut title is
        // what the server stores.
        title.setText("0123456789012345678901234567890123456789");
        assertEquals(30, title.getText().length());
        ((EditText) add.findViewById(R.id.et_content)).setText("Room 12");
        tapFinish(add);
        Wait.until("the entry saved", add::isFinishing);

        // the list opens it for editing, filled in; the edit replaces it by its id
        InformationManagerActivity list = Robolectric.buildActivity(InformationManagerActivity.class).setup().get();
        // Tapping the first row opens the editor for result with request code 10000, already
        // filled with the stored content.
        listed(list, 1).getChildAt(0).performClick();
        AddOrEditInformationActivity edit = child(list, AddOrEditInformationActivity.class, 10000);
        EditText content = edit.findViewById(R.id.et_content);
        assertEquals("Room 12", content.getText().toString());
        content.setText("Room 14");
        tapFinish(edit);
        Wait.until("the edit saved", edit::isFinishing);
        // There is still one entry after the edit, so it replaced the earlier one rather than
        // adding a second.
        assertEquals(1, SettingHandlers.infos(user()).size());
        assertEquals("Room 14", SettingHandlers.infos(user()).get(0).getString("commonContent"));
        assertEquals(30, SettingHandlers.infos(user()).get(0).getString("commonTitle").length());
    }

    @Test
    public void faqAnswerShowsAndAFailedRatingLeavesItUnrated() throws Exception {
        // The FAQ bean comes from JSON with resolvedStatus 0 and is passed straight in as the
        // "bean" extra, so no list screen is involved.
        TNPFAQOutput faq = JsonConversionUtil.fromJson(
                "{\"faqId\":7,\"title\":\"Cannot log in\",\"content\":\"Check the code.\",\"resolvedStatus\":0}", TNPFAQOutput.class);
        CommonQuestionActivity answer = Robolectric.buildActivity(CommonQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonQuestionActivity.class).putExtra("bean", faq)).setup().get();
        assertEquals("Cannot log in", ((TextView) answer.findViewById(R.id.tv_common_question_title)).getText().toString());
        assertEquals("Check the code.", ((TextView) answer.findViewById(R.id.tv_common_question_content)).getText().toString());
        TextView resolved = answer.findViewById(R.id.tv_common_question_resolved);
        // The text colour is captured before the tap. If it is unchanged after the failure toast,
        // the answer did not switch to its resolved state.
        int before = resolved.getCurrentTextColor();

        answer.findViewById(R.id.ll_resolved).performClick();
        // Waits for the exact failure text to appear as the latest toast.
        Wait.until("the failure", () -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, resolved.getCurrentTextColor());
    }

    @Test
    public void inputDialogHandsTheTypedTextToAListenerOutsideItsPackage() {
        // A bare Activity is enough to host the dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] typed = {null};
        // An anonymous subclass of the listener's implementation, declared in this package,
        // overrides doOk. It stores the text in a one-element array, since the anonymous class can
        // only capture effectively final locals.
        SettingCommonDialogView dialog = new SettingCommonDialogView(host, false, true, "Name", "New name", true, "name",
                0, 0, new SettingCommonDialogView.DialogViewsAskListener.DialogViewsAskListenerImpl() {
                    public void doOk(String content) {
                        typed[0] = content;
                    }
                });
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_dialog_input)).setText(" Home ");
        // The text typed with spaces around it reaches doOk as "Home", so the surrounding spaces
        // are removed before the listener is called.
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        // Idling the main looper lets any work the confirm click posted run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home", typed[0]);
    }
}
