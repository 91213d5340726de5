/*
 * Drives the bottom-tab main window through its router routes and checks the result in its private
 * state. A small reflection helper reads fields the activity does not expose, and bubble chains it
 * from the activity through the tab bar to a tab's badge text. The tests set a badge for one
 * plugin's tab, open a plugin in the main window from another activity and send a volume key. The
 * tab index for a plugin always comes from GlobalConfig.sTabIndexNameMap, so the expected index
 * matches whatever tab order the configuration gives.
 */
package com.ui.template.bottom.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.prinoren.framework.GlobalConfig;
import com.solbeto.router.AndroidRouter;
import com.syvero.toon.view.DragBubbleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * What the bottom-tab main window does, reached through its routes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {
    /**
     * Class name the tab map is keyed by; looking it up gives that plugin's tab index.
     */
    private static final String MY_TAB = "com.welreren.tuser.workbench.manager.MyAccountManager";

    /**
     * Reads a private field by name. getDeclaredField searches only cls itself, so cls must be the
     * class that declares the field, not a subclass.
     */
    private static Object field(Object owner, Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Follows activity, then mTabBarManager, then the tab at the index, then its mDragBubbleView,
     * and returns that view's mMsg text.
     */
    private static String bubble(WindowTemplateActivity main, int tab) throws Exception {
        TabBarManager bar = (TabBarManager) field(main, WindowTemplateActivity.class, "mTabBarManager");
        Object view = field(bar.getTabAt(tab), TabBarManager.Tab.class, "mDragBubbleView");
        return (String) field(view, DragBubbleView.class, "mMsg");
    }

    @Test
    public void badgeRouteSetsTheBubbleOfThatPluginsTab() throws Exception {
        WindowTemplateActivity main = Robolectric.buildActivity(WindowTemplateActivity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("windowClassName", MY_TAB);
        params.put("text", "7");
        AndroidRouter.open("toon", "WindowTemplateProvider", "/setBadgeText", params).call();
        // The route's effect may be posted to the main thread, so pending work runs before the
        // bubble is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Unboxes the map value; a plugin name missing from the map would throw here instead of
        // giving an index.
        int index = GlobalConfig.sTabIndexNameMap.get(MY_TAB);
        assertEquals("7", bubble(main, index));
        // Tab 0 stays empty, which shows the text went only to the named plugin's tab.
        assertEquals("", bubble(main, 0));
    }

    @Test
    public void openInMainActivitySwitchesToThePluginsTabAndClosesTheCaller() throws Exception {
        ActivityController<WindowTemplateActivity> main =
                Robolectric.buildActivity(WindowTemplateActivity.class).setup();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", caller);
        params.put("className", MY_TAB);
        AndroidRouter.open("toon://MainFunctionProvider/openInMainActivity", params).call();
        // The route starts the main window from the application context, so the started intent is
        // read from the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WindowTemplateActivity.class.getName(), next.getComponent().getClassName());
        int index = GlobalConfig.sTabIndexNameMap.get(MY_TAB);
        // The default of -1 makes a missing indexPage extra fail instead of matching tab 0.
        assertEquals(index, next.getIntExtra("indexPage", -1));
        assertTrue(caller.isFinishing());

        // Delivers the intent to the already running main window, so the switch happens in its
        // new-intent handling without a second instance.
        main.newIntent(next);
        ViewPager pager = (ViewPager) field(main.get(), WindowTemplateActivity.class, "viewPager");
        assertEquals(index, pager.getCurrentItem());
    }

    @Test
    public void volumeKeysOnTheMainWindowAreLeftToTheSystem() {
        WindowTemplateActivity main = Robolectric.buildActivity(WindowTemplateActivity.class).setup().get();
        // False means the key was not consumed, so the system still handles the volume change.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
