/*
 * Covers the logged-in user's profile and settings against the stub server. setUp registers a user
 * and logs in by posting straight to the stub's loginByPwd endpoint, then stores the mobile
 * locally, so every test starts as that user. Screens are driven by building activities and
 * following their started intents through nextStarted. Presenters instead get a proxy view from
 * view, which records each call as name:first-argument in a shared list that the assertions
 * search. clickRow forces a layout of a settings list and then finds a row by its visible string
 * through withText.
 */
package com.welreren.tuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.stubserver.ContentHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.Wait;
import com.syvero.tutils.TAppManager;
import com.welreren.tuser.common.TNPUserService;
import com.welreren.tuser.common.tnp.AllQuestionsOutput;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.setting.contract.NewFeatureIntroContract;
import com.welreren.tuser.setting.contract.ProtocolToonContract;
import com.welreren.tuser.setting.contract.SetEmailContract;
import com.welreren.tuser.setting.contract.SetNameContract;
import com.welreren.tuser.setting.presenter.NewFeatureIntroPresenter;
import com.welreren.tuser.setting.presenter.ProtocolToonPresenter;
import com.welreren.tuser.setting.presenter.SelectQuestionPresenter;
import com.welreren.tuser.setting.presenter.SetEmailPresenter;
import com.welreren.tuser.setting.presenter.SetNamePresenter;
import com.welreren.tuser.setting.view.SettingActivity;
import com.welreren.tuser.setting.view.UserCommonSettingActivity;
import com.welreren.tuser.setting.view.VerifyCodeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's own data and settings rows: phone change by code, the settings entries, clearing the
 * cache, and the profile presenters (nickname, e-mail, agreement, security question).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class UserProfileTest {

    /**
     * The logged-in number, used as the key for both the stub's account and the code it sends.
     */
    private static final String MOBILE = "13800000007";

    @Before
    public void setUp() throws Exception {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        com.syvero.tutils.skin.SkinResourcesManager.clean();
        com.welreren.content.business.app.AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        StubServer.get().start();
        ContentHandlers.reset();
        TNPUserService.domain = "http://127.0.0.1:" + StubServer.PORT;
        UserSharedPreferenceUtils.getInstance().removeUserData();
        // a user logged in on the user server
        ContentHandlers.register(MOBILE, "secret", "Eve");
        // The login is posted directly over HttpURLConnection, outside the app's screens;
        // setDoOutput makes it a POST whose JSON body holds mobile and pwd.
        HttpURLConnection c = (HttpURLConnection) new URL(TNPUserService.domain + "/member/account/loginByPwd").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(new JSONObject().put("mobile", MOBILE).put("pwd", "secret").toString().getBytes("UTF-8"));
        // Asking for the response code sends the request; 200 means the stub accepted the
        // password.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
        // The app's own login code does not run, so the mobile is stored by hand.
        UserSharedPreferenceUtils.getInstance().putMobile(MOBILE);
    }

    /**
     * Polls up to 250 × 20 ms, idling the main looper each round, for the next recorded start.
     * With from null it asks the application's shadow instead of an activity's. It returns null on
     * timeout, and each hit consumes the intent, so back-to-back calls see successive starts.
     */
    private static Intent nextStarted(Activity from) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = from != null ? shadowOf(from).getNextStartedActivity()
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out. The list is therefore sized
     * to exactly 480 × 3000 pixels, tall enough to bind every row, before the row showing the
     * given string resource is found and clicked. A row that is not there makes withText return
     * null, and the click fails.
     */
    private static void clickRow(Activity activity, int listId, int name) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        withText(list, activity.getString(name)).performClick();
    }

    @Test
    public void phoneChangeNeedsTheCodeSentToThePhone() throws Exception {
        Map<String, Object> params = new HashMap<>();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        params.put("activity", caller);
        params.put("tel", MOBILE);
        // /openPhoneNum with the current number must open the code check screen.
        AndroidRouter.open("toon", "TUserProvider", "/openPhoneNum", params).call();
        Intent intent = nextStarted(caller);
        assertEquals(VerifyCodeActivity.class.getName(), intent.getComponent().getClassName());
        // Building the verify page is what sends the code to MOBILE.
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        Wait.until("code sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContentHandlers.sentCode(MOBILE) != null;
            }
        });
        assertEquals(verify.getString(R.string.verify_code_sent_to),
                ((TextView) verify.findViewById(R.id.tv_change_phone_tip1)).getText().toString());
        assertEquals(MOBILE, ((TextView) verify.findViewById(R.id.tv_change_phone_tip2)).getText().toString());

        EditText code = (EditText) verify.findViewById(R.id.et_input_verify_code);
        // A wrong code: the stub's code with an x in front of it.
        code.setText("x" + ContentHandlers.sentCode(MOBILE));
        verify.findViewById(R.id.btn_verify_code_enter).performClick();
        Wait.until("wrong code told", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        // After a wrong code the page stays open.
        assertFalse(verify.isFinishing());

        // The right code must close the page with RESULT_OK.
        code.setText(ContentHandlers.sentCode(MOBILE));
        verify.findViewById(R.id.btn_verify_code_enter).performClick();
        Wait.until("screen closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return verify.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
    }

    @Test
    public void settingRowsOpenTheirScreensAndClearTheCache() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickRow(setting, R.id.setting_list, R.string.user_common_setting_title);
        assertEquals(UserCommonSettingActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        clickRow(setting, R.id.setting_list, R.string.setting_item_call);
        Intent dial = nextStarted(setting);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call row dials the service number from setting_service_phone; ACTION_DIAL only fills
        // in the dialer and places no call.
        assertEquals("tel:" + setting.getString(R.string.setting_service_phone), dial.getDataString());
        clickRow(setting, R.id.setting_list, R.string.setting_item_feedback);
        // The feedback and about rows open screens of other modules, checked by class name only.
        assertEquals("com.syvero.preSetting.view.PersonalFeedBackActivity", nextStarted(setting).getComponent().getClassName());
        clickRow(setting, R.id.setting_list, R.string.setting_item_about);
        assertEquals("com.syvero.tsetting.view.AboutTemailActivity", nextStarted(setting).getComponent().getClassName());
        clickRow(setting, R.id.setting_list, R.string.setting_item_message);
        // The message row's screen is checked only for having been started, as read from the
        // application's records.
        assertNotNull(nextStarted(null));

        // A file inside a subfolder of the cache dir, because clearing must remove the folder as
        // well as the file.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        UserCommonSettingActivity common = Robolectric.buildActivity(UserCommonSettingActivity.class).setup().get();
        clickRow(common, R.id.common_setting_list, R.string.setting_item_clear_cache);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirm in the dialog runs the clearing, and the idle after it lets that work finish
        // before the file checks.
        withText(confirm.getWindow().getDecorView(), common.getString(R.string.confirm)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertFalse(cached.getParentFile().exists());

        // a user without an avatar sees the default one, screen-wide
        com.welreren.tuser.setting.view.ShowAvatarActivity avatar = Robolectric.buildActivity(
                com.welreren.tuser.setting.view.ShowAvatarActivity.class).setup().get();
        android.widget.ImageView image = (android.widget.ImageView) avatar.findViewById(R.id.iv_show_avatar);
        // getCreatedFromResId ties the shown drawable to user_default_icon.
        assertEquals(R.drawable.user_default_icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** A screen of a contract: getContext is the activity, every call is noted. */
    @SuppressWarnings("unchecked")
    private static <V> V view(Class<V> type, final Activity activity, final List<String> calls) {
        // Implements the given contract interface with a java.lang.reflect.Proxy backed by the
        // handler below.
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // getContext returns the activity, so a presenter can read strings from it and
                // finish it.
                if (method.getName().equals("getContext")) {
                    return activity;
                }
                // Only the first argument is noted, and a call with no arguments records an empty
                // string.
                Object arg = args != null && args.length > 0 ? args[0] : "";
                // A List argument is noted by its size: showData given two features records
                // showData:2 items.
                calls.add(method.getName() + ":" + (arg instanceof List ? ((List<?>) arg).size() + " items" : arg));
                // Every other method returns null, so the contract methods reached here must
                // return void or an object.
                return null;
            }
        });
    }

    @Test
    public void profileChangesGoThroughTheUserServer() throws Exception {
        final List<String> calls = new CopyOnWriteArrayList<>();
        final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // The spaces around the name are trimmed, so "  Evelyn " is stored as Evelyn both locally
        // and on the stub.
        new SetNamePresenter(view(SetNameContract.View.class, screen, calls)).updateName("  Evelyn ");
        Wait.until("name kept", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A saved name finishes the view's activity, which is the one getContext returned.
                return screen.isFinishing();
            }
        });
        assertEquals("Evelyn", UserSharedPreferenceUtils.getInstance().getUserName());
        assertEquals("Evelyn", ContentHandlers.user(MOBILE).getString("nickname"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // what other modules read of the user (toon://TUserProvider/getUserInfo)
        Map<String, Object> info = AndroidRouter.open("toon", "TUserProvider", "/getUserInfo").getValue();
        assertEquals("Evelyn", info.get("userName"));
        assertEquals(MOBILE, info.get("phoneNum"));

        // an address taken by another user is refused with its own message; a bad one is not sent
        ContentHandlers.register("13800000008", "pw", "Other").put("email", "taken@mail.com");
        SetEmailPresenter email = new SetEmailPresenter(view(SetEmailContract.View.class, screen, calls));
        // The toast is checked right after the call, without waiting, so an ill-formed address is
        // answered on the spot.
        email.setEmail("not-an-address");
        assertTrue(calls.contains("showToast:" + screen.getString(R.string.set_safe_email_illegal)));
        email.setEmail("taken@mail.com");
        // The refusal text is the email_already_used resource with the taken address formatted
        // into it.
        final String used = String.format(screen.getString(R.string.email_already_used), "taken@mail.com");
        Wait.until("refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.contains("showToast:" + used);
            }
        });

        // The stub serves agreement 1 with the title Terms and the body Be nice.
        ContentHandlers.publishAgreement("1", "Terms", "Be nice.");
        new ProtocolToonPresenter(view(ProtocolToonContract.View.class, screen, calls)).getProtocol("1");
        Wait.until("agreement shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.contains("showTitle:Terms") && calls.contains("showContent:Be nice.");
            }
        });

        ContentHandlers.publishFeature("Dark skin", "A darker skin");
        ContentHandlers.publishFeature("Voice", "Notices read aloud");
        // Two published features must reach showData as a list of two.
        new NewFeatureIntroPresenter(view(NewFeatureIntroContract.View.class, screen, calls)).loadData();
        Wait.until("features shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.contains("showData:2 items");
            }
        });

        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        AllQuestionsOutput question = new AllQuestionsOutput();
        // The presenter is given no view; the picker activity receives select_question_index set
        // to the clicked position 2 and is finished.
        new SelectQuestionPresenter(null).onItemClickSelectQuestion(picker, question, 2);
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("select_question_index", -1));
        assertTrue(picker.isFinishing());
    }
}
