/*
 * Checks the toon module's router endpoints and views under Robolectric by what they report back.
 * Each dialog test opens a dialog, either through a router path or directly on a provider or view.
 * It then idles the main looper so the dialog is shown, fetches it with
 * ShadowDialog.getLatestDialog and acts on its views. The Resolve callbacks add their answers to a
 * shared list that waitFor polls. The fragment-screen tests follow the started intent into a built
 * SingleFragmentActivity, while the emoji and toast tests read router values and toast views
 * directly.
 */
package com.welreren.toon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.tcloud.Wait;
import com.welreren.content.business.dependencies.widgets.dialog.DialogProvider;
import com.welreren.toon.router.SingleFragmentActivity;
import com.welreren.toon.view.R;
import com.welreren.toon.view.bean.TCommonDialogBean;
import com.welreren.toon.view.bean.TDialogBean;
import com.welreren.toon.view.bean.TOperateDialogBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The toon module's routers: dialogs (toon://tToonViewProvider), the generic fragment screen
 * (toon://commonprovider) and the emoji set of the content screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ToonRoutersTest {

    /** A page shown by the generic screen. */
    public static class Page extends Fragment {
    }

    /**
     * A page with a real view, so the recreate test can check that the restored fragment sits in a
     * visible container; Page creates no view at all.
     */
    public static class TextPage extends Fragment {
        @Override
        public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new android.widget.TextView(inflater.getContext());
        }
    }

    /**
     * Depth-first, pre-order search that returns the view itself if it has the given type, else
     * the first match among its children in index order, or null when the subtree has none. It is
     * used to reach the common dialog's text field by type instead of by id.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Passes a polled condition to Wait.until. The list is a CopyOnWriteArrayList in the callers,
     * so a callback can add to it while the condition reads it. contains uses equals, so the
     * Integer 1 and the String "1" count as different answers.
     */
    private static void waitFor(final List<Object> answers, final Object expected) throws Exception {
        Wait.until("answer " + expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.contains(expected);
            }
        });
    }

    @Test
    public void dialogRouterAnswersWithTheChoiceMade() throws Exception {
        // setup drives the activity to the resumed state, giving the dialogs a live context to
        // attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> answers = new CopyOnWriteArrayList<>();

        // bottom action list: the row picked
        TOperateDialogBean operate = new TOperateDialogBean();
        // Two rows, Report at position 0 and Copy at position 1.
        List<TDialogBean> rows = new ArrayList<>();
        for (String name : new String[]{"Report", "Copy"}) {
            TDialogBean row = new TDialogBean();
            row.setName(name);
            rows.add(row);
        }
        operate.setListStr(rows);
        operate.setTitle("Actions");
        // Opened on DialogProvider directly rather than through the router; the Resolve receives
        // the index of the row that was picked.
        new DialogProvider().showNewOperateDialog(activity, operate, new Resolve<Integer>() {
            @Override
            public void call(Integer position) {
                answers.add(position);
            }
        });
        // Idling runs the work posted to the main looper, so the dialog has been shown before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.operate_dialog_list_view);
        // the title heads the list, and the bottom row reads Cancel
        com.garlatro.Accounts.layOut(list);
        // Edge positions only mean something after layout; before it both edges read zero, and the
        // check would hold regardless.
        assertTrue(dialog.findViewById(R.id.tv_operator_title).getBottom() <= list.getTop());
        assertTrue(com.garlatro.Accounts.findText(dialog.findViewById(R.id.bottom_tv), "Cancel").isShown());
        // performItemClick with position 1 picks the second row, Copy, so the callback must
        // receive the Integer 1.
        list.performItemClick(null, 1, 1);
        waitFor(answers, 1);

        // two-button dialog with a text field: the text on confirm, "-1" on cancel
        TCommonDialogBean common = new TCommonDialogBean();
        common.setTitle("Name");
        common.setShowEditText(true);
        Map<String, Object> params = new HashMap<>();
        // The endpoint reads its inputs from this map by key: the context to show in and the bean
        // that configures the dialog.
        params.put("context", activity);
        params.put("commonBean", common);
        // One Resolve<String> serves the common dialog and both wheels, so all their answers land
        // in the same list, and each waitFor looks for a value that no earlier step produced.
        Resolve<String> resolve = new Resolve<String>() {
            @Override
            public void call(String answer) {
                answers.add(answer);
            }
        };
        // Scheme toon, provider tToonViewProvider, path /commonDialogs; call(resolve) hands the
        // dialog's answer to the callback.
        AndroidRouter.open("toon", "tToonViewProvider", "/commonDialogs", params).call(resolve);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        // Typed before the confirm click, so the confirm answer carries "Zoe".
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Zoe");
        // The right button is the confirm side: it answers the typed text and closes the dialog,
        // which the isShowing check then confirms.
        dialog.findViewById(R.id.dialog_right_bt).performClick();
        waitFor(answers, "Zoe");
        assertFalse(dialog.isShowing());

        // A second open with the same map shows a new dialog, so getLatestDialog below reads that
        // one rather than the closed one.
        AndroidRouter.open("toon", "tToonViewProvider", "/commonDialogs", params).call(resolve);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_bt).performClick();
        waitFor(answers, "-1");

        // date wheel: OK on the untouched wheel answers the date it shows
        Map<String, Object> wheel = new HashMap<>();
        wheel.put("context", activity);
        com.welreren.toon.view.bean.DialogWheelDateBean date = new com.welreren.toon.view.bean.DialogWheelDateBean();
        // The answer is compared as a string, so the untouched wheel must report the date in the
        // same yyyy-MM-dd form it was given.
        date.setCurrentDate("2020-05-17");
        wheel.put("wheelDateBean", date);
        AndroidRouter.open("toon", "tToonViewProvider", "/dialogWheelDate", wheel).call(resolve);
        shadowOf(Looper.getMainLooper()).idle();
        com.garlatro.Accounts.tap(com.garlatro.Accounts.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        waitFor(answers, "2020-05-17");

        // time wheel likewise: OK untouched answers the time shown
        com.welreren.toon.view.bean.DialogWheelTimeBean time = new com.welreren.toon.view.bean.DialogWheelTimeBean();
        time.setHour(9);
        time.setMinute(5);
        // The same map is reused, so the date bean stays in it beside the new time bean.
        wheel.put("wheelTimeBean", time);
        AndroidRouter.open("toon", "tToonViewProvider", "/dialogWheelTime", wheel).call(resolve);
        shadowOf(Looper.getMainLooper()).idle();
        com.garlatro.Accounts.tap(com.garlatro.Accounts.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        // Hour 9 and minute 5 are expected back as a zero-padded HH:mm string, 09:05.
        waitFor(answers, "09:05");
    }

    @Test
    public void oldDialogRouterKeepsADialogMarkedNotCancellableOnBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> answers = new CopyOnWriteArrayList<>();
        com.welreren.toon.view.bean.DialogBean bean = new com.welreren.toon.view.bean.DialogBean();
        bean.setMessage("Card not yet approved");
        bean.setBtnRightContent("Got it");
        // The flag under test: pressing back must leave this dialog on screen.
        bean.setNotCancel(true);
        Map<String, Object> params = new HashMap<>();
        params.put("context", activity);
        params.put("dialogBean", bean);
        // The older provider, toonViewProvider with /dialogUtils, answers with an Integer instead
        // of a String.
        AndroidRouter.open("toon", "toonViewProvider", "/dialogUtils", params).call(new Resolve<Integer>() {
            @Override
            public void call(Integer answer) {
                answers.add(answer);
            }
        });
        // Here the dialog is awaited by polling rather than fetched after a single idle.
        Wait.until("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        // Idling after back lets any dismissal posted by the key run before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        com.garlatro.Accounts.tap(com.garlatro.Accounts.findText(dialog.getWindow().getDecorView(), "Got it"));
        // Got it is the right-button text, and tapping it answers 1.
        waitFor(answers, 1);
        // No -1 in the list shows that the back press produced no cancel answer before the button
        // was tapped.
        assertFalse(answers.contains(-1));
    }

    @Test
    public void commonRouterShowsAFragmentUnderItsTitle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("key", "value");
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("title", "Notices");
        params.put("bundle", args);
        params.put("fragmentCls", Page.class);
        // call() takes no callback here, since the endpoint's only effect is starting an activity
        // from the given one.
        AndroidRouter.open("toon", "commonprovider", "/openSingleFragmentStringTitle", params).call();
        Intent intent = null;
        // Up to 250 rounds 20 ms apart, about 5 s, each idling the looper before asking the
        // caller's shadow for a recorded start. intent stays null if none arrives.
        for (int i = 0; i < 250 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        // Robolectric only records a started intent, so the screen is built from it explicitly.
        SingleFragmentActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        assertEquals("Notices", screen.getTitle().toString());
        // The first fragment in the support manager is the page the screen created from
        // fragmentCls.
        Fragment shown = screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof Page);
        // The Bundle passed as the bundle param reaches the fragment as its arguments.
        assertEquals("value", shown.getArguments().getString("key"));
    }

    @Test
    public void singleFragmentScreenKeepsItsFragmentWhenRecreated() {
        // The intent is built by hand with the screen's own extra keys, bypassing the router.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SingleFragmentActivity.class);
        intent.putExtra(SingleFragmentActivity.EXTRA_TITLE, "Notices");
        intent.putExtra(SingleFragmentActivity.EXTRA_CLASS, TextPage.class);
        org.robolectric.android.controller.ActivityController<SingleFragmentActivity> screen =
                Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup();
        // recreate destroys and rebuilds the activity with its saved state, so the fragment
        // manager restores the page. A screen that also added a fresh page on every create would
        // then hold two.
        screen.recreate();
        List<Fragment> shown = screen.get().getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof TextPage);
        // the restored page sits in the new screen's frame, not left without a container
        assertTrue(shown.get(0).getView().isShown());
    }

    @Test
    public void commonDialogShownAgainAfterAButtonReportsItsDismissal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        // Built directly with a listener, so the test sees the raw confirm, cancel and dismiss
        // calls without a router in between.
        com.welreren.toon.view.tdialog.TCommonDialogView dialog = new com.welreren.toon.view.tdialog.TCommonDialogView(
                activity, new TCommonDialogBean(), new com.welreren.toon.view.tdialog.TCommonDialogView.TDialogListener() {
            @Override
            public void doConfirm(String confirm) {
                answers.add("confirm " + confirm);
            }

            @Override
            public void doCancel(String cancel) {
                answers.add("cancel " + cancel);
            }

            @Override
            public void doDismiss(String dismiss) {
                answers.add("dismiss " + dismiss);
            }
        });
        dialog.show();
        // The left button must report doCancel with -1 and close the dialog.
        dialog.findViewById(R.id.dialog_left_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // shown again, then closed by the back key: the caller hears of it
        dialog.show();
        // Back on the re-shown dialog must reach doDismiss with -2.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The exact list, in order, rules out both a missing dismissal and any extra call such as
        // a second cancel.
        assertEquals(java.util.Arrays.asList("cancel -1", "dismiss -2"), answers);
    }

    @Test
    public void emojiRouterServesTheAppsEmojiSet() {
        // getValue returns the endpoint's result directly; the list must be non-empty before
        // get(0) below.
        List<?> emojis = AndroidRouter.open("toon", "ttooncontentemojiprovider", "/getDefaultEmoji").getValue();
        assertFalse(emojis.isEmpty());
        com.calsatec.emoji.bean.EmojiItem first = (com.calsatec.emoji.bean.EmojiItem) emojis.get(0);
        Map<String, Object> params = new HashMap<>();
        // The first emoji's description is the lookup key, and it must give back that emoji's own
        // resource id.
        params.put("key", first.getEmojiDesc());
        Integer res = AndroidRouter.open("toon", "ttooncontentemojiprovider", "/getEmojiRes", params).getValue();
        assertEquals(first.getEmojiResId(), res.intValue());
        params.put("key", "no such emoji");
        // An unknown key answers 0 rather than null, so the result can be unboxed with intValue.
        assertEquals(0, ((Integer) AndroidRouter.open("toon", "ttooncontentemojiprovider", "/getEmojiRes", params).getValue()).intValue());
    }

    @Test
    public void toastWidensItsBoxForLongText() {
        // The application is registered with TAppManager before ToastUtils builds a toast.
        com.syvero.tutils.TAppManager.initApp(org.robolectric.RuntimeEnvironment.getApplication());
        com.welreren.toon.view.ToastUtils.showTextToast("Short");
        View box = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.toast_rl);
        // "Short" has 5 letters, so the box keeps WRAP_CONTENT.
        assertEquals(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, box.getLayoutParams().width);
        com.welreren.toon.view.ToastUtils.showTextToast("A message longer than eight letters");
        box = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.toast_rl);
        // The second message has 35 characters, past the eight the test names, so the width is
        // fixed at 275 dp converted to pixels by ScreenUtil.dp2px.
        assertEquals(com.syvero.tutils.ui.ScreenUtil.dp2px(275f), box.getLayoutParams().width);
        assertEquals("A message longer than eight letters",
                ((android.widget.TextView) box.findViewById(R.id.toast_textView)).getText().toString());
    }
}
