/*
 * Keeps a process-wide list of type and handler pairs. post delivers each event synchronously, on
 * the caller's thread, to every handler whose type the event is an instance of, subclasses
 * included.
 */
package com.welreren.content.business.event;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process events by type: handlers registered for a type get every event of it.
 */
public class EventDispatcher {

    /** Receives events of one type. */
    public interface EventHandler<T> {
        void onEvent(T event);
    }

    /**
     * Each entry is {Class, handler}; registering the same handler twice delivers each event to it
     * twice.
     */
    private static final List<Object[]> HANDLERS = new ArrayList<>();

    public static synchronized <T> void register(Class<T> type, EventHandler<T> handler) {
        HANDLERS.add(new Object[]{type, handler});
    }

    public static synchronized void unregister(EventHandler<?> handler) {
        // Walks backwards so a removal does not skip the next entry; every entry of the handler,
        // compared by identity, is removed.
        for (int i = HANDLERS.size() - 1; i >= 0; i--) {
            if (HANDLERS.get(i)[1] == handler) {
                HANDLERS.remove(i);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void post(Object event) {
        List<Object[]> handlers;
        synchronized (EventDispatcher.class) {
            // Handlers run over a copy taken under the lock, so they may register or unregister
            // during delivery; such changes apply from the next post.
            handlers = new ArrayList<>(HANDLERS);
        }
        for (Object[] entry : handlers) {
            if (((Class<?>) entry[0]).isInstance(event)) {
                ((EventHandler<Object>) entry[1]).onEvent(event);
            }
        }
    }
}
