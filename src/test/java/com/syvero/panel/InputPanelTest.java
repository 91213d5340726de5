/*
 * Tests pieces of the chat input panels, using a bare Activity as context. It checks the function
 * menu lists that MessageInputExtensibleUtils returns for single and group chats, and a grid cell
 * whose icon name has no drawable. It also checks the panel views PanelFactoryImp builds by type
 * and NoticeFastClickUtils' double-tap check. setUp hands the application to IMContextUtils before
 * each test.
 */
package com.syvero.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calsatec.common.util.IMContextUtils;
import com.syvero.panel.bean.TNPNoticeMenu;
import com.syvero.panel.interfaces.IPanel;
import com.syvero.panel.utils.MessageInputExtensibleUtils;
import com.syvero.panel.utils.NoticeFastClickUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Chat input panels: the function menu of a chat type, the panels made by type, fast taps. */
@RunWith(RobolectricTestRunner.class)
public class InputPanelTest {

    @Before
    public void setUp() {
        IMContextUtils.initApp((Application) RuntimeEnvironment.getApplication());
    }

    @Test
    public void singleChatFunctionMenuComesFromTheDefaults() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TNPNoticeMenu> menu = MessageInputExtensibleUtils.getExtensibleMessageInputDataListFromSp(
                MessageInputExtensibleUtils.INPUT_SINGLE_TYPE, activity);
        // The single-chat default menu has five entries, with the video call title first and a
        // select drawable set.
        assertEquals(5, menu.size());
        assertEquals(activity.getString(R.string.input_func_video_call), menu.get(0).getTitle());
        assertTrue(menu.get(0).getSelectDrawable() != null);
    }

    @Test
    public void aStoredMenuEntryWithoutBackgroundStillLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With true as its first argument, the stored list is what the GROUP_TYPE read returns. An
        // entry with only a title must still give one item.
        MessageInputExtensibleUtils.putExtensibleMessageInputDataListFromSp(true, "[{\"title\":\"Photos\"}]");
        try {
            List<TNPNoticeMenu> menu = MessageInputExtensibleUtils.getExtensibleMessageInputDataListFromSp(
                    MessageInputExtensibleUtils.INPUT_GROUP_TYPE, activity);
            assertEquals(1, menu.size());
            assertEquals("Photos", menu.get(0).getTitle());
        } finally {
            // Writing null in finally keeps this stored entry from reaching later tests that read
            // the defaults.
            MessageInputExtensibleUtils.putExtensibleMessageInputDataListFromSp(true, null);
        }
    }

    @Test
    public void aMenuItemWhoseIconNamesNoDrawableStillShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TNPNoticeMenu item = new TNPNoticeMenu();
        item.setTitle("Photos");
        item.setIcon("no_such_icon");
        // A null convertView makes the adapter build a new cell, whose text must show the title
        // despite the missing icon.
        View cell = new PanelFunctionView.PluginGridViewAdapter(activity, Collections.singletonList(item))
                .getView(0, null, new FrameLayout(activity));
        assertEquals("Photos", ((TextView) cell.findViewById(R.id.panel_text)).getText().toString());
    }

    @Test
    public void factoryMakesTheFunctionAndVoicePanels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PanelFactoryImp factory = new PanelFactoryImp(activity);
        // Null is accepted as the second argument for both the function and the voice panel.
        IPanel function = factory.obtainPanel(PanelFactoryImp.TYPE_FUNCTION, null);
        View view = function.obtainView();
        assertTrue(view instanceof PanelFunctionView);
        IPanel voice = factory.obtainPanel(PanelFactoryImp.TYPE_VOICE, null);
        assertTrue(voice.obtainView() instanceof PanelVoiceUpCancelView);
    }

    @Test
    public void aSecondTapOnTheSameItemIsDroppedOnce() {
        // Clearing first means an earlier tap from another test cannot count. A first tap on 7 is
        // not a double, a second tap on 7 right after is, and a tap on another id, 8, is not.
        NoticeFastClickUtils.clearLastClickTime();
        assertEquals(false, NoticeFastClickUtils.isFastDoubleClick(7));
        assertEquals(true, NoticeFastClickUtils.isFastDoubleClick(7));
        assertEquals(false, NoticeFastClickUtils.isFastDoubleClick(8));
    }
}
