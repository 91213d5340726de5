/*
 * Process-wide singleton that forwards a tab event to the WindowPlugin at that tab's position.
 * setWindowPlugins installs the list and turns null into an empty list. publishEvent ignores
 * positions outside the list or slots holding null; otherwise it wraps the position and event type
 * in a UITemplateEvent.
 */
package com.prinoren.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands tab events to the plugin of that tab.
 */
public class EventPublishManager {
    private static final EventPublishManager INSTANCE = new EventPublishManager();
    private List<WindowPlugin> windowPlugins = new ArrayList<>();

    public static EventPublishManager getInstance() {
        return INSTANCE;
    }

    public void setWindowPlugins(List<WindowPlugin> plugins) {
        windowPlugins = plugins == null ? new ArrayList<WindowPlugin>() : plugins;
    }

    public void publishEvent(int position, int eventType) {
        if (position < 0 || position >= windowPlugins.size()) {
            return;
        }
        WindowPlugin plugin = windowPlugins.get(position);
        if (plugin == null) {
            return;
        }
        UITemplateEvent event = new UITemplateEvent();
        event.setCurrentTabPosition(position);
        event.setEventType(eventType);
        plugin.onWindowEvent(event);
    }
}
