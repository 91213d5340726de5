package com.syvero.tcloud;

import com.syvero.tdispatcher.TaskDispatcher;

import org.robolectric.util.ReflectionHelpers;

/**
 * TaskDispatcher keeps its IO thread in a static field, while Robolectric ends the threads a test
 * started: a test that posts to it forgets it before and after, so no later test posts to a thread
 * that has ended.
 */
public final class IoThread {
    private IoThread() {
    }

    public static void forget() {
        ReflectionHelpers.setStaticField(TaskDispatcher.class, "sIOHandler", null);
    }
}
