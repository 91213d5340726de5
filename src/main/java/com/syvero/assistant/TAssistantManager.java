/*
 * Plugs the assistant into the window framework. getWindow lazily creates one AssistantFragment
 * and returns that same instance on every later call. Window events of type 1 are tracked through
 * SensorsDataUtils under the fragment's class name. Null events and other types are ignored.
 */
package com.syvero.assistant;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.prinoren.framework.UITemplateEvent;
import com.prinoren.framework.WindowPlugin;
import com.syvero.assistant.view.AssistantFragment;
import com.welreren.toon.third.sensors.utils.SensorsDataUtils;

/**
 *
 * 助手窗口插件入口
 */
public class TAssistantManager extends WindowPlugin {

    /**
     * Created on the first getWindow call and reused afterwards, whatever Context is passed.
     */
    private Fragment fragment;

    @Override
    public void onWindowEvent(UITemplateEvent uiTemplateEvent) {
        if (uiTemplateEvent == null) {
            return;
        }
        switch (uiTemplateEvent.getEventType()) {
            case 1:
                SensorsDataUtils.track(AssistantFragment.class.getSimpleName());
                break;
        }
    }

    @Override
    public Object getWindow(Context context) {
        if (null == fragment) {
            fragment = new AssistantFragment();
        }
        return fragment;
    }

    @Override
    public int getWindowType() {
        return 1;
    }
}
