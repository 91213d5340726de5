/*
 * Drives the chat input bars as views inside a bare Activity. recorder builds a Proxy for a
 * listener interface and logs every call as its name plus its first argument into calls, which the
 * tests then search. The tests cover the compact bar's icons per chat type, text sending from the
 * bar and from the emoji panel, the helper panel's hint and the full bar's send. They also cover
 * the emoji shop route, and ConstantCall's switch, version compare and operation lookup. setUp
 * hands the application to IMContextUtils before each test.
 */
package com.syvero.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;

import com.calsatec.common.util.IMContextUtils;
import com.syvero.panel.call.ConstantCall;
import com.syvero.panel.model.PanelModel;
import com.syvero.panel.widgets.MessageHelperView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The chat input bars as chat screens use them, the emoji services they call, the call switch. */
@RunWith(RobolectricTestRunner.class)
public class InputBarTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        IMContextUtils.initApp((Application) RuntimeEnvironment.getApplication());
        // each test's first send tap is no double tap of the last test's
        com.syvero.panel.utils.NoticeFastClickUtils.clearLastClickTime();
    }

    /** A listener of the given interface that writes down each call with its first argument. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, m, args) -> {
            // A call without arguments is logged as its bare name; otherwise only args[0] is
            // appended, e.g. onPhotoRequest:true.
            calls.add(m.getName() + (args == null ? "" : ":" + args[0]));
            // A method returning primitive boolean gets TRUE, because a proxy returning null for a
            // primitive return type throws NullPointerException.
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
    }

    @Test
    public void compactBarBuildsIconsPerChatTypeAndSendsTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageControlBar bar = new MessageControlBar(activity);
        activity.setContentView(bar);
        bar.setOnInputPanelListener(recorder(MessageControlBar.OnInputPanelListener.class), MessageHelperView.CONTTROL_SINGLE_TYPE);
        LinearLayout icons = bar.findViewById(R.id.ll_control_icon);
        // The SINGLE chat type builds four icons; the same bar switched to the COMMON type below
        // has one.
        assertEquals(4, icons.getChildCount());
        // The icon at index 1 is the one expected to call onPhotoRequest with true.
        icons.getChildAt(1).performClick();
        bar.getEditText().setText("hello there");
        bar.findViewById(R.id.tv_send).performClick();
        assertTrue(calls.contains("onPhotoRequest:true"));
        assertTrue(calls.contains("onSendTextRequest:hello there"));
        // After a send, the bar's text is expected to be empty.
        assertEquals("", bar.getChatEditText());

        // Setting the listener again with another type rebuilds the same container, so the icons
        // reference taken earlier sees the new count.
        bar.setOnInputPanelListener(recorder(MessageControlBar.OnInputPanelListener.class), MessageHelperView.CONTTROL_COMMON_TYPE);
        assertEquals(1, icons.getChildCount());

        // the emoji panel's own send button sends what is typed
        bar.getEditText().setText("with emoji");
        // The bar is passed to obtainPanel, and the test expects the emoji panel's send button to
        // send the bar's text through the bar's listener.
        new PanelFactoryImp(activity).obtainPanel(PanelFactoryImp.TYPE_NEW_EMOJI, bar).obtainView()
                .findViewById(R.id.send_emoji_id).performClick();
        assertTrue(calls.contains("onSendTextRequest:with emoji"));
    }

    @Test
    public void helperPanelShowsItsSearchHint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout root = new android.widget.FrameLayout(activity);
        MessageControlBar bar = new MessageControlBar(activity);
        root.addView(bar);
        activity.setContentView(root);
        bar.setOnInputPanelListener(recorder(MessageControlBar.OnInputPanelListener.class), MessageHelperView.CONTTROL_SINGLE_TYPE);
        bar.findViewById(R.id.iv_helper_icon).performClick();
        // The main looper is advanced 100 ms after the click, before the hint is checked for being
        // shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The hint is looked up from the activity rather than the bar.
        android.widget.TextView hint = activity.findViewById(R.id.helper_search_hint);
        assertTrue(hint.isShown());
        assertEquals("Search", String.valueOf(hint.getHint()));
    }

    @Test
    public void fullBarSendsTheTypedText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageInputPanelControlBar bar = new MessageInputPanelControlBar(activity);
        activity.setContentView(bar);
        bar.setOnInputPanelListener(recorder(MessageInputPanelControlBar.OnInputPanelListener.class));
        ((android.widget.EditText) bar.findViewById(R.id.et_content)).setText("see you");
        bar.findViewById(R.id.tv_send).performClick();
        // calls.toString() as the message prints every logged call if the send is missing.
        assertTrue(calls.toString(), calls.contains("onSendTextRequest:see you"));
    }

    @Test
    public void emojiShopOpensThroughTheFaceShopRoute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PanelModel.getInstance().openEmojiShopActivity(activity, "Back", 0, 0);
        // Only checks that some activity was started from the given activity.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void callSwitchIsKeptAndVersionsCompare() throws Exception {
        ConstantCall.enableCall(true);
        assertTrue(ConstantCall.isCallEnabled());
        ConstantCall.enableCall(false);
        // getBoolean defaults to true, so this passes only if false was actually written under
        // SHARED_KEY_ENABLE_CALL.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(ConstantCall.PREF_NAME, 0)
                .getBoolean(ConstantCall.SHARED_KEY_ENABLE_CALL, true));
        // compareVersion gives 0 for "1.0" and -2 for "1.2", and an unknown operation name maps to
        // INVALID.
        assertEquals(0, ConstantCall.compareVersion("1.0"));
        assertEquals(-2, ConstantCall.compareVersion("1.2"));
        assertEquals(ConstantCall.CallOperation.INVALID, ConstantCall.getCallOperation("nonsense"));
    }
}
